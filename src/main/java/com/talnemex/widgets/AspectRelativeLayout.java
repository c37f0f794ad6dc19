/*
 * Gives a RelativeLayout the same width-driven height as AspectFrameLayout, reusing its attribute
 * reader and spec helper.
 */
package com.talnemex.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout with the aspect ratio rule of AspectFrameLayout.
 */
public class AspectRelativeLayout extends RelativeLayout {
    private final float mAspectRatio;

    public AspectRelativeLayout(Context context) {
        this(context, null);
    }

    public AspectRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mAspectRatio = AspectFrameLayout.readAspectRatio(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the height spec is replaced and the width spec passes through, so a pass with an
        // unknown width keeps the caller's own height spec.
        super.onMeasure(widthMeasureSpec, AspectFrameLayout.aspectHeightSpec(widthMeasureSpec, heightMeasureSpec, mAspectRatio));
    }
}
