/*
 * Parceler-style wrapper that writes and reads BannerData through an IdentityCollection, so a
 * repeated instance becomes a key reference. Images go through ImagesData.ImagesParcelConverter,
 * then strings, a length-prefixed targets array, the int flags and further strings follow in a
 * fixed order that read mirrors exactly. This layout is independent of BannerData.writeToParcel,
 * so the two formats cannot be mixed.
 */
package com.talnemex.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class BannerData$$Parcelable implements Parcelable, ParcelWrapper<com.talnemex.data.BannerData> {

    /**
     * The wrapped instance, returned unchanged by getParcel.
     */
    private com.talnemex.data.BannerData bannerData$$0;

    public BannerData$$Parcelable(com.talnemex.data.BannerData bannerData$$2) {
        bannerData$$0 = bannerData$$2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(bannerData$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.talnemex.data.BannerData bannerData$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityCollection$$0) {
        // getKey returns -1 for an instance not yet written, in which case a new key and all
        // fields follow; otherwise only the key is written.
        int key$$0 = identityCollection$$0.getKey(bannerData$$1);
        if (key$$0 != -1) {
            parcel$$1.writeInt(key$$0);
        } else {
            parcel$$1.writeInt(identityCollection$$0.put(bannerData$$1));
            // Uses the same converter the images field's ParcelPropertyConverter annotation names.
            new ImagesData.ImagesParcelConverter().toParcel(bannerData$$1.images, parcel$$1);
            parcel$$1.writeString(bannerData$$1.deeplink);
            parcel$$1.writeString(bannerData$$1.subtitle);
            parcel$$1.writeString(bannerData$$1.title);
            // A null array is written as length -1 with no elements, so read can tell null apart
            // from an empty array.
            if (bannerData$$1.targets == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(bannerData$$1.targets.length);
                for (String string : bannerData$$1.targets) {
                    parcel$$1.writeString(string);
                }
            }
            // name, flags, description and id are written after targets and must be read back in
            // this same order.
            parcel$$1.writeString(bannerData$$1.name);
            parcel$$1.writeInt(bannerData$$1.flags);
            parcel$$1.writeString(bannerData$$1.description);
            parcel$$1.writeString(bannerData$$1.id);
        }
    }

    @Override
    public com.talnemex.data.BannerData getParcel() {
        return bannerData$$0;
    }

    public static final Parcelable.Creator<BannerData$$Parcelable> CREATOR = new Parcelable.Creator<BannerData$$Parcelable>() {
        @Override
        public BannerData$$Parcelable createFromParcel(Parcel parcel$$2) {
            return new BannerData$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public BannerData$$Parcelable[] newArray(int size) {
            return new BannerData$$Parcelable[size];
        }
    };

    public static com.talnemex.data.BannerData read(Parcel parcel$$3, IdentityCollection identityCollection$$1) {
        int key$$1 = parcel$$3.readInt();
        // A known key means this banner was already built earlier in the parcel, so that object is
        // returned.
        if (identityCollection$$1.containsKey(key$$1)) {
            if (identityCollection$$1.isReserved(key$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.talnemex.data.BannerData) identityCollection$$1.get(key$$1);
        } else {
            // The new banner is stored under a reservation before its fields are read, so nested
            // references can find it.
            int reservation$$0 = identityCollection$$1.reserve();
            com.talnemex.data.BannerData bannerData$$2 = new com.talnemex.data.BannerData();
            identityCollection$$1.put(reservation$$0, bannerData$$2);
            bannerData$$2.images = new ImagesData.ImagesParcelConverter().fromParcel(parcel$$3);
            bannerData$$2.deeplink = parcel$$3.readString();
            bannerData$$2.subtitle = parcel$$3.readString();
            bannerData$$2.title = parcel$$3.readString();
            int int$$0 = parcel$$3.readInt();
            // Length -1 restores null and the loop does not run; length 0 restores an empty array.
            // For length 2, two strings are read into slots 0 and 1.
            String[] stringArray$$0 = int$$0 < 0 ? null : new String[int$$0];
            for (int int$$1 = 0; int$$1 < int$$0; int$$1++) {
                stringArray$$0[int$$1] = parcel$$3.readString();
            }
            bannerData$$2.targets = stringArray$$0;
            bannerData$$2.name = parcel$$3.readString();
            bannerData$$2.flags = parcel$$3.readInt();
            bannerData$$2.description = parcel$$3.readString();
            bannerData$$2.id = parcel$$3.readString();
            // Registering under the parcel's key lets later back-references resolve to this
            // instance.
            identityCollection$$1.put(key$$1, bannerData$$2);
            return bannerData$$2;
        }
    }
}
