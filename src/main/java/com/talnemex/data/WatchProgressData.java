/*
 * Holds a user's watch progress on one resource: id, percentage watched, started and completed
 * flags, and an update time kept as a string. getUpdateDate parses that string on first use and
 * caches the Date. Two parcel formats exist: the Parceler wrapper uses the annotated fields, and
 * the hand-written CREATOR and writeToParcel use their own field order and pack both flags into
 * one int.
 */
package com.talnemex.data;

import android.os.Parcelable;

import com.talnemex.baselib.parcelables.BaseParcelable;
import com.talnemex.utils.DateFormatHelper;

import java.util.Date;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;
import org.parceler.ParcelProperty;

@Parcel
public class WatchProgressData extends BaseParcelable {
    @ParcelConstructor
    WatchProgressData() {}
    
    @ParcelProperty("id")
    String id;
    @ParcelProperty("percents_watched")
    int percents_watched;
    @ParcelProperty("resource")
    ResourceData resource;
    @ParcelProperty("started")
    boolean started;
    @ParcelProperty("completed")
    boolean completed;
    @ParcelProperty("updated_at")
    String updated_at;
    /**
     * Cache for the parsed form of updated_at; it is not set by the hand-written parcel
     * constructor, so it is parsed again after that path.
     */
    private Date mUpdateDate;

    public String getId() {
        return id;
    }

    public int getPercentsWatched() {
        return percents_watched;
    }

    public ResourceData getResource() {
        return resource;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isCompleted() {
        return completed;
    }

    /**
     * Parses updated_at only while the cache is null, so if parsing yields null the next call
     * tries again.
     */
    public Date getUpdateDate() {
        if (mUpdateDate == null) {
            mUpdateDate = DateFormatHelper.parseDateString(updated_at);
        }
        return mUpdateDate;
    }

    //region Parcelable
    public static final Parcelable.Creator<WatchProgressData> CREATOR = new Parcelable.Creator<WatchProgressData>() {
        public WatchProgressData createFromParcel(android.os.Parcel in) {
            return new WatchProgressData(in);
        }

        public WatchProgressData[] newArray(int size) {
            return new WatchProgressData[size];
        }
    };

    /**
     * Reads in the same order writeToParcel writes: id, percentage, resource, flag bits, then
     * updated_at.
     */
    private WatchProgressData(android.os.Parcel in) {
        id = in.readString();
        percents_watched = in.readInt();
        resource = readParcelableItem(in, ResourceData.CREATOR);
        // Bit 0 is started and bit 1 is completed; for example 3 gives 3&1=1 and 3&2=2, so both
        // are true.
        int flags = in.readInt();
        started = (flags & 0x1) > 0;
        completed = (flags & 0x2) > 0;
        updated_at = in.readString();
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(percents_watched);
        writeParcelableItem(resource, flags, dest);
        // Packs the two flags into one int: started only gives 1, completed only gives 2, both
        // give 3.
        dest.writeInt((started ? 1 : 0) | (completed ? 2 : 0));
        dest.writeString(updated_at);
    }
    //endregion
}
