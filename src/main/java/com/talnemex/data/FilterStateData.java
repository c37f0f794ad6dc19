/*
 * Pairs a filter's IFilterData with an enabled flag that callers can toggle through setEnabled,
 * and parcels the pair either by hand or through the annotated properties. getData replaces a null
 * filter with IFilterData.EMPTY.
 */
package com.talnemex.data;

import android.os.Parcelable;

import com.talnemex.baselib.parcelables.BaseParcelable;
import com.talnemex.content.IFilterData;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;
import org.parceler.ParcelProperty;

@Parcel
public class FilterStateData extends BaseParcelable {

    public static final Parcelable.Creator<FilterStateData> CREATOR = new Parcelable.Creator<FilterStateData>() {
        @Override
        public FilterStateData createFromParcel(android.os.Parcel source) {
            return new FilterStateData(source);
        }

        @Override
        public FilterStateData[] newArray(int size) {
            return new FilterStateData[size];
        }
    };

    /**
     * EMPTY has a null filter and a false flag, and it is mutable through setEnabled, so a change
     * to it is seen by every holder of EMPTY.
     */
    public static final FilterStateData EMPTY = new FilterStateData();

    @ParcelProperty("data")
    IFilterData mData = null;

    @ParcelProperty("enabled")
    boolean mEnabled;

    public FilterStateData(IFilterData data, boolean enabled) {
        mData = data;
        mEnabled = enabled;
    }

    protected FilterStateData(android.os.Parcel parcel) {
        mData = (IFilterData) parcel.readParcelable(getClassLoader());
        // Any non-zero byte counts as true, matching the 1 or 0 byte written by writeToParcel.
        mEnabled = parcel.readByte() != 0;
    }

    @ParcelConstructor
    FilterStateData() {
    }

    /**
     * Copies only the references: the new object shares the same IFilterData, so only its own
     * enabled flag can change independently.
     */
    public FilterStateData shallowCopy() {
        return new FilterStateData(mData, mEnabled);
    }

    public IFilterData getData() {
        return mData == null ? IFilterData.EMPTY : mData;
    }

    public boolean getEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean mEnabled) {
        this.mEnabled = mEnabled;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        parcel.writeParcelable(mData, flags);
        parcel.writeByte(mEnabled ? (byte) 1 : (byte) 0);
    }

    @Override
    public String toString() {
        return "FilterStateData{" +
                "mData='" + mData + '\'' +
                ", mEnabled='" + mEnabled + '\'' +
                '}';
    }
}
