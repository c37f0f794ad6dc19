/*
 * Binding wrapper for a channel together with its current programme. Name, logo, preview and
 * favorite flag come straight from the ChannelCurrentEpgItem. Progress and current event text are
 * copied into observables, which onItemUpdated refreshes because this view is registered as the
 * item's listener.
 */
package com.talnemex.v3.view.items;

import android.databinding.ObservableField;
import android.databinding.ObservableInt;

import com.talnemex.baselib.parcelables.IImage;
import com.talnemex.v3.items.ChannelCurrentEpgItem;
import com.talnemex.v3.items.OnItemUpdatedListener;

public class ChannelCurrentEpgItemView extends ItemViewBase<ChannelCurrentEpgItem> implements OnItemUpdatedListener {

    private final ObservableInt mProgress = new ObservableInt();
    private final ObservableField<String> mCurrentEvent = new ObservableField<>();

    public ChannelCurrentEpgItemView(ChannelCurrentEpgItem item) {
        super(item);
        // Registers before the first onItemUpdated call, so the observables are filled at once and
        // then follow later updates.
        item.registerOnItemUpdatedListener(this);
        onItemUpdated();
    }

    public String getName() {
        return getItem().getName();
    }

    public boolean isFavorite() {
        return getItem().isFavorite();
    }

    public IImage getPreview() {
        return getItem().getLivePreview();
    }

    public ObservableField<String> getCurrentEvent() {
        return mCurrentEvent;
    }

    public ObservableInt getProgress() {
        return mProgress;
    }

    public IImage getLogo() {
        return getItem().getLogo();
    }

    @Override
    public void onItemUpdated() {
        mProgress.set(getItem().calculateProgress());
        mCurrentEvent.set(getItem().getEventNameWithTime());
    }
}
