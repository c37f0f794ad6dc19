/*
 * Scrolls by snapping to item positions that the layout manager computes through
 * ISnappyLayoutManager. A fast horizontal fling is replaced by a smooth scroll to the position
 * that getPositionForVelocity gives for that velocity. When scrolling comes to rest, or a touch
 * ends with the list idle, it smooth-scrolls to getFixScrollPos so an item lines up. Only the
 * horizontal velocity decides between a normal fling and a snap.
 */
package com.talnemex.widgets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.talnemex.utils.ISnappyLayoutManager;
import com.talnemex.utils.LogTv;

/**
 * {@link RecyclerView} for snappy scrolling. Needs {@link android.support.v7.widget.RecyclerView.LayoutManager} to implement {@link ISnappyLayoutManager}
 */
public final class SnappyRecyclerView extends RecyclerView {
    public static final String LOG_TAG = "SnappyScroll";

    public SnappyRecyclerView(Context context) {
        super(context);
    }

    public SnappyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SnappyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean fling(int velocityX, int velocityY) {
        LogTv.d(LOG_TAG, "fling() called, velocityX = ", velocityX);

        if(getLayoutManager() instanceof ISnappyLayoutManager) {

            // Slow flings keep normal behaviour. For example, velocityX -800 has absolute value
            // 800, which is below 1000, so super.fling runs, while 1500 takes the snapping path;
            // velocityY never affects this test.
            if (Math.abs(velocityX) < 1000) {
                LogTv.d(LOG_TAG, "fling() called, velocity less than min, call super");
                return super.fling(velocityX, velocityY);
            }

            int pos = ((ISnappyLayoutManager)getLayoutManager()).getPositionForVelocity(velocityX, velocityY);
            // The scroll starts only when the target differs from the adapter position of the
            // first attached child, and an empty list never scrolls.
            if (getChildCount() > 0 && pos != getLayoutManager().getPosition(getChildAt(0))) {
                LogTv.d(LOG_TAG, "fling(): smooth scroll to calculated position, velocityX = ", velocityX, " position = ", pos);

                super.smoothScrollToPosition(pos);
            }
            // Returns true even when no scroll was started, so RecyclerView treats the fling as
            // handled and runs no momentum of its own.
            return true;
        } else
            return (super.fling(velocityX, velocityY));
    }

    @Override
    public void onScrollStateChanged(int state) {

        if (state == SCROLL_STATE_IDLE) {
            // This cast is unchecked, so the layout manager must implement ISnappyLayoutManager
            // whenever scrolling goes idle.
            int fixScrollPos = ((ISnappyLayoutManager)getLayoutManager()).getFixScrollPos();

            LogTv.d(LOG_TAG, "onScrollStateChanged() called, state == SCROLL_STATE_IDLE, smooth scroll to calculated position ", fixScrollPos);

            this.smoothScrollToPosition(fixScrollPos);
        } else
            super.onScrollStateChanged(state);

    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // super runs first so that getScrollState below reflects this event.
        boolean res = super.onTouchEvent(e);

        LayoutManager lm = getLayoutManager();
        // Covers a release that starts no scroll, such as a tap or a drag that ends without a
        // fling, which would otherwise leave the list between snap points.
        if (lm instanceof ISnappyLayoutManager
                && (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL)
                && SCROLL_STATE_IDLE == getScrollState()) {

            int fixScrollPos = ((ISnappyLayoutManager) lm).getFixScrollPos();

            LogTv.d(LOG_TAG, "onTouchEvent(): e.getAction() == Action_UP or ACTION_CANCEL, getScrollState()= ", getScrollState(), " IDLE!, smooth scroll to calculated position ", fixScrollPos);

            this.smoothScrollToPosition(fixScrollPos);

        }

        return res;
    }


}
