/*
 * ListView subclass that declares a 0.99 slowdown factor and touch-position fields; its three
 * constructors pass straight to ListView, so it otherwise behaves as a plain list.
 */
package com.talnemex.tv.market.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class VodCastListView extends ListView {
	private static final String TAG = "VodCastListView";
	public static final float SLOWDOWN_MULTIPLICATOR = 0.99f;
	long start_elapsed_time;
	float xpos, ypos;
	float start_xpos;

	public VodCastListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VodCastListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VodCastListView(Context context) {
		super(context);
	}
}
