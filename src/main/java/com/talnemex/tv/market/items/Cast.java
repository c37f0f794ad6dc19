/*
 * Models a scheduled broadcast span with a name, begin and end times and a link, and answers where
 * a given time falls in it. Casts order naturally by begin time, or by end time through
 * BY_END_ORDER, and findCurrentItemIndex binary-searches a begin-sorted list for the cast playing
 * at a time. The parcel constructor reads the four fields in the order writeToParcel writes them.
 */
package com.talnemex.tv.market.items;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talnemex.baselib.parcelables.BaseItem;
import com.talnemex.utils.DateFormatHelper;

import java.util.Comparator;
import java.util.List;

public class Cast extends BaseItem implements Parcelable, Comparable<Cast> {
    
    public static final int TYPE = 11;
    
    public String mName;
    public long mBegin;
    public long mEnd;
    public String mHref;
    
    public Cast(String name, long begin, long end, String href) {
        mName = name;
        mBegin = begin;
        mEnd = end;
        mHref = href;
    }
    
    public Cast() {
    }
    

    public void setName(String name) {
        mName = name;
    }
    
    public void setBegin(long begin) {
        mBegin = begin;
    }
    
    public void setEnd(long end) {
        mEnd = end;
    }
    
    /**
     * Strictly after the begin, so at a time equal to mBegin this is false while isCurrent is
     * already true.
     */
    public boolean alreadyStarted(long time)  {
        return time > mBegin;
    }
    
    public boolean alreadyFinished(long time) {
        return time >= mEnd;
    }
    
    /**
     * Half-open span: the begin is included, the end is not.
     */
    public boolean isCurrent(long time) {
        return time >= mBegin && time < mEnd;
    }
    
    /**
     * Fraction of the span elapsed, clamped to 0..1; begin 100, end 200 and time 150 give 0.5. A
     * zero-length span never divides, since every time hits one of the two clamps.
     */
    public float getProgress(long time) {
        return time >= mEnd ? 1 : (time <= mBegin ? 0 : 
            (time - mBegin) / (float)(mEnd -  mBegin));
    }

    protected Cast(Parcel parcel) {
        mName = parcel.readString();
        mBegin = parcel.readLong();
        mEnd = parcel.readLong();
        mHref = parcel.readString();
    }
    
    @Override
    public int describeContents() {
        return TYPE;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mName);
        out.writeLong(mBegin);
        out.writeLong(mEnd);
        out.writeString(mHref);
    }

    @Override
    public int compareTo(Cast another) {
        return (mBegin < another.mBegin ? -1 : (mBegin > another.mBegin ? 1 : 0));
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Cast)) {
            return false;
        }
        Cast act = (Cast)obj;
        if (mBegin != act.mBegin) {
            return false;
        }
        if (mEnd != act.mEnd) {
            return false;
        }
        if (!TextUtils.equals(mName, act.mName)) {
            return false;
        }
        if (!TextUtils.equals(mHref, act.mHref)) {
            return false;
        }
        return true;
    }

    /**
     * Hashes begin and name only, a subset of the fields equals compares, so equal casts always
     * hash alike.
     */
    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + Float.floatToIntBits(mBegin);
        result = 31 * result + (mName == null ? 0 : mName.hashCode());
        return result;
    }
    
    @Override
    public String toString() {
        String begin = DateFormatHelper.formatDateString(mBegin);
        String end = DateFormatHelper.formatDateString(mEnd);
        return new StringBuilder(getClass().getSimpleName()).
                append("[").
                append("Begin=").
                append(begin).
                append(",End=").
                append(end).
                append(",Name=").
                append(mName).
                append(",mHref=").
                append(mHref).
                append("]").
                toString();
    }
    
    /**
     * Searches for Cast item which is played now or the next Cast item (for the case
     * there is no current Cast item in the list).
     * @param casts List of casts to search in
     * @param time_now Time moment we search Cast form
     * @return index if found or (-(insertion point) - 1) if not found (in the last case
     * insertion point shows where the item should be added in the list)
     */
    public static final int findCurrentItemIndex(final List<Cast> casts, final long time_now) {
        // A null or empty list gives -1, which reads as insertion point 0.
        if ((casts == null) || (casts.isEmpty()))
            return -1;
        
        // Binary search that assumes casts sorted by begin with no overlaps; a cast matches when
        // mBegin <= time_now <= mEnd, so unlike isCurrent its end counts. With [0,10] and [10,20]
        // at time 10, mid is 0 and index 0 is returned.
        int low = 0;
        int high = casts.size() - 1;
        int mid;
        while (low <= high) {
            mid = (low + high) >>> 1;
            final Cast midVal = casts.get(mid);
            if (midVal.mEnd < time_now) {
                low = mid + 1;
            }
            else if (midVal.mBegin <= time_now) {
                return mid; // key found
            }
            else {
                high = mid - 1;
            }
        }
         // Example: casts [0,10] and [20,30] at time 15 move low to 1, then high to 0, giving -2,
         // so the next cast sits at index 1.
         return -(low + 1); // not found.
    }
    
    public static final Comparator<Cast> BY_END_ORDER = new ComparatorEnd();
    
    public static final Creator<Cast> CREATOR = new Creator<Cast>() {

        @Override
        public Cast[] newArray(int size) {
            return new Cast[size];
        }

        @Override
        public Cast createFromParcel(Parcel source) {
            return new Cast(source);
        }
    };
    
    /**
     * Orders by end time, comparing rather than subtracting so large long values cannot overflow
     * the int result.
     */
    private static final class ComparatorEnd implements Comparator<Cast> {
        @Override
        public int compare(Cast lhs, Cast rhs) {
            return (lhs.mEnd < rhs.mEnd ? -1 : (lhs.mEnd > rhs.mEnd ? 1 : 0));
        }
    }
}
