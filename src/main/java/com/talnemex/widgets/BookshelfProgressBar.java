/*
 * Draws mMax equal cells across the width and lights the one at mProgress. Setters, step methods
 * and touches all go through setProgress(int, boolean), which clamps the value into the cells and
 * notifies the listener only on a real change.
 */
package com.talnemex.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Position bar of a bookshelf: one cell per item (progress 0 to max - 1), the current cell
 * highlighted. Touching a cell selects it.
 */
public class BookshelfProgressBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMax;
    private int mProgress;
    private ProgressChangedListener mListener;

    public BookshelfProgressBar(Context context) {
        super(context);
    }

    public BookshelfProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressChangeListener(ProgressChangedListener listener) {
        mListener = listener;
    }

    /**
     * Re-clamps the current progress, so shrinking max to 3 pulls a progress of 5 down to 2.
     */
    public void setMax(int max) {
        mMax = max;
        setProgress(mProgress, false);
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    /**
     * The progress is kept within the cells; the listener hears of every change.
     */
    public void setProgress(int progress, boolean fromUser) {
        // With mMax 5, a progress of 7 becomes 4 and -2 becomes 0; with mMax 0 the result is
        // always 0.
        final int clamped = Math.max(0, Math.min(mMax - 1, progress));
        if (clamped != mProgress && clamped >= 0) {
            mProgress = clamped;
            invalidate();
            if (mListener != null) {
                mListener.onProgressChanged(this, mProgress, fromUser);
            }
        }
    }

    public void increaseBy(int delta) {
        setProgress(mProgress + delta, true);
    }

    public void decreaseBy(int delta) {
        setProgress(mProgress - delta, true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMax > 0 && getWidth() > 0) {
            // Maps x to a cell: with width 500 and mMax 5, x 230 gives 230 * 5 / 500 = 2.3,
            // truncated to cell 2; touches past either end are clamped.
            setProgress((int) (event.getX() * mMax / getWidth()), true);
        }
        // Every event is consumed, so dragging keeps updating the selection.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMax <= 0) {
            return;
        }
        final float cell = (float) getWidth() / mMax;
        // The gap is one dp in pixels, but at most a quarter cell: a cell of 100 with density 3
        // gives 3, so cell 1 spans 103 to 197.
        final float gap = Math.min(cell / 4, getResources().getDisplayMetrics().density);
        for (int i = 0; i < mMax; i++) {
            mPaint.setColor(i == mProgress ? Color.WHITE : Color.argb(0x60, 0xff, 0xff, 0xff));
            canvas.drawRect(i * cell + gap, 0, (i + 1) * cell - gap, getHeight(), mPaint);
        }
    }

    public interface ProgressChangedListener {
        void onProgressChanged(BookshelfProgressBar bar, int progress, boolean fromUser);
    }
}
