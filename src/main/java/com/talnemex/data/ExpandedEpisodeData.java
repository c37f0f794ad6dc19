/*
 * Extends EpisodeData with the season and series an episode belongs to. Its getters return
 * SeasonData.EMPTY or SerialData.EMPTY instead of null.
 */
package com.talnemex.data;

import android.support.annotation.NonNull;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;
import org.parceler.ParcelProperty;

@Parcel
public class ExpandedEpisodeData extends EpisodeData {
    @ParcelProperty("season")
    SeasonData season;

    @ParcelProperty("series")
    SerialData series;

    @ParcelConstructor
    public ExpandedEpisodeData() {}

    public ExpandedEpisodeData(android.os.Parcel in) {
        // The EpisodeData fields are read first, then season, then series.
        super(in);
        season = readParcelableItem(in, SeasonData.CREATOR);
        series = readParcelableItem(in, SerialData.CREATOR);
    }

    public @NonNull SeasonData getSeason() {
        return season == null ? SeasonData.EMPTY : season;
    }

    public @NonNull SerialData getSeries() {
        return series == null ? SerialData.EMPTY : series;
    }
}
