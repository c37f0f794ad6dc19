/*
 * Scroll listener that calls the listener when the last visible item is within five of the end of
 * the list, and only once per item count, so the next call comes only after the count changes.
 */
package com.talnemex.adapters;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for more items when the last visible item comes near the end of the list, once per list
 * size.
 */
public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private static final int VISIBLE_THRESHOLD = 5;

    private final OnReachEndListener mListener;
    /**
     * Starts at -1 so the first check can fire even for an empty list: with 0 items, -1 >= 0 - 5
     * holds.
     */
    private int mLastRequestedTotal = -1;

    public EndlessRecyclerOnScrollListener(OnReachEndListener listener) {
        mListener = listener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager == null) {
            return;
        }
        final int total = manager.getItemCount();
        // Other layout managers use the position of their last child view; -1 when they have none.
        final int lastVisible = manager instanceof LinearLayoutManager
                ? ((LinearLayoutManager) manager).findLastVisibleItemPosition()
                : manager.getChildCount() > 0
                        ? manager.getPosition(manager.getChildAt(manager.getChildCount() - 1))
                        : -1;
        // Example: 20 items with item 15 visible: 15 >= 15, so it fires once and records 20;
        // further scrolls do nothing until the count changes, say to 40, where it fires when item
        // 35 shows.
        if (total != mLastRequestedTotal && lastVisible >= total - VISIBLE_THRESHOLD) {
            mLastRequestedTotal = total;
            // The third value is the number of child views the RecyclerView holds, not an item
            // range.
            mListener.onEndReached(total, lastVisible, recyclerView.getChildCount());
        }
    }

    public interface OnReachEndListener {
        void onEndReached(int totalItemCount, int lastVisibleItem, int visibleItemCount);
    }
}
