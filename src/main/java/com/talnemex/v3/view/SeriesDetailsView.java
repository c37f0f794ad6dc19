/*
 * Extends the VOD details view with series data. showDetails fills the language and season count,
 * wraps each SeasonItem in a SeasonItemView and builds a PagerBinder with one page per season. The
 * presenter reports the chosen episode through showSelectedEpisode, and the view keeps that
 * episode's id. updateEpisodeSelection marks the matching EpisodeItemView, both when the id
 * changes and after new seasons arrive, so the selection lands on current views whichever call
 * comes first. Episode clicks go back to the presenter, and expandDetails and collapseDetails
 * drive an observable flag.
 */
package com.talnemex.v3.view;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.talnemex.smartphone.R;
import com.talnemex.utils.PagerBinder;
import com.talnemex.v3.contract.SeriesDetails;
import com.talnemex.v3.items.EpisodeItem;
import com.talnemex.v3.items.SeasonItem;
import com.talnemex.v3.items.SeriesDetailsItem;
import com.talnemex.v3.view.items.EpisodeItemView;
import com.talnemex.v3.view.items.ItemViewBase;
import com.talnemex.v3.view.items.SeasonItemView;

import java.util.ArrayList;
import java.util.List;

public class SeriesDetailsView extends VodDetailsView<SeriesDetails.Presenter, SeriesDetailsItem>
                               implements SeriesDetails.View, ItemViewClickListener {
    private final ObservableBoolean mIsDetailsExpanded = new ObservableBoolean(false);
    private final ObservableField<String> mLanguage = new ObservableField<>();
    private final ObservableInt mNumberOfSeasons = new ObservableInt(0);

    private final ObservableField<PagerBinder> mPages = new ObservableField<>();
    /**
     * Null until the first showDetails. updateEpisodeSelection checks this, so a selection that
     * arrives earlier is only stored.
     */
    private ArrayList<SeasonItemView> mSeasons;
    private String mSelectedEpisodeId;
    /**
     * The episode view currently marked selected, kept so it can be unmarked before another one is
     * marked.
     */
    private EpisodeItemView mSelectedEpisode;

    public SeriesDetailsView(ViewContext context) {
        super(context);
    }

    public ObservableBoolean isDetailsExpanded() {
        return mIsDetailsExpanded;
    }

    public ObservableField<String> getLanguage() {
        return mLanguage;
    }

    public ObservableInt getNumberOfSeasons() {
        return mNumberOfSeasons;
    }

    public ObservableField<PagerBinder> getPages() {
        return mPages;
    }

    @Override
    public void showDetails(SeriesDetailsItem item) {
        super.showDetails(item);
        mLanguage.set(item.getLanguage());
        mNumberOfSeasons.set(item.getSeasons().size());
        mSeasons = castSeasons(item.getSeasons());
        // Rebuilt season views start unselected, so the stored episode id is applied again here.
        // The previous mSelectedEpisode belongs to the replaced views and is unmarked and dropped
        // first.
        updateEpisodeSelection();

        // Pages are built only when there is at least one season. Each page binds a season view to
        // the episode-list layout under that season's title.
        if (!mSeasons.isEmpty()) {
            PagerBinder.Builder pagerBuilder = PagerBinder.builder();
            for (SeasonItemView season: mSeasons) {
                pagerBuilder.page(season, season.getTitle(), R.layout.item_season_episodes_list);
            }
            mPages.set(pagerBuilder.build());
        }
    }


    @Override
    public void showSelectedEpisode(@Nullable EpisodeItem episode) {
        // Null maps to an empty id, which updateEpisodeSelection treats as no selection, so
        // passing null just clears the mark.
        mSelectedEpisodeId = episode == null ? "" : episode.getId();
        updateEpisodeSelection();
    }

    /**
     * Clears the previous mark, then searches each season's episodes for the stored id by string
     * equality and marks the match.
     */
    private void updateEpisodeSelection() {
        if (mSelectedEpisode != null) {
            mSelectedEpisode.setSelected(false);
            mSelectedEpisode = null;
        }
        if (mSeasons != null && !TextUtils.isEmpty(mSelectedEpisodeId)) {
            for (SeasonItemView season: mSeasons) {
                List<EpisodeItemView> episodes = season.getEpisodes();
                for (EpisodeItemView episode: episodes) {
                    if (TextUtils.equals(episode.getItem().getId(), mSelectedEpisodeId)) {
                        mSelectedEpisode = episode;
                        mSelectedEpisode.setSelected(true);
                        break;
                    }
                }
            }
        }
    }

    @NonNull
    private ArrayList<SeasonItemView> castSeasons(ArrayList<SeasonItem> items) {
        ArrayList<SeasonItemView> views = new ArrayList<>();
        for (SeasonItem season: items) {
            views.add(new SeasonItemView(season));
        }
        return views;
    }

    @Override
    public void onItemClick(ItemViewBase item) {
        // The cast assumes the clicked item view wraps an EpisodeItem.
        getPresenter().onEpisodeClick((EpisodeItem) item.getItem());
    }

    public void expandDetails() {
        mIsDetailsExpanded.set(true);
    }

    public void collapseDetails() {
        mIsDetailsExpanded.set(false);
    }
}
