/*
 * Writes an ImagesData into a Parcel and rebuilds it for Parceler, wrapping the instance so it can
 * be passed as a Parcelable. Each record starts with an identity key, and an instance already
 * written in the same pass is emitted as only that key. A new record then carries the image count
 * followed by each ImageData as a Parcelable, a layout different from the typed list written by
 * ImagesData.writeToParcel and ImagesParcelConverter, so neither side can read the other's output.
 */
package com.talnemex.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ImagesData$$Parcelable
    implements Parcelable, ParcelWrapper<ImagesData>
{

    /**
     * The wrapped instance, set by the constructor and returned by getParcel.
     */
    private ImagesData imagesData$$0;
    public static final android.os.Parcelable.Creator<ImagesData$$Parcelable> CREATOR = new android.os.Parcelable.Creator<ImagesData$$Parcelable>() {


        public ImagesData$$Parcelable createFromParcel(Parcel parcel) {
            return new ImagesData$$Parcelable(ImagesData$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public ImagesData$$Parcelable[] newArray(int size) {
            return new ImagesData$$Parcelable[size];
        }

    }
    ;

    public ImagesData$$Parcelable(ImagesData imagesData) {
        imagesData$$0 = imagesData;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(imagesData$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(ImagesData imagesData, Parcel parcel, int flags, IdentityCollection identityCollection) {
        int key = identityCollection.getKey(imagesData);
        if (key != -1) {
            parcel.writeInt(key);
        } else {
            key = identityCollection.put(imagesData);
            parcel.writeInt(key);
            // The count goes before the items because read sizes its list and loop from it; -1
            // marks a null list.
            if (imagesData.mImages == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(imagesData.mImages.size());
                for (ImageData image : imagesData.mImages) {
                    parcel.writeParcelable(image, flags);
                }
            }
        }
    }

    public ImagesData getParcel() {
        return imagesData$$0;
    }

    public static ImagesData read(Parcel parcel, IdentityCollection identityCollection) {
        int key = parcel.readInt();
        ImagesData imagesData;
        if (identityCollection.containsKey(key)) {
            if (identityCollection.isReserved(key)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            imagesData = (ImagesData)identityCollection.get(key);
        } else {
            // Unlike the GenreData path, the object is created only after its image list is read,
            // because ImagesData takes the list in its constructor; meanwhile its slot stays
            // reserved.
            int reservedKey = identityCollection.reserve();
            int size = parcel.readInt();
            ArrayList<ImageData> images;
            if (size < 0) {
                images = null;
            } else {
                images = new ArrayList<>(size);
                for (int index = 0; index < size; index++) {
                    // Pairs with writeParcelable in write, using this class's class loader to
                    // resolve each image.
                    images.add((ImageData)parcel.readParcelable(ImagesData$$Parcelable.class.getClassLoader()));
                }
            }
            imagesData = new ImagesData(images);
            // The finished instance is stored under both the reserved slot and the key read from
            // the parcel, so later back-references to that key return this object.
            identityCollection.put(reservedKey, imagesData);
            identityCollection.put(key, imagesData);
        }
        return imagesData;
    }

}
