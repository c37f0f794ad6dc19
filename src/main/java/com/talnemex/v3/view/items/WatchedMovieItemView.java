/*
 * Extends the movie view with a watch-progress view that is built once from the item's progress at
 * construction and kept for the object's life.
 */
package com.talnemex.v3.view.items;

import com.talnemex.v3.items.WatchedMovieItem;

public class WatchedMovieItemView extends MovieItemView {

    private final WatchProgressItemView mWatchProgress;

    public WatchedMovieItemView(final WatchedMovieItem item) {
        super(item);
        mWatchProgress = new WatchProgressItemView(item.getWatchProgress());
    }

    public WatchProgressItemView getWatchProgress() {
        return mWatchProgress;
    }
}
