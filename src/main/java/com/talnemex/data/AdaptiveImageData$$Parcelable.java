/*
 * Parceler-style wrapper that writes and reads AdaptiveImageData through an IdentityCollection, so
 * a repeated instance becomes a key reference. The image list goes through TypedListConverter,
 * then currentIndex follows as an int, and read restores them in that order.
 */
package com.talnemex.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnemex.v2.core.parceler.TypedListConverter;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AdaptiveImageData$$Parcelable implements Parcelable, ParcelWrapper<com.talnemex.data.AdaptiveImageData> {

    /**
     * The wrapped instance, returned unchanged by getParcel.
     */
    private com.talnemex.data.AdaptiveImageData adaptiveImageData$$0;

    public AdaptiveImageData$$Parcelable(com.talnemex.data.AdaptiveImageData adaptiveImageData$$2) {
        adaptiveImageData$$0 = adaptiveImageData$$2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(adaptiveImageData$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.talnemex.data.AdaptiveImageData adaptiveImageData$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityCollection$$0) {
        // getKey returns -1 for an instance not yet written, in which case a new key and the
        // fields follow; otherwise only the key is written.
        int key$$0 = identityCollection$$0.getKey(adaptiveImageData$$1);
        if (key$$0 != -1) {
            parcel$$1.writeInt(key$$0);
        } else {
            parcel$$1.writeInt(identityCollection$$0.put(adaptiveImageData$$1));
            // The list is written by the same converter that the class's ParcelPropertyConverter
            // annotation names, and read mirrors it.
            new TypedListConverter().toParcel(adaptiveImageData$$1.mImages, parcel$$1);
            parcel$$1.writeInt(adaptiveImageData$$1.currentIndex);
        }
    }

    @Override
    public com.talnemex.data.AdaptiveImageData getParcel() {
        return adaptiveImageData$$0;
    }

    public static final Parcelable.Creator<AdaptiveImageData$$Parcelable> CREATOR = new Parcelable.Creator<AdaptiveImageData$$Parcelable>() {
        @Override
        public AdaptiveImageData$$Parcelable createFromParcel(Parcel parcel$$2) {
            return new AdaptiveImageData$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public AdaptiveImageData$$Parcelable[] newArray(int size) {
            return new AdaptiveImageData$$Parcelable[size];
        }
    };

    public static com.talnemex.data.AdaptiveImageData read(Parcel parcel$$3, IdentityCollection identityCollection$$1) {
        // A key already in the collection means this instance was built earlier in the parcel, so
        // that object is returned.
        int key$$1 = parcel$$3.readInt();
        if (identityCollection$$1.containsKey(key$$1)) {
            if (identityCollection$$1.isReserved(key$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.talnemex.data.AdaptiveImageData) identityCollection$$1.get(key$$1);
        } else {
            // The new instance is stored under a reservation before its fields are read, so nested
            // references can find it.
            int reservation$$0 = identityCollection$$1.reserve();
            com.talnemex.data.AdaptiveImageData adaptiveImageData$$2 = new com.talnemex.data.AdaptiveImageData();
            identityCollection$$1.put(reservation$$0, adaptiveImageData$$2);
            // mImages is final, so it is set by reflection, replacing the empty list the no-arg
            // constructor created.
            InjectionUtil.setField(com.talnemex.data.AdaptiveImageData.class, adaptiveImageData$$2, "mImages", new TypedListConverter().fromParcel(parcel$$3));
            adaptiveImageData$$2.currentIndex = parcel$$3.readInt();
            // Registering under the parcel's key lets later back-references resolve to this
            // instance.
            identityCollection$$1.put(key$$1, adaptiveImageData$$2);
            return adaptiveImageData$$2;
        }
    }
}
