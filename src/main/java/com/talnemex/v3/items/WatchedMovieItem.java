package com.talnemex.v3.items;

import android.support.annotation.NonNull;

import com.talnemex.data.MovieData;

/**
 * A movie item that also owns a watch progress object, created with the item and starting in the
 * unknown state.
 */
public class WatchedMovieItem extends MovieItem implements WithWatchProgress {
    private WatchProgressItem mWatchProgress = new WatchProgressItem();

    public WatchedMovieItem(@NonNull MovieData movie) {
        super(movie);
    }

    @Override
    public WatchProgressItem getWatchProgress() {
        return mWatchProgress;
    }
}
