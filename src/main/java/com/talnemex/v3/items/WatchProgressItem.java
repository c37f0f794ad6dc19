/*
 * Keeps a watch progress fraction from 0 to 1 together with started and unknown flags. setProgress
 * converts a percentage from WatchProgressData, or resets on null, and always notifies every
 * listener afterwards. A new instance is unknown, not started and at 0.
 */
package com.talnemex.v3.items;

import com.talnemex.data.WatchProgressData;

import java.util.ArrayList;

public class WatchProgressItem implements UpdatableItem {
    private ArrayList<OnItemUpdatedListener> mItemUpdateListeners = new ArrayList<>(1);
    private float mProgress;
    private boolean mProgressUnknown = true;
    private boolean mWatchStarted = false;

    /**
     * Resets to unknown, not started and 0, and still notifies the listeners.
     */
    public void clean() {
        setProgress(null);
    }

    public void setProgress(WatchProgressData watchProgress) {
        float progress;
        if (watchProgress != null) {
            // Turns a percentage into a fraction: 45 gives 0.45, 120 is clamped to 1, and -5 is
            // clamped to 0.
            progress = watchProgress.getPercentsWatched() / 100f;
            if (progress > 1f) {
                progress = 1f;
            } else if (progress < 0f) {
                progress = 0f;
            }
            mProgressUnknown = false;
            mWatchStarted = watchProgress.isStarted();
        } else {
            progress = 0f;
            mWatchStarted = false;
            mProgressUnknown = true;
        }
        mProgress = progress;
        notifyItemUpdate();
    }

    public boolean isProgressUnknown() {
        return mProgressUnknown;
    }

    public boolean isWatchStarted() {
        return mWatchStarted;
    }

    public float getProgress() {
        return mProgress;
    }

    private void notifyItemUpdate() {
        for (OnItemUpdatedListener listener : mItemUpdateListeners) {
            listener.onItemUpdated();
        }
    }

    @Override
    public final void registerOnItemUpdatedListener(final OnItemUpdatedListener listener) {
        mItemUpdateListeners.add(listener);
    }

    @Override
    public final void unregisterOnItemUpdatedListener(final OnItemUpdatedListener listener) {
        mItemUpdateListeners.remove(listener);
    }
}
