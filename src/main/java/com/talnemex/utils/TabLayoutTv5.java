package com.talnemex.utils;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/** The tab strip of the channels page (declared in its layout). */
public class TabLayoutTv5 extends TabLayout {
	public TabLayoutTv5(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
