/*
 * Stores a period as an int value plus a unit string, parcelable either by hand through its own
 * CREATOR or through Parceler field access, and compared by value. equals and hashCode both use
 * value and unit, so the two stay consistent.
 */
package com.talnemex.data.subscriptions;

import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.talnemex.baselib.parcelables.BaseParcelable;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;
import org.parceler.ParcelProperty;

@Parcel
public class PeriodData extends BaseParcelable{

    /**
     * Shared default with value 0 and a null unit.
     */
    public static final PeriodData EMPTY = new PeriodData();

    @ParcelProperty("value")
    int value;

    @ParcelProperty("unit")
    String unit;

    @ParcelConstructor
    PeriodData() {
    }

    public PeriodData(String unit, int value) {
        this.unit = unit;
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @NonNull
    public String getUnit() {
        return unit == null ? "" : unit;
    }

    /**
     * Reads value then unit, matching writeToParcel; this order differs from the Parceler
     * wrapper's, so each reader must only consume its own writer's output.
     */
    protected PeriodData(android.os.Parcel in) {
        this.value = in.readInt();
        this.unit = in.readString();
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int i) {
        parcel.writeInt(this.value);
        parcel.writeString(this.unit);
    }

    public static final Parcelable.Creator<PeriodData> CREATOR = new Parcelable.Creator<PeriodData>() {
        @Override
        public PeriodData createFromParcel(android.os.Parcel source) {
            return new PeriodData(source);
        }

        @Override
        public PeriodData[] newArray(int size) {
            return new PeriodData[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PeriodData)) return false;

        PeriodData period = (PeriodData) o;

        if (value != period.value) return false;
        // Compares the raw field, not getUnit: a null unit equals only another null unit, so new
        // PeriodData(null, 1) differs from new PeriodData("", 1) although both report an empty
        // unit.
        return unit != null ? unit.equals(period.unit) : period.unit == null;
    }

    @Override
    public int hashCode() {
        // Example: value 1 with a null unit hashes to 31 * 1 + 0 = 31.
        int result = value;
        result = 31 * result + (unit != null ? unit.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Period{" +
                "value=" + value +
                ", unit='" + unit + '\'' +
                '}';
    }
}
