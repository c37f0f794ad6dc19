/*
 * Parceler-style wrapper that writes and reads AccessData through an IdentityCollection, so an
 * instance seen twice in one parcel is written once and later referenced by key. Private fields
 * are reached by reflection through InjectionUtil, while the package-private resource bundle is
 * accessed directly. The field order here (reason, resource, allowed, expires_at) is independent
 * of AccessData.writeToParcel, so data written by one format cannot be read by the other.
 */
package com.talnemex.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AccessData$$Parcelable implements Parcelable, ParcelWrapper<com.talnemex.data.AccessData> {

    /**
     * The wrapped instance, returned unchanged by getParcel.
     */
    private com.talnemex.data.AccessData accessData$$0;

    public AccessData$$Parcelable(com.talnemex.data.AccessData accessData$$2) {
        accessData$$0 = accessData$$2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(accessData$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.talnemex.data.AccessData accessData$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityCollection$$0) {
        // getKey returns -1 for an instance not yet written in this parcel; otherwise only its key
        // is written, and read resolves it back to the same object.
        int key$$0 = identityCollection$$0.getKey(accessData$$1);
        if (key$$0 != -1) {
            parcel$$1.writeInt(key$$0);
        } else {
            // put assigns a fresh key, which is written before the fields so that read can
            // register the instance under it.
            parcel$$1.writeInt(identityCollection$$0.put(accessData$$1));
            parcel$$1.writeString((String) InjectionUtil.getField(String.class, com.talnemex.data.AccessData.class, accessData$$1, "reason"));
            parcel$$1.writeBundle(accessData$$1.resource);
            // The boolean is stored as an int, 1 for true and 0 for false; read treats only 1 as
            // true.
            parcel$$1.writeInt(((Boolean) InjectionUtil.getField(boolean.class, com.talnemex.data.AccessData.class, accessData$$1, "allowed")).booleanValue() ? 1 : 0);
            parcel$$1.writeString((String) InjectionUtil.getField(String.class, com.talnemex.data.AccessData.class, accessData$$1, "expires_at"));
        }
    }

    @Override
    public com.talnemex.data.AccessData getParcel() {
        return accessData$$0;
    }

    public static final Parcelable.Creator<AccessData$$Parcelable> CREATOR = new Parcelable.Creator<AccessData$$Parcelable>() {
        @Override
        public AccessData$$Parcelable createFromParcel(Parcel parcel$$2) {
            return new AccessData$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public AccessData$$Parcelable[] newArray(int size) {
            return new AccessData$$Parcelable[size];
        }
    };

    public static com.talnemex.data.AccessData read(Parcel parcel$$3, IdentityCollection identityCollection$$1) {
        int key$$1 = parcel$$3.readInt();
        // A known key means the instance was already built earlier in this parcel, so that object
        // is returned instead of a new one.
        if (identityCollection$$1.containsKey(key$$1)) {
            if (identityCollection$$1.isReserved(key$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.talnemex.data.AccessData) identityCollection$$1.get(key$$1);
        } else {
            // A slot is reserved and filled with the new empty instance before any field is read,
            // so nested references to it can be resolved while reading.
            int reservation$$0 = identityCollection$$1.reserve();
            com.talnemex.data.AccessData accessData$$2 = new com.talnemex.data.AccessData();
            identityCollection$$1.put(reservation$$0, accessData$$2);
            InjectionUtil.setField(com.talnemex.data.AccessData.class, accessData$$2, "reason", parcel$$3.readString());
            accessData$$2.resource = parcel$$3.readBundle(AccessData$$Parcelable.class.getClassLoader());
            InjectionUtil.setField(com.talnemex.data.AccessData.class, accessData$$2, "allowed", parcel$$3.readInt() == 1);
            InjectionUtil.setField(com.talnemex.data.AccessData.class, accessData$$2, "expires_at", parcel$$3.readString());
            // The instance is also stored under the key read from the parcel, which is what later
            // back-references use.
            identityCollection$$1.put(key$$1, accessData$$2);
            return accessData$$2;
        }
    }
}
