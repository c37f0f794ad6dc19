/*
 * Mirrors a watch-progress item into observable fields for data binding: the constructor
 * subscribes to the item's update events and pulls the current state once, and each later update
 * rewrites the percent, started and completed values.
 */
package com.talnemex.v3.view.items;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;

import com.talnemex.v3.items.OnItemUpdatedListener;
import com.talnemex.v3.items.WatchProgressItem;

public class WatchProgressItemView extends ItemViewBase<WatchProgressItem> implements OnItemUpdatedListener {
    private final ObservableInt mProgressPercent = new ObservableInt(0);
    private final ObservableBoolean mStarted = new ObservableBoolean();
    private final ObservableBoolean mCompleted = new ObservableBoolean();

    public WatchProgressItemView(final WatchProgressItem item) {
        super(item);
        item.registerOnItemUpdatedListener(this);
        onItemUpdated();
    }

    public ObservableInt getProgressPercent() {
        return mProgressPercent;
    }

    public ObservableBoolean isStarted() { return mStarted; }

    public ObservableBoolean isCompleted() { return mCompleted; }

    @Override
    public void onItemUpdated() {
        // While progress is unknown the fields keep their last values, which are 0 and false
        // before any known update.
        if (!getItem().isProgressUnknown()) {
            mStarted.set(getItem().isWatchStarted());
            // The cast truncates, so a progress of 0.456 becomes 45 rather than 46.
            mProgressPercent.set((int) (getItem().getProgress() * 100));
            mCompleted.set(getItem().getProgress() >= 1);
        }
    }
}
