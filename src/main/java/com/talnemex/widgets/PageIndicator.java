/*
 * Measures one slot of four radii per page and draws every dot translucent, then the bright dot at
 * mPosition, which may be fractional while animating. setPages remeasures, and setActivePage
 * either sets mPosition directly or animates it from its present value, so an interrupted move
 * continues from where it stopped.
 */
package com.talnemex.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page, with the active page's dot highlighted.
 */
public class PageIndicator extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius: 4 dp in pixels, 12 px at density 3.
     */
    private final float mRadius;
    private int mPages;
    /**
     * Highlight position in pages; a fractional value draws the dot between two slots.
     */
    private float mPosition;
    private ValueAnimator mAnimator;

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 4 * getResources().getDisplayMetrics().density;
    }

    public void setPages(int pages) {
        mPages = pages;
        requestLayout();
        invalidate();
    }

    /**
     * With animate the highlight moves to the page; otherwise it jumps there.
     */
    public void setActivePage(int page, boolean animate) {
        // Cancelling first stops an earlier animation from overwriting mPosition after this call.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (animate) {
            mAnimator = ValueAnimator.ofFloat(mPosition, page);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mPosition = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            mAnimator.start();
        } else {
            mPosition = page;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each slot is four radii, twice a dot's diameter: 5 pages at radius 12 need 240 px plus
        // padding.
        final int width = Math.round(mPages * mRadius * 4) + getPaddingLeft() + getPaddingRight();
        final int height = Math.round(mRadius * 4) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final float step = mRadius * 4;
        // Centres the row: width 300, 5 pages and a 48 px step put the first centre at (300 - 240)
        // / 2 + 24 = 54.
        final float left = (getWidth() - mPages * step) / 2 + step / 2;
        final float centerY = getHeight() / 2f;
        mPaint.setColor(Color.argb(0x60, 0xff, 0xff, 0xff));
        for (int i = 0; i < mPages; i++) {
            canvas.drawCircle(left + i * step, centerY, mRadius, mPaint);
        }
        if (mPages > 0) {
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(left + mPosition * step, centerY, mRadius, mPaint);
        }
    }
}
