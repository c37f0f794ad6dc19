/*
 * Flattens a BlackoutData into a Parcel and rebuilds it through Parceler's ParcelWrapper. The
 * fields of BlackoutData are private, so every value is copied by field name through
 * InjectionUtil. write and read share a per-operation IdentityCollection, and an int key before
 * each object lets repeated instances be written and restored once. The order used here is live
 * flag, end, start, catchup flag, and read must keep it.
 */
package com.talnemex.data.epgapi;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class BlackoutData$$Parcelable
    implements Parcelable, ParcelWrapper<BlackoutData>
{

    private BlackoutData blackoutData;

    public BlackoutData$$Parcelable(BlackoutData blackoutData) {
        this.blackoutData = blackoutData;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(blackoutData, parcel, flags, new IdentityCollection());
    }

    /**
     * Writes only the key for an instance already seen in this operation; otherwise the new key
     * followed by the four fields.
     */
    public static void write(BlackoutData blackoutData, Parcel parcel, int flags, IdentityCollection $$identity) {
        int $$key = $$identity.getKey(blackoutData);
        if ($$key != -1) {
            parcel.writeInt($$key);
        } else {
            int $$identity1 = $$identity.put(blackoutData);
            parcel.writeInt($$identity1);
            // The flag is fetched by its field name and written as 1 or 0; renaming live_available
            // in BlackoutData breaks this at runtime.
            parcel.writeInt((((boolean) InjectionUtil.getField(boolean.class, (Class<?> ) BlackoutData.class, (Object) blackoutData, "live_available") ? 1 : 0)));
            parcel.writeString(((String) InjectionUtil.getField(String.class, (Class<?> ) BlackoutData.class, (Object) blackoutData, "end_at")));
            parcel.writeString(((String) InjectionUtil.getField(String.class, (Class<?> ) BlackoutData.class, (Object) blackoutData, "start_at")));
            // Same encoding as the live flag, written last, so it must also be read last.
            parcel.writeInt((((boolean) InjectionUtil.getField(boolean.class, (Class<?> ) BlackoutData.class, (Object) blackoutData, "catchup_available") ? 1 : 0)));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public BlackoutData getParcel() {
        return blackoutData;
    }

    public static final Creator<com.talnemex.data.epgapi.BlackoutData$$Parcelable> CREATOR = new Creator<com.talnemex.data.epgapi.BlackoutData$$Parcelable>() {


        @Override
        public com.talnemex.data.epgapi.BlackoutData$$Parcelable createFromParcel(Parcel parcel) {
            return new BlackoutData$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public com.talnemex.data.epgapi.BlackoutData$$Parcelable[] newArray(int size) {
            return new BlackoutData$$Parcelable[size];
        }
    
    };

    /**
     * Reads the key, returns the instance already rebuilt for it if there is one, or else builds a
     * new instance from the four fields that follow.
     */
    public static BlackoutData read(Parcel parcel, IdentityCollection $$identity) {
        BlackoutData blackoutData;
        int $$key = parcel.readInt();
        if ($$identity.containsKey($$key)) {
            if ($$identity.isReserved($$key)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }

            return ((BlackoutData) $$identity.get($$key));
        } else {
            // Reserving a slot and registering the empty instance before reading lets a repeated
            // key be caught as a loop.
            int $$identity1 = $$identity.reserve();
            blackoutData = new BlackoutData();
            $$identity.put($$identity1, blackoutData);
            // Only the value 1 becomes true, so any other int read here gives false.
            InjectionUtil.setField(BlackoutData.class, (Object) blackoutData, "live_available", ((boolean) (parcel.readInt() == 1)));
            InjectionUtil.setField(BlackoutData.class, (Object) blackoutData, "end_at", ((String) parcel.readString()));
            InjectionUtil.setField(BlackoutData.class, (Object) blackoutData, "start_at", ((String) parcel.readString()));
            InjectionUtil.setField(BlackoutData.class, (Object) blackoutData, "catchup_available", ((boolean) (parcel.readInt() == 1)));
            // Stores the finished instance under the key read from the parcel, so later references
            // resolve to it.
            $$identity.put($$key, blackoutData);
        }
        return blackoutData;
    }

}
