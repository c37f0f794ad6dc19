/*
 * Writes a CurrentTimeModel into a Parcel and reads it back for Parceler. The layout is an
 * identity key, then the current time, the isNow flag as 1 or 0, and the update interval, and read
 * takes them back in that same order. read creates the instance with the no-argument constructor
 * and registers it before filling any fields, so a back-reference reached during reading resolves
 * to the partly built object instead of failing. Only these three fields are written; the
 * @Transient listener list, paused flag, handler and runnable are not.
 */
package com.talnemex.v2.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CurrentTimeModel$$Parcelable implements Parcelable, ParcelWrapper<com.talnemex.v2.model.CurrentTimeModel> {

    private CurrentTimeModel currentTimeModel$$2;

    public CurrentTimeModel$$Parcelable(CurrentTimeModel currentTimeModel$$2) {
        this.currentTimeModel$$2 = currentTimeModel$$2;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int i) {
        write(currentTimeModel$$2, parcel$$0, i, new IdentityCollection());
    }

    public static void write(CurrentTimeModel currentTimeModel$$1, Parcel parcel$$1, int i, IdentityCollection identityMap$$0) {
        final int identity$$0 = identityMap$$0.getKey(currentTimeModel$$1);
        // If the instance was already written in this collection, only its key is emitted.
        if (identity$$0 != -1) {
            parcel$$1.writeInt(identity$$0);
        } else {
            // The key from put comes before the fields, because read takes the key first.
            parcel$$1.writeInt(identityMap$$0.put(currentTimeModel$$1));
            parcel$$1.writeLong(currentTimeModel$$1.mCurrentTime);
            parcel$$1.writeInt(currentTimeModel$$1.mIsNow ? 1 : 0);
            parcel$$1.writeLong(currentTimeModel$$1.mUpdateInterval);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public CurrentTimeModel getParcel() {
        return currentTimeModel$$2;
    }

    public static final Parcelable.Creator<CurrentTimeModel$$Parcelable> CREATOR = new Parcelable.Creator<CurrentTimeModel$$Parcelable>() {


        @Override
        public CurrentTimeModel$$Parcelable createFromParcel(Parcel parcel$$2) {
            return new CurrentTimeModel$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public CurrentTimeModel$$Parcelable[] newArray(int size) {
            return new CurrentTimeModel$$Parcelable[size];
        }
    };

    public static com.talnemex.v2.model.CurrentTimeModel read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
        final int identity$$1 = parcel$$3.readInt();

        if (identityMap$$1.containsKey(identity$$1)) {
            if (identityMap$$1.isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (CurrentTimeModel) identityMap$$1.get(identity$$1);
        }
        int i$$1 = identityMap$$1.reserve();
        final CurrentTimeModel currentTimeModel;
        // The package-private no-argument constructor skips the clock reads and scheduling of the
        // public constructors. The restored object keeps the field defaults: paused, with an empty
        // listener list.
        currentTimeModel = new CurrentTimeModel();
        identityMap$$1.put(i$$1, currentTimeModel);
        currentTimeModel.mCurrentTime = parcel$$3.readLong();
        // Only the value 1 restores true, matching the 1 or 0 that write emits.
        currentTimeModel.mIsNow = parcel$$3.readInt() == 1;
        currentTimeModel.mUpdateInterval = parcel$$3.readLong();
        // The instance is also stored under the key read from the parcel, so later back-references
        // to that key resolve to it.
        identityMap$$1.put(identity$$1, currentTimeModel);
        return currentTimeModel;
    }


}
