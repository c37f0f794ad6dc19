/*
 * Wraps a CollectionData so it can travel in an Android Parcel using Parceler's identity-tracking
 * format. writeToParcel and CREATOR each start a fresh IdentityCollection and hand off to the
 * static write and read, which other wrappers can also call with a collection they share. Each
 * object is written as an int key and, only the first time it is seen, its name, id and object
 * strings, which read consumes in the same order.
 */
package com.talnemex.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CollectionData$$Parcelable implements Parcelable, ParcelWrapper<com.talnemex.data.CollectionData> {

    private com.talnemex.data.CollectionData collectionData$$0;

    public CollectionData$$Parcelable(com.talnemex.data.CollectionData data) {
        collectionData$$0 = data;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(collectionData$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(com.talnemex.data.CollectionData data, Parcel parcel, int flags, IdentityCollection identities) {
        // getKey gives -1 for an instance not yet written with these identities. Any other value
        // means it was already written, so only its key goes out and read hands back the same
        // instance.
        int key = identities.getKey(data);
        if (key != -1) {
            parcel.writeInt(key);

        } else {
            int newKey = identities.put(data);
            parcel.writeInt(newKey);
            // The field order here is name, id, object, unlike CollectionData.writeToParcel, which
            // writes object, id, name, so neither format can be read by the other's creator.
            parcel.writeString(data.name);
            parcel.writeString(data.id);
            parcel.writeString(data.object);

        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.talnemex.data.CollectionData getParcel() {
        return collectionData$$0;
    }

    public static com.talnemex.data.CollectionData read(Parcel parcel, IdentityCollection identities) {
        com.talnemex.data.CollectionData result;
        int key = parcel.readInt();
        // A known key that is still reserved means an object refers back to one that is still
        // being built, so reading stops with ParcelerRuntimeException instead of looping.
        if (identities.containsKey(key)) {
            if (identities.isReserved(key)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            result = (com.talnemex.data.CollectionData) identities.get(key);

        } else {
            // The new instance is registered under a reserved key before its strings are read, and
            // under the parcel's key once they are in place.
            int reserved = identities.reserve();
            com.talnemex.data.CollectionData created = new com.talnemex.data.CollectionData();
            identities.put(reserved, created);
            created.name = parcel.readString();
            created.id = parcel.readString();
            created.object = parcel.readString();
            identities.put(key, created);
            result = created;

        }
        return result;
    }

    public static final Creator<CollectionData$$Parcelable> CREATOR = new Creator<CollectionData$$Parcelable>() {
        @Override
        public CollectionData$$Parcelable createFromParcel(Parcel parcel) {
            return new CollectionData$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public CollectionData$$Parcelable[] newArray(int size) {
            return new CollectionData$$Parcelable[size];
        }
    };
}
