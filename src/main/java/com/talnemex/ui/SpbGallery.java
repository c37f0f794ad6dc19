package com.talnemex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The app's horizontal item strip: a fling selects the item it stops on (listeners are not called
 * for every item passed), and items off the selection are not dimmed.
 */
@SuppressWarnings("deprecation")
public class SpbGallery extends Gallery {

	public SpbGallery(Context context) {
		super(context);
		initProps();
	}

	public SpbGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		initProps();
	}

	protected void initProps() {
		setCallbackDuringFling(false);
		setUnselectedAlpha(1f);
	}
}
