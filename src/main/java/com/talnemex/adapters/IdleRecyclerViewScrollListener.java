/*
 * Scroll listener that reports the visible range of a LinearLayoutManager list to an IdleHandler:
 * onScrolled on each scroll step and onIdle when scrolling stops. Lists with other layout managers
 * get no calls. AdapterUtils also calls onScrollStateChanged once after the first layout to report
 * the first visible items.
 */
package com.talnemex.adapters;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Tells the handler which items are visible while scrolling and once scrolling has stopped.
 */
public class IdleRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    private final IdleHandler mHandler;

    public IdleRecyclerViewScrollListener(IdleHandler handler) {
        mHandler = handler;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only the idle state reports here; while dragging or settling, onScrolled below gives the
        // range.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            final int first = manager.findFirstVisibleItemPosition();
            // Nothing is visible before the first layout.
            if (first != RecyclerView.NO_POSITION) {
                // The count is inclusive: first 3 and last 7 give 5 visible items.
                mHandler.onIdle(first, manager.findLastVisibleItemPosition() - first + 1);
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            final int first = manager.findFirstVisibleItemPosition();
            // Nothing is visible before the first layout.
            if (first != RecyclerView.NO_POSITION) {
                mHandler.onScrolled(first, manager.findLastVisibleItemPosition() - first + 1);
            }
        }
    }

    public interface IdleHandler {
        void onIdle(int firstVisibleItem, int visibleItemCount);

        void onScrolled(int firstVisibleItem, int visibleItemCount);
    }
}
