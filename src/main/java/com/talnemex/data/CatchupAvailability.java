/*
 * Holds whether catch-up is available and over what period, parceled by hand through the
 * BaseParcelable helpers and also through Parceler via its annotations. The hand-written format
 * writes available as 1 or 0 and then the period, and the Parcel constructor reads them back in
 * that order.
 */
package com.talnemex.data;

import android.os.Parcelable;

import com.talnemex.baselib.parcelables.BaseParcelable;
import com.talnemex.data.subscriptions.PeriodData;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;
import org.parceler.ParcelProperty;

@Parcel
public class CatchupAvailability extends BaseParcelable {

    @ParcelProperty("available")
    boolean available;
    @ParcelProperty("period")
    PeriodData period;

    /**
     * Used by the Parceler wrapper, which then assigns the package-private fields directly.
     */
    @ParcelConstructor
    CatchupAvailability() {
    }

    public CatchupAvailability(boolean available, PeriodData period) {
        this.available = available;
        this.period = period;
    }

    public static final Parcelable.Creator<CatchupAvailability> CREATOR = new Parcelable.Creator<CatchupAvailability>() {
        public CatchupAvailability createFromParcel(android.os.Parcel source) {
            return new CatchupAvailability(source);
        }

        public CatchupAvailability[] newArray(int size) {
            return new CatchupAvailability[size];
        }
    };

    public CatchupAvailability(android.os.Parcel in) {
        // Only 1 reads back as true; any other int gives false.
        this.available = in.readInt() == 1;
        this.period = readParcelableItem(in, PeriodData.CREATOR);
    }

    public PeriodData getPeriod() {
        return period;
    }

    public boolean isAvailable() {
        return available;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeInt(available ? 1 : 0);
        writeParcelableItem(period, flags, dest);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof, so a subclass instance can compare equal; hashCode uses the same two
        // fields.
        if (!(o instanceof CatchupAvailability)) return false;

        CatchupAvailability that = (CatchupAvailability) o;

        if (available != that.available) return false;
        return period != null ? period.equals(that.period) : that.period == null;
    }

    @Override
    public int hashCode() {
        int result = (available ? 1 : 0);
        result = 31 * result + (period != null ? period.hashCode() : 0);
        return result;
    }
}
