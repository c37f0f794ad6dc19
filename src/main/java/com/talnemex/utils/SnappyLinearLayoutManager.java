/*
 * Linear layout manager that turns a fling velocity into a whole target position by estimating how
 * far the list would travel. It smooth-scrolls with the target child snapped to the leading edge.
 * Travel distance comes from a spline model built from display density, a friction constant and
 * the system scroll friction. Positions assume every child is as wide or tall as the first visible
 * child. RTL horizontal layouts are measured from the right edge.
 */
package com.talnemex.utils;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * {@link android.support.v7.widget.LinearLayoutManager} subclass that
 * snaps to children on fling and smooth scroll, taking RTL layouts into account.
 */
public class SnappyLinearLayoutManager extends LinearLayoutManager implements ISnappyLayoutManager {

    public static final String LOG_TAG = "SnappyScroll";

    public SnappyLinearLayoutManager(Context context) {
        super(context);
        calculateDeceleration(context);
    }

    public SnappyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        calculateDeceleration(context);
    }

    /**
     * Gives pixels per second squared for this density. For example, density 2 gives 386.09 × 2 ×
     * 160 × 1.7 ≈ 210,032.
     */
    private void calculateDeceleration(Context context) {
        deceleration = 386.0885886511961                     // g in inch/s^2
                * context.getResources().getDisplayMetrics().density
                * 160.0                                      // pixels per inch
                * FRICTION;
    }



    @Override
    public int getPositionForVelocity(int velocityX, int velocityY) {
        int result = 0;

        if (getChildCount() == 0) {
            return result;
        }

        if (getOrientation() == HORIZONTAL) {
            // In RTL the offset is the first child's right edge relative to the parent's right
            // edge, so both directions give zero when the child is aligned.
            int childLeft = Util.isRTL() ? getChildAt(0).getRight() - getWidth() : getChildAt(0).getLeft();
            int childWidth = getChildAt(0).getWidth();
            int currPos = getPosition(getChildAt(0));

            result = calcPosForVelocity(velocityX, childLeft, childWidth, currPos);
        } else {
            int childTop = getChildAt(0).getTop();
            int childHeight = getChildAt(0).getHeight();
            int currPos = getPosition(getChildAt(0));

            result = calcPosForVelocity(velocityY, childTop, childHeight, currPos);
        }

        return result;
    }

    /**
     * Adds or subtracts the fling distance depending on direction, then converts it to children.
     * LTR example: scrollPos -30, childSize 100, currPos 5, dist 250. A positive velocity gives
     * tempScroll 220 and (int)(5 + 2.2 + 1) = 8. A negative velocity gives -280 and max(5 - 2.8,
     * 0) = 2.2, truncated to 2.
     */
    private int calcPosForVelocity(int velocity, int scrollPos, int childSize, int currPos) {
        double dist = getSplineFlingDistance(velocity);
        double tempScroll = scrollPos + dist;
        if (Util.isRTL() && velocity > 0 || !Util.isRTL() && velocity < 0) {
            tempScroll = scrollPos - dist;
        }
        int result;
        if (velocity < 0) {
            result = (int) Math.max(currPos + tempScroll / childSize, 0);
        } else {
            result = (int) (currPos + (tempScroll / childSize) + 1);
        }

        LogTv.d(LOG_TAG, "calcPosForVelocity() called, velocity = ", velocity, " scrollPos = ", scrollPos, " childSize = ", childSize, " currPos = ", currPos, " dist = ", dist, " tempScroll = ", tempScroll, " result = ", result);

        return result < 0 ? 0 : result;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       final int position) {
        int currentPosition = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
        // A target more than one position away from the first visible child uses the faster speed
        // per inch.
        final boolean isFastScroll = Math.abs(position - currentPosition) > 1;
        LogTv.d(LOG_TAG, "smoothScrollToPosition() called, isFastScroll = ", isFastScroll,
                " position = ", position, " currentPosition = ", currentPosition);
        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    protected int getHorizontalSnapPreference() {
                        // In RTL the target aligns to the end edge, which is the leading side
                        // there.
                        return Util.isRTL() ? SNAP_TO_END : SNAP_TO_START;
                    }

                    @Override
                    protected int getVerticalSnapPreference() {
                        return SNAP_TO_START;
                    }

                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        return SnappyLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                    }

                    @Override
                    protected float calculateSpeedPerPixel
                            (DisplayMetrics displayMetrics) {
                        // Gives milliseconds per pixel: at 320 dpi, 50/320 ≈ 0.16 ms for fast
                        // scrolls and 200/320 ≈ 0.63 ms for slow ones.
                        return
                                (isFastScroll ? FAST_MILLIS_PER_INCH : SLOW_MILLIS_PER_INCH) / displayMetrics.densityDpi;
                    }
                };
        linearSmoothScroller.setTargetPosition(position);

        startSmoothScroll(linearSmoothScroller);
    }

    // Constants used during physics calculations
    private static final float DECELERATION_RATE = (float) (Math.log(0.78) / Math.log(0.9));
    private static final float INFLEXION = 0.35f; // Tension lines cross at (INFLEXION, 1)
    private static final double FRICTION = 1.7;

    /**
     * Distance = flingFriction × exp(DECELERATION_RATE / (DECELERATION_RATE − 1) × ln(INFLEXION ×
     * |v| / flingFriction)). The exponent factor is positive, so zero velocity gives ln 0 = −∞ and
     * a distance of 0. The sign is dropped here, and callers apply the direction.
     */
    private double getSplineFlingDistance(double velocity) {
        final double l = getSplineDeceleration(velocity);
        final double decelMinusOne = DECELERATION_RATE - 1.0;
        final double scrollFriction = ViewConfiguration.getScrollFriction();
        final double flingFriction = scrollFriction * deceleration;

        return flingFriction * Math.exp(DECELERATION_RATE / decelMinusOne * l);
    }

    private double getSplineDeceleration(double velocity) {
        final double scrollFriction = ViewConfiguration.getScrollFriction();
        final double flingFriction = scrollFriction * deceleration;
        return Math.log(INFLEXION * Math.abs(velocity)
                / flingFriction);
    }

    /**
     * Assigned by calculateDeceleration from both constructors, before any fling calculation.
     */
    private double deceleration;
    private static final float FAST_MILLIS_PER_INCH = 50f;
    private static final float SLOW_MILLIS_PER_INCH = 200f;

    @Override
    public int getFixScrollPos() {
        int result = 0;

        if (getChildCount() == 0) {
            return result;
        }

        View child = getChildAt(0);
        result = getPosition(child);

        if (getOrientation() == HORIZONTAL) {

            if (Math.abs(Util.isRTL() ? child.getRight() - getWidth() : child.getLeft()) > child.getMeasuredWidth() / 2) {
                LogTv.d(LOG_TAG, "getFixScrollPos(): getChildAt(0).getLeft() = ", child.getLeft(), "getChildAt(0).getMeasuredWidth() / 2 ", child.getMeasuredWidth() / 2, " scroll to start of next child");
                result++;
            } else {
                LogTv.d(LOG_TAG, "getFixScrollPos(): child.getLeft() = ", child.getLeft(), "child.getMeasuredWidth() / 2 ", child.getMeasuredWidth() / 2, " scroll to start of current child");
            }
        } else {
            if (Math.abs(child.getTop()) > child.getMeasuredHeight() / 2) {
                result++;
            } else {
                LogTv.d(LOG_TAG, "getFixScrollPos(): child.getLeft() = ", child.getLeft(), "child.getMeasuredWidth() / 2 ", child.getMeasuredWidth() / 2, " scroll to start of current child");
            }
        }

        return result;
    }
}
