/*
 * A production country carrying its two-letter ISO code, which it also supplies as its filter
 * code. It can be parcelled by Parceler or by the hand-written parcel methods.
 */
package com.talnemex.data;

import android.os.Parcelable;

import com.talnemex.content.IFilterData;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;
import org.parceler.ParcelProperty;

/**
 * A production country, also used as a filter; filters match countries by ISO code.
 */
@Parcel
public final class CountryData extends BaseTvItem implements IFilterData {

    /**
     * Parceler maps this field under the name "iso2".
     */
    @ParcelProperty("iso2")
    String iso2;

    @ParcelConstructor
    CountryData() {
    }

    /**
     * Reads iso2 after the base fields, the same order writeToParcel writes them, so the two
     * methods must stay in step.
     */
    protected CountryData(android.os.Parcel parcel) {
        super(parcel);
        iso2 = parcel.readString();
    }

    public String getIso2() {
        // A missing code reads as empty, so getFilterCode never returns null.
        return iso2 == null ? "" : iso2;
    }

    @Override
    public String getFilterCode() {
        return getIso2();
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(iso2);
    }

    public static final Parcelable.Creator<CountryData> CREATOR = new Parcelable.Creator<CountryData>() {
        @Override
        public CountryData createFromParcel(android.os.Parcel parcel) {
            return new CountryData(parcel);
        }

        @Override
        public CountryData[] newArray(int size) {
            return new CountryData[size];
        }
    };
}
