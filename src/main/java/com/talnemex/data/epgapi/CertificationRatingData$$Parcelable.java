/*
 * Carries a CertificationRatingData through an Android Parcel using Parceler's IdentityCollection,
 * so an instance reached twice in one parcel is written once and later referred to by its integer
 * key. writeToParcel and CREATOR each start a fresh IdentityCollection and hand off to the static
 * write and read. Those two must walk the fields in the same order.
 */
package com.talnemex.data.epgapi;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CertificationRatingData$$Parcelable
    implements Parcelable, ParcelWrapper<com.talnemex.data.epgapi.CertificationRatingData>
{

    private com.talnemex.data.epgapi.CertificationRatingData certificationRatingData$$0;

    public CertificationRatingData$$Parcelable(com.talnemex.data.epgapi.CertificationRatingData certificationRatingData)
    {
        certificationRatingData$$0 = certificationRatingData;
    }

    public static final android.os.Parcelable.Creator<com.talnemex.data.epgapi.CertificationRatingData$$Parcelable> CREATOR = new Creator<com.talnemex.data.epgapi.CertificationRatingData$$Parcelable>() {


        public com.talnemex.data.epgapi.CertificationRatingData$$Parcelable createFromParcel(Parcel parcel)
        {
            return new com.talnemex.data.epgapi.CertificationRatingData$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public com.talnemex.data.epgapi.CertificationRatingData$$Parcelable[] newArray(int size)
        {
            return new com.talnemex.data.epgapi.CertificationRatingData$$Parcelable[size];
        }

    };

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        write(certificationRatingData$$0, parcel, flags, new IdentityCollection());
    }


    /**
     * Writes either a back-reference or a full record. A full record is the new key followed by
     * system, the flag, id, tag and object; read consumes them in exactly this order, so a change
     * here must be mirrored there.
     */
    public static void write(com.talnemex.data.epgapi.CertificationRatingData certificationRatingData, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        int identity = identityMap .getKey(certificationRatingData);
        if(identity != -1) {
            // instance already written, only its key is stored
            parcel .writeInt(identity);
        } else {
            // The key returned by put goes out first, so read can tell a new record from a
            // back-reference by looking it up.
            parcel .writeInt(identityMap .put(certificationRatingData));
            parcel .writeString(certificationRatingData .system);
            // The boolean travels as an int, 1 for true and 0 for false.
            parcel .writeInt(certificationRatingData .may_be_inappropriate? 1 : 0);
            parcel .writeString(certificationRatingData .id);
            parcel .writeString(certificationRatingData .tag);
            parcel .writeString(certificationRatingData .object);
        }
    }

    public com.talnemex.data.epgapi.CertificationRatingData getParcel()
    {
        return certificationRatingData$$0;
    }


    /**
     * Reads the key first. A known, finished key returns the already-built object, so shared
     * references stay shared. A key that is only reserved means the object is still being built
     * further up the stack, and the read stops with an exception.
     */
    public static com.talnemex.data.epgapi.CertificationRatingData read(Parcel parcel, IdentityCollection identityMap)
    {
        boolean inappropriate;
        com.talnemex.data.epgapi.CertificationRatingData certificationRatingData;
        int identity = parcel .readInt();
        if(identityMap .containsKey(identity)) {
            if(identityMap .isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                certificationRatingData = (CertificationRatingData) identityMap .get(identity);
            }
        } else {
            // The slot is reserved and filled with the new instance before any field is read. Once
            // all fields are read, the instance is also stored under the key from the parcel, so
            // later back-references resolve to it.
            int reservation = identityMap .reserve();
            certificationRatingData = new com.talnemex.data.epgapi.CertificationRatingData();
            identityMap .put(reservation, certificationRatingData);
            certificationRatingData .system = parcel .readString();
            // Any stored value other than 1 reads as false.
            if(parcel .readInt() == 1) {
               inappropriate = true;
            } else {
               inappropriate = false;
            }
            certificationRatingData .may_be_inappropriate = inappropriate;
            certificationRatingData .id = parcel .readString();
            certificationRatingData.tag = parcel.readString();
            certificationRatingData .object = parcel .readString();
            identityMap .put(identity, certificationRatingData);
        }
        return certificationRatingData;
    }

}
