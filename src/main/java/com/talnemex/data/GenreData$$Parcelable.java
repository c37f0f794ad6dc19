/*
 * Writes a GenreData into a Parcel and rebuilds it, wrapping the instance so it can be passed
 * wherever a Parcelable is expected. writeToParcel and CREATOR each start a fresh
 * IdentityCollection and hand off to the static write and read. Every record begins with an
 * identity key, so an instance already written in the same pass is emitted as only its key and is
 * read back as the same object.
 */
package com.talnemex.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class GenreData$$Parcelable
    implements Parcelable, ParcelWrapper<GenreData>
{

    /**
     * The wrapped instance, set once by the constructor and returned by getParcel.
     */
    private GenreData genreData$$0;
    public static final android.os.Parcelable.Creator<GenreData$$Parcelable> CREATOR = new android.os.Parcelable.Creator<GenreData$$Parcelable>() {


        public GenreData$$Parcelable createFromParcel(Parcel parcel) {
            return new GenreData$$Parcelable(GenreData$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public GenreData$$Parcelable[] newArray(int size) {
            return new GenreData$$Parcelable[size];
        }

    }
    ;

    public GenreData$$Parcelable(GenreData genreData) {
        genreData$$0 = genreData;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(genreData$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(GenreData genreData, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // A key of -1 means this instance has not been written in the current pass, so its full
        // field record follows the key.
        int key = identityCollection.getKey(genreData);
        if (key != -1) {
            parcel.writeInt(key);
        } else {
            key = identityCollection.put(genreData);
            parcel.writeInt(key);
            (new ImagesData.ImagesParcelConverter()).toParcel(genreData.images, parcel);
            parcel.writeString(genreData.name);
            parcel.writeString(genreData.id);
            parcel.writeString(genreData.slug);
        }
    }

    public GenreData getParcel() {
        return genreData$$0;
    }

    public static GenreData read(Parcel parcel, IdentityCollection identityCollection) {
        int key = parcel.readInt();
        GenreData genreData;
        if (identityCollection.containsKey(key)) {
            // A key that is still only reserved belongs to an object whose fields are being read
            // right now, so the record points back into itself and cannot be completed.
            if (identityCollection.isReserved(key)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            genreData = (GenreData)identityCollection.get(key);
        } else {
            // The new instance is registered under its reserved slot before its fields are read,
            // then under the parcel's key once filled.
            int reservedKey = identityCollection.reserve();
            genreData = new GenreData();
            identityCollection.put(reservedKey, genreData);
            genreData.images = (new ImagesData.ImagesParcelConverter()).fromParcel(parcel);
            genreData.name = parcel.readString();
            genreData.id = parcel.readString();
            genreData.slug = parcel.readString();
            identityCollection.put(key, genreData);
        }
        return genreData;
    }

}
