/*
 * Carries a ContentId through an Android Parcel in Parceler's format: an int identity key, then
 * the id and object strings the first time an instance is seen. writeToParcel and CREATOR each
 * begin with a new IdentityCollection. The static write and read take one from the caller, so
 * repeated references within a single parcel are written once and restored as one object.
 */
package com.talnemex.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ContentId$$Parcelable implements Parcelable, ParcelWrapper<com.talnemex.data.ContentId> {

    private com.talnemex.data.ContentId contentId$$0;

    public ContentId$$Parcelable(com.talnemex.data.ContentId contentId) {
        contentId$$0 = contentId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(contentId$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(com.talnemex.data.ContentId contentId, Parcel parcel, int flags, IdentityCollection identities) {
        int key = identities.getKey(contentId);
        // Already written in this pass, so only the earlier key goes out and the reader resolves
        // it to the same instance.
        if (key != -1) {
            parcel.writeInt(key);

        } else {
            int newKey = identities.put(contentId);
            parcel.writeInt(newKey);
            parcel.writeString(contentId.id);
            // The strings go id then object, the reverse of ContentId.writeToParcel, so this
            // layout can be read only by this wrapper's read.
            parcel.writeString(contentId.object);

        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.talnemex.data.ContentId getParcel() {
        return contentId$$0;
    }

    public static com.talnemex.data.ContentId read(Parcel parcel, IdentityCollection identities) {
        com.talnemex.data.ContentId result;
        int key = parcel.readInt();
        if (identities.containsKey(key)) {
            // A key that is reserved but not yet filled means the object is still being built
            // further up the call stack. Reading it again would loop, so the code stops with
            // ParcelerRuntimeException.
            if (identities.isReserved(key)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            result = (com.talnemex.data.ContentId) identities.get(key);

        } else {
            int reserved = identities.reserve();
            // The instance is registered under a reserved key before its fields are read, and
            // under the parcel's key afterwards.
            com.talnemex.data.ContentId created = new com.talnemex.data.ContentId();
            identities.put(reserved, created);
            created.id = parcel.readString();
            created.object = parcel.readString();
            identities.put(key, created);
            result = created;

        }
        return result;
    }

    public static final Creator<ContentId$$Parcelable> CREATOR = new Creator<ContentId$$Parcelable>() {
        @Override
        public ContentId$$Parcelable createFromParcel(Parcel parcel) {
            return new ContentId$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ContentId$$Parcelable[] newArray(int size) {
            return new ContentId$$Parcelable[size];
        }
    };
}
