/*
 * Sets the layout's height from its measured width and a ratio read once from XML; the static
 * helpers are shared with AspectRelativeLayout so both layouts follow one rule.
 */
package com.talnemex.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.talnemex.lib.R;

/**
 * FrameLayout whose height follows its width by the aspectRatio attribute (width / height,
 * 16:9 by default).
 */
public class AspectFrameLayout extends FrameLayout {
    private final float mAspectRatio;

    public AspectFrameLayout(Context context) {
        this(context, null);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mAspectRatio = readAspectRatio(context, attrs);
    }

    /**
     * Reads aspectRatio from the FrameLayout43 styleable and defaults to 16/9; the TypedArray is
     * recycled in finally, even if reading throws.
     */
    static float readAspectRatio(Context context, AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FrameLayout43);
        try {
            return a.getFloat(R.styleable.FrameLayout43_aspectRatio, 16f / 9f);
        } finally {
            a.recycle();
        }
    }

    /**
     * The height spec that gives width / height = aspectRatio, or heightSpec when the width is
     * not known.
     */
    static int aspectHeightSpec(int widthSpec, int heightSpec, float aspectRatio) {
        final int width = MeasureSpec.getSize(widthSpec);
        // An unspecified or zero width, or a non-positive ratio, leaves the caller's height spec
        // untouched.
        if (MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED || width == 0 || aspectRatio <= 0) {
            return heightSpec;
        }
        // A width of 1080 at 16/9 gives 1080 / 1.778 = 607.5, rounded to an exact height of 608.
        return MeasureSpec.makeMeasureSpec(Math.round(width / aspectRatio), MeasureSpec.EXACTLY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, aspectHeightSpec(widthMeasureSpec, heightMeasureSpec, mAspectRatio));
    }
}
