/*
 * Flattens a CastMemberData into a Parcel and rebuilds it through Parceler's ParcelWrapper. Its
 * fields are package-visible, so they are set and read directly. write and read share a
 * per-operation IdentityCollection, and an int key before each object keeps repeated instances to
 * one copy. The order here is role, person, id, object, and read must follow it.
 */
package com.talnemex.data.epgapi;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CastMemberData$$Parcelable
    implements Parcelable, ParcelWrapper<CastMemberData>
{

    private CastMemberData castMemberData;

    public CastMemberData$$Parcelable(CastMemberData castMemberData) {
        this.castMemberData = castMemberData;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(castMemberData, parcel, flags, new IdentityCollection());
    }

    /**
     * Writes only the key for an instance already written in this operation; otherwise the key,
     * then the four fields.
     */
    public static void write(CastMemberData castMemberData, Parcel parcel, int flags, IdentityCollection $$identity) {
        int $$key = $$identity.getKey(castMemberData);
        if ($$key != -1) {
            parcel.writeInt($$key);
        } else {
            // put assigns the next key to this instance and returns it, and that key goes out
            // first.
            int $$identity1 = $$identity.put(castMemberData);
            parcel.writeInt($$identity1);
            parcel.writeString(castMemberData.role);
            // The person is written as a Parcelable with the caller's flags, so it must be
            // Parcelable or null.
            parcel.writeParcelable(castMemberData.person, flags);
            parcel.writeString(castMemberData.id);
            parcel.writeString(castMemberData.object);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public CastMemberData getParcel() {
        return castMemberData;
    }

    public static final Creator<com.talnemex.data.epgapi.CastMemberData$$Parcelable> CREATOR = new Creator<com.talnemex.data.epgapi.CastMemberData$$Parcelable>() {


        @Override
        public com.talnemex.data.epgapi.CastMemberData$$Parcelable createFromParcel(Parcel parcel) {
            return new CastMemberData$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public com.talnemex.data.epgapi.CastMemberData$$Parcelable[] newArray(int size) {
            return new CastMemberData$$Parcelable[size];
        }
    
    };

    /**
     * Reads the key first, then either returns the instance already rebuilt for it or builds a new
     * one.
     */
    public static CastMemberData read(Parcel parcel, IdentityCollection $$identity) {
        CastMemberData castMemberData;
        int $$key = parcel.readInt();
        // A known but reserved key means the object is still being rebuilt, so the data loops back
        // to it.
        if ($$identity.containsKey($$key)) {
            if ($$identity.isReserved($$key)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }

            return ((CastMemberData) $$identity.get($$key));
        } else {
            // The empty instance is registered under a reserved slot before its fields are read.
            int $$identity1 = $$identity.reserve();
            castMemberData = new CastMemberData();
            $$identity.put($$identity1, castMemberData);
            castMemberData.role = parcel.readString();
            // PersonData is loaded with this class's class loader.
            castMemberData.person = ((PersonData) parcel.readParcelable(CastMemberData$$Parcelable.class .getClassLoader()));
            castMemberData.id = parcel.readString();
            castMemberData.object = parcel.readString();
            // Once filled, the instance is stored under the key from the parcel, for later
            // references to that key.
            $$identity.put($$key, castMemberData);
        }
        return castMemberData;
    }

}
