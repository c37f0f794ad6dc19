/*
 * Describes one blackout window: start and end time strings, plus whether catch-up and live
 * viewing are allowed in it. The string getters return an empty string for null, and the Date
 * getters parse the strings on first use and cache the results. It has a Parceler format through
 * the annotated fields and a hand-written CREATOR and writeToParcel with their own order. equals
 * and hashCode use the four stored values, not the cached dates.
 */
package com.talnemex.data.epgapi;

import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.talnemex.baselib.parcelables.BaseParcelable;
import com.talnemex.utils.DateFormatHelper;

import java.util.Date;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;
import org.parceler.ParcelProperty;
import org.parceler.Transient;

@Parcel
public class BlackoutData extends BaseParcelable {

    public static final Parcelable.Creator<BlackoutData> CREATOR = new Parcelable.Creator<BlackoutData>() {
        public BlackoutData createFromParcel(android.os.Parcel source) {
            return new BlackoutData(source);
        }

        public BlackoutData[] newArray(int size) {
            return new BlackoutData[size];
        }
    };
    /**
     * A shared instance with null strings and both flags false.
     */
    public static final BlackoutData EMPTY = new BlackoutData();

    @ParcelConstructor
    BlackoutData() {}

    @ParcelProperty("startAt")
    private String start_at;
    @ParcelProperty("endAt")
    private String end_at;
    @ParcelProperty("catchupAvailable")
    private boolean catchup_available;
    @ParcelProperty("liveAvailable")
    private boolean live_available;

    /**
     * Marked Transient so Parceler does not copy the cached date; it is rebuilt from start_at when
     * needed.
     */
    @Transient
    private Date mStartDate;

    @Transient
    private Date mEndDate;

    public boolean isCatchupAvailable() {
        return catchup_available;
    }

    public boolean isLiveAvailable() {
        return live_available;
    }

    /**
     * Returns an empty string instead of null, matching the NonNull annotation.
     */
    @NonNull
    public String getStartAt() {
        return start_at == null ? "" : start_at;
    }

    @NonNull
    public String getEndAt() {
        return end_at == null ? "" : end_at;
    }

    /**
     * Parses start_at only while the cache is null, so a null parse result is retried on the next
     * call.
     */
    public Date getStartDate() {
        if (mStartDate == null) {
            mStartDate = DateFormatHelper.parseDateString(start_at);
        }
        return mStartDate;
    }

    public Date getEndDate() {
        if (mEndDate == null) {
            mEndDate = DateFormatHelper.parseDateString(end_at);
        }
        return mEndDate;
    }

    //region Parcelable
    protected BlackoutData(android.os.Parcel in) {
        // Reads in writeToParcel's order: start, end, catchup flag, live flag.
        start_at = in.readString();
        end_at = in.readString();
        catchup_available = in.readInt() == 1;
        live_available = in.readInt() == 1;
    }

    /**
     * Booleans are written as 1 or 0, and the constructor above reads only 1 as true.
     */
    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(start_at);
        dest.writeString(end_at);
        dest.writeInt(catchup_available ? 1 : 0);
        dest.writeInt(live_available ? 1 : 0);
    }
    //endregion

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof, so an instance of a subclass can compare equal to a BlackoutData.
        if (!(o instanceof BlackoutData)) return false;

        BlackoutData that = (BlackoutData) o;

        if (catchup_available != that.catchup_available) return false;
        if (live_available != that.live_available) return false;
        // Null-aware comparison: two null start times are equal, but null and a string are not.
        if (start_at != null ? !start_at.equals(that.start_at) : that.start_at != null)
            return false;
        return end_at != null ? end_at.equals(that.end_at) : that.end_at == null;
    }

    @Override
    public int hashCode() {
        // Combines the fields with multiplier 31; for null strings, catchup true and live false:
        // 0, then 0, then 31*0+1=1, then 31*1+0=31.
        int result = start_at != null ? start_at.hashCode() : 0;
        result = 31 * result + (end_at != null ? end_at.hashCode() : 0);
        result = 31 * result + (catchup_available ? 1 : 0);
        result = 31 * result + (live_available ? 1 : 0);
        return result;
    }
}
