/*
 * Binding wrapper for one episode. Display fields are read from the EpisodeItem on demand, and the
 * watch progress is wrapped once at construction. An observable selection flag is set from
 * SeriesDetailsView.
 */
package com.talnemex.v3.view.items;

import android.databinding.ObservableBoolean;

import com.talnemex.app.TvApplication;
import com.talnemex.baselib.parcelables.IImage;
import com.talnemex.v3.items.EpisodeItem;

public class EpisodeItemView extends ItemViewBase<EpisodeItem> {
    private final WatchProgressItemView mWatchProgress;
    private final ObservableBoolean mIsSelected = new ObservableBoolean();

    public EpisodeItemView(EpisodeItem item) {
        super(item);
        mWatchProgress = new WatchProgressItemView(item.getWatchProgress());
    }

    public WatchProgressItemView getWatchProgress() {
        return mWatchProgress;
    }

    public IImage getPreview() {
        return getItem().getPreview();
    }

    public IImage getSeriesPreview() {
        return getItem().getSeriesPreview();
    }

    public String getName() {
        return getItem().getName();
    }

    public String getSeriesName() {
        return getItem().getSeriesName();
    }

    public String getNumberLabel() {
        // The application instance serves as the context for building the label, so no view
        // context is needed.
        return getItem().getNumberLabel(TvApplication.getInstance());
    }

    public ObservableBoolean isSelected() {
        return mIsSelected;
    }

    public void setSelected(boolean isSelected) {
        mIsSelected.set(isSelected);
    }
}
