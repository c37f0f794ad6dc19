/*
 * Parceler wrapper that carries a CatchupAvailability across an Android Parcel, using an
 * IdentityCollection to track instances already written or read. write emits an identity int and,
 * the first time an instance is seen, its period and then its available flag; read consumes them
 * in that order and returns the cached instance when an identity repeats. This field order differs
 * from CatchupAvailability's own writeToParcel, so a parcel must be read by the same path that
 * wrote it.
 */
package com.talnemex.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnemex.data.subscriptions.PeriodData;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

// CHECKSTYLE.OFF: CatchupAvailability$$Parcelable-com.talnemex.data.CatchupAvailability
public class CatchupAvailability$$Parcelable implements Parcelable, ParcelWrapper<com.talnemex.data.CatchupAvailability> {

    private com.talnemex.data.CatchupAvailability catchupAvailability;

    public CatchupAvailability$$Parcelable(com.talnemex.data.CatchupAvailability catchupAvailability) {
        this.catchupAvailability = catchupAvailability;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(catchupAvailability, parcel, flags, new IdentityCollection());
    }

    /**
     * getKey gives -1 for an instance not yet in the map. If one object is written twice with the
     * same map as identity k, the first call writes k, period and available, the second writes
     * only k, and read returns that one object both times.
     */
    public static void write(com.talnemex.data.CatchupAvailability catchupAvailability, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(catchupAvailability);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            identity = identityMap.put(catchupAvailability);
            parcel.writeInt(identity);
            parcel.writeParcelable(catchupAvailability.period, flags);
            parcel.writeInt(catchupAvailability.available ? 1 : 0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.talnemex.data.CatchupAvailability getParcel() {
        return catchupAvailability;
    }

    public static final android.os.Parcelable.Creator<CatchupAvailability$$Parcelable> CREATOR = new Creator<CatchupAvailability$$Parcelable>() {
        @Override
        public CatchupAvailability$$Parcelable createFromParcel(Parcel parcel) {
            return new CatchupAvailability$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public CatchupAvailability$$Parcelable[] newArray(int size) {
            return new CatchupAvailability$$Parcelable[size];
        }
    };

    /**
     * A reserved identity means an instance is still being built higher in this read, so meeting
     * it again is a cycle and is rejected.
     */
    public static com.talnemex.data.CatchupAvailability read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.talnemex.data.CatchupAvailability) identityMap.get(identity);
        } else {
            // The new instance fills a reserved slot before its fields are read, so a nested read
            // pointing back to it hits the reserved check; afterwards it is stored under the
            // identity read from the parcel.
            int reservedSpot = identityMap.reserve();
            com.talnemex.data.CatchupAvailability catchupAvailability = new com.talnemex.data.CatchupAvailability();
            identityMap.put(reservedSpot, catchupAvailability);
            catchupAvailability.period = (PeriodData) parcel.readParcelable(CatchupAvailability$$Parcelable.class.getClassLoader());
            catchupAvailability.available = parcel.readInt() == 1;
            identityMap.put(identity, catchupAvailability);
            return catchupAvailability;
        }
    }
}
// CHECKSTYLE.ON: CatchupAvailability$$Parcelable-com.talnemex.data.CatchupAvailability
