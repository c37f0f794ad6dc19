/*
 * Bundles a serial, season and episode into one IContent, taking the id and name from the episode
 * and the inappropriate-content flag from the serial. It parcels either by hand through the Parcel
 * constructor and writeToParcel, or through the annotated properties with the no-argument
 * constructor.
 */
package com.talnemex.data;

import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.talnemex.baselib.parcelables.BaseParcelable;
import com.talnemex.content.IContent;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;
import org.parceler.ParcelProperty;

@Parcel
public class FullEpisodeInfo extends BaseParcelable implements IContent {
    public static final Parcelable.Creator<FullEpisodeInfo> CREATOR = new Parcelable.Creator<FullEpisodeInfo>() {
        @Override
        public FullEpisodeInfo createFromParcel(android.os.Parcel source) {
            return new FullEpisodeInfo(source);
        }

        @Override
        public FullEpisodeInfo[] newArray(int size) {
            return new FullEpisodeInfo[size];
        }
    };

    @ParcelProperty("serial")
    SerialData mSerial;

    @ParcelProperty("season")
    SeasonData mSeason;

    @ParcelProperty("episode")
    EpisodeData mEpisode;

    @ParcelConstructor
    FullEpisodeInfo() {}

    /**
     * The parameters are stored as given, with no null check here.
     */
    public FullEpisodeInfo(@NonNull SerialData serial, @NonNull SeasonData season, @NonNull EpisodeData episode) {
        mSerial = serial;
        mSeason = season;
        mEpisode = episode;
    }

    public FullEpisodeInfo(android.os.Parcel parcel) {
        mSerial = readParcelableItem(parcel, SerialData.CREATOR);
        mSeason = readParcelableItem(parcel, SeasonData.CREATOR);
        mEpisode = readParcelableItem(parcel, EpisodeData.CREATOR);
    }

    @Override
    public int describeContents() {
        // Returns the EPISODE_INFO constant rather than 0 as the describeContents value.
        return EPISODE_INFO;
    }

    @NonNull
    public EpisodeData getEpisode() {
        // No EMPTY substitute here: the value is whatever was stored, which stays null after the
        // no-argument constructor until set.
        return mEpisode;
    }

    @NonNull
    public SeasonData getSeason() {
        return mSeason;
    }

    @NonNull
    public SerialData getSerial() {
        return mSerial;
    }

    @Override
    public String getId() {
        // Delegates to the episode, so it needs mEpisode to be set.
        return mEpisode.getId();
    }

    @Override
    public String getName() {
        return mEpisode.getName();
    }

    @Override
    public boolean mayBeInappropriate() {
        // Unlike getId and getName, this guards against a missing serial and reports false in that
        // case.
        return mSerial != null && mSerial.mayBeInappropriate();
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        // Serial, season, episode order must match the Parcel constructor.
        writeParcelableItem(mSerial, flags, parcel);
        writeParcelableItem(mSeason, flags, parcel);
        writeParcelableItem(mEpisode, flags, parcel);
    }
}
