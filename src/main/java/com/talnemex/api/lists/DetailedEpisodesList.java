/*
 * Flattens a serial into one FullEpisodeInfo per episode, season by season in the serial's order.
 * The items are built in the constructor, and loadItems does nothing. Only the serial is written
 * to a Parcel; restoring it rebuilds the items.
 */
package com.talnemex.api.lists;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnemex.content.IContent;
import com.talnemex.data.EpisodeData;
import com.talnemex.data.FullEpisodeInfo;
import com.talnemex.data.SeasonData;
import com.talnemex.data.SerialData;

import java.util.ArrayList;

public class DetailedEpisodesList extends DataListBase<IContent> {

    public static final Parcelable.Creator<DetailedEpisodesList> CREATOR = new Parcelable.Creator<DetailedEpisodesList>() {
        public DetailedEpisodesList createFromParcel(Parcel in) {
            return new DetailedEpisodesList(in);
        }

        public DetailedEpisodesList[] newArray(int size) {
            return new DetailedEpisodesList[size];
        }
    };

    private final SerialData mSerial;

    public DetailedEpisodesList(SerialData serial) {
        mSerial = serial;
        initItems();
    }

    public DetailedEpisodesList(Parcel in) {
        mSerial = readParcelableItem(in, SerialData.CREATOR);
        initItems();
    }

    private void initItems() {
        ArrayList<IContent> items = new ArrayList<IContent>();
        // A null serial gives an empty list; addDataItems still runs, but no listener can be
        // registered yet.
        if (mSerial != null) {
            for (SeasonData season : mSerial.getSeasons()) {
                for (EpisodeData episode : season.getEpisodes()) {
                    items.add(new FullEpisodeInfo(mSerial, season, episode));
                }
            }
        }
        addDataItems(items);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeParcelableItem(mSerial, flags, dest);
    }
}
