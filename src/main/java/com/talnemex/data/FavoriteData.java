/*
 * Holds a favourited channel resource with its creation timestamp string, parcels it either by
 * hand or through the annotated properties, and offers a CREATED_AT comparator for sorting
 * favourites by time. The getters substitute ChannelData.EMPTY and an empty string for null
 * fields.
 */
package com.talnemex.data;

import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.talnemex.baselib.parcelables.BaseParcelable;
import com.talnemex.utils.DateFormatHelper;

import java.util.Comparator;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;
import org.parceler.ParcelProperty;

@Parcel
public class FavoriteData extends BaseParcelable {

    public static final Parcelable.Creator<FavoriteData> CREATOR = new Parcelable.Creator<FavoriteData>() {
        @Override
        public FavoriteData createFromParcel(android.os.Parcel source) {
            return new FavoriteData(source);
        }

        @Override
        public FavoriteData[] newArray(int size) {
            return new FavoriteData[size];
        }
    };

    /**
     * Orders favourites oldest first by comparing parsed creation times in milliseconds.
     */
    public static final Comparator<FavoriteData> CREATED_AT = new CreatedAtComparator();

    public static final FavoriteData EMPTY = new FavoriteData();

    @ParcelProperty("resource")
    ChannelData resource;

    @ParcelProperty("createdAt")
    String created_at;

    protected FavoriteData(android.os.Parcel parcel) {
        resource = readParcelableItem(parcel, ChannelData.CREATOR);
        created_at = parcel.readString();
    }

    @ParcelConstructor
    FavoriteData() {
    }

    @NonNull
    public ChannelData getResource() {
        return resource == null ? ChannelData.EMPTY : resource;
    }

    @NonNull
    public String getCreatedAt() {
        return created_at == null ? "" : created_at;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        // Resource is written before created_at, matching the read order of the Parcel
        // constructor.
        writeParcelableItem(resource, flags, parcel);
        parcel.writeString(created_at);
    }

    /**
     * Parses each item's created-at string on every comparison, so the shared instance keeps no
     * state between sorts or threads.
     */
    private static class CreatedAtComparator implements Comparator<FavoriteData> {

        @Override
        public int compare(FavoriteData data1, FavoriteData data2) {
            long stamp1 = getCreatedAtTimestamp(data1);
            long stamp2 = getCreatedAtTimestamp(data2);
            // Compares rather than subtracts, since a long difference cast to int could overflow;
            // for example stamps 1000 and 2000 give -1, and equal stamps give 0.
            return stamp1 < stamp2 ? -1 : (stamp1 == stamp2 ? 0 : 1);
        }

        private long getCreatedAtTimestamp(FavoriteData text) {
            // Goes through getCreatedAt, so a null field reaches the parser as an empty string.
            return DateFormatHelper.parseDateString(text.getCreatedAt()).getTime();
        }
    }
}
