/*
 * Flattens a WatchProgressData into an Android Parcel and rebuilds it, so the object can travel
 * through Parceler's ParcelWrapper. writeToParcel and the CREATOR each start a fresh
 * IdentityCollection and hand it to the static write or read, which share the same id-based
 * scheme. Each object is preceded by an int key, so an instance that appears more than once is
 * written and restored only once. The field order in write must match the order in read exactly,
 * because a Parcel has no field names.
 */
package com.talnemex.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class WatchProgressData$$Parcelable
    implements Parcelable, ParcelWrapper<WatchProgressData>
{

    /**
     * The wrapped instance: set by the constructor on the write side, or filled by read on the
     * CREATOR side, and returned by getParcel.
     */
    private WatchProgressData watchProgressData;

    public WatchProgressData$$Parcelable(WatchProgressData watchProgressData) {
        this.watchProgressData = watchProgressData;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A new IdentityCollection per top-level write means keys are only shared within one
        // parcel operation.
        write(watchProgressData, parcel, flags, new IdentityCollection());
    }

    public static void write(WatchProgressData watchProgressData, Parcel parcel, int flags, IdentityCollection $$identity) {
        // getKey returns -1 for an object not yet seen in this operation; otherwise only its key
        // is written, and read resolves it back to the same instance.
        int $$key = $$identity.getKey(watchProgressData);
        if ($$key != -1) {
            parcel.writeInt($$key);
        } else {
            // The key is written before the fields, so read can register the instance under it.
            int $$identity1 = $$identity.put(watchProgressData);
            parcel.writeInt($$identity1);
            parcel.writeInt(watchProgressData.percents_watched);
            // mUpdateDate is private, so it is read by field name through InjectionUtil; renaming
            // the field breaks this at runtime, not at compile time.
            parcel.writeSerializable(((Date) InjectionUtil.getField(Date.class, (Class<?> ) WatchProgressData.class, (Object) watchProgressData, "mUpdateDate")));
            parcel.writeString(watchProgressData.updated_at);
            parcel.writeParcelable(watchProgressData.resource, flags);
            // Booleans go out as 1 or 0 and come back as true only for 1.
            parcel.writeInt(((watchProgressData.started? 1 : 0)));
            parcel.writeString(watchProgressData.id);
            parcel.writeInt(((watchProgressData.completed? 1 : 0)));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public WatchProgressData getParcel() {
        return watchProgressData;
    }

    public static final Parcelable.Creator<com.talnemex.data.WatchProgressData$$Parcelable> CREATOR = new Parcelable.Creator<com.talnemex.data.WatchProgressData$$Parcelable>() {


        @Override
        public com.talnemex.data.WatchProgressData$$Parcelable createFromParcel(Parcel parcel) {
            // Unwraps nothing here: read builds the WatchProgressData, and the wrapper just holds
            // it.
            return new WatchProgressData$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public com.talnemex.data.WatchProgressData$$Parcelable[] newArray(int size) {
            return new WatchProgressData$$Parcelable[size];
        }
    
    };

    /**
     * Reads the leading key, then either returns an instance already rebuilt in this operation or
     * builds a new one from the fields that follow.
     */
    public static WatchProgressData read(Parcel parcel, IdentityCollection $$identity) {
        WatchProgressData watchProgressData;
        int $$key = parcel.readInt();
        if ($$identity.containsKey($$key)) {
            // A reserved key belongs to an object whose fields are still being read, so reaching
            // it again means a cycle that this scheme cannot resolve.
            if ($$identity.isReserved($$key)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }

            return ((WatchProgressData) $$identity.get($$key));
        } else {
            // The new instance is registered under a reserved slot before its fields are read, so
            // nested parcelables that refer back to it are detected.
            int $$identity1 = $$identity.reserve();
            watchProgressData = new WatchProgressData();
            $$identity.put($$identity1, watchProgressData);
            watchProgressData.percents_watched = parcel.readInt();
            InjectionUtil.setField(WatchProgressData.class, (Object) watchProgressData, "mUpdateDate", ((Date) parcel.readSerializable()));
            watchProgressData.updated_at = parcel.readString();
            // resource is read with this class's class loader, which must be able to load
            // ResourceData.
            watchProgressData.resource = ((ResourceData) parcel.readParcelable(WatchProgressData$$Parcelable.class .getClassLoader()));
            watchProgressData.started = (parcel.readInt() == 1);
            watchProgressData.id = parcel.readString();
            watchProgressData.completed = (parcel.readInt() == 1);
            // Once every field is set, the instance is also stored under the key from the parcel,
            // so later references to that key return it.
            $$identity.put($$key, watchProgressData);
        }
        return watchProgressData;
    }

}
