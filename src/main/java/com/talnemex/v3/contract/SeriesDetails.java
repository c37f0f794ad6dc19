/*
 * Series details reuse the VOD details view for SeriesDetailsItem and add a selected episode that
 * may be null. The presenter takes episode clicks.
 */
package com.talnemex.v3.contract;

import android.support.annotation.Nullable;

import com.talnemex.v3.items.EpisodeItem;
import com.talnemex.v3.items.SeriesDetailsItem;

public class SeriesDetails {
    public interface Presenter {
        void onEpisodeClick(EpisodeItem episode);
    }

    public interface View extends VodDetails.View<SeriesDetailsItem> {
        void showSelectedEpisode(@Nullable EpisodeItem episode);
    }
}
