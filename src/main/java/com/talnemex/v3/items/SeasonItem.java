/*
 * Wraps one season's data and, in the constructor, turns each of its episodes into an EpisodeItem
 * that carries the series, the season and the episode together. The episode list is built once and
 * then only read.
 */
package com.talnemex.v3.items;

import android.support.annotation.NonNull;

import com.talnemex.data.EpisodeData;
import com.talnemex.data.FullEpisodeInfo;
import com.talnemex.data.SeasonData;
import com.talnemex.data.SerialData;

import java.util.ArrayList;
import java.util.List;

/**
 * One season of a series with its episodes.
 */
public class SeasonItem extends ContentItemBase<SeasonData> implements ItemsGroup {
    private final List<EpisodeItem> mEpisodes = new ArrayList<>();

    public SeasonItem(@NonNull SerialData serial, @NonNull SeasonData season) {
        super(season);
        for (EpisodeData episode : season.getEpisodes()) {
            mEpisodes.add(new EpisodeItem(new FullEpisodeInfo(serial, season, episode)));
        }
    }

    public int getNumber() {
        return getData().getNumber();
    }

    public List<EpisodeItem> getEpisodes() {
        return mEpisodes;
    }

    @Override
    public List<Object> getItems() {
        // Returns a new list each call, so a caller that changes it leaves mEpisodes untouched;
        // getEpisodes returns the live list instead.
        return new ArrayList<Object>(mEpisodes);
    }
}
