/*
 * Wraps a season. Its episodes are wrapped once in EpisodeItemView objects at construction, and
 * the title is built from the season number.
 */
package com.talnemex.v3.view.items;

import com.talnemex.app.TvApplication;
import com.talnemex.smartphone.R;
import com.talnemex.v3.items.EpisodeItem;
import com.talnemex.v3.items.SeasonItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SeasonItemView extends ItemViewBase<SeasonItem> {
    private final ArrayList<EpisodeItemView> mEpisodes = new ArrayList<>();

    public SeasonItemView(SeasonItem item) {
        super(item);
        List<EpisodeItem> episodes = item.getEpisodes();
        for (EpisodeItem episode: episodes) {
            mEpisodes.add(new EpisodeItemView(episode));
        }
    }

    public String getTitle() {
        // The number is formatted with the default locale, so its digits follow that locale, and
        // is then inserted into the season_number string; season 3 becomes "3" placed in that
        // template.
        String seasonValue = String.format(Locale.getDefault(), "%d", getItem().getNumber());
        return TvApplication.getInstance().getString(R.string.season_number, seasonValue);
    }

    public ArrayList<EpisodeItemView> getEpisodes() {
        return mEpisodes;
    }

}
