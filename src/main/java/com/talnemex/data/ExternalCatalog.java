/*
 * Holds a catalog's images and name and parcels them either by hand, through CREATOR, the Parcel
 * constructor and writeToParcel, or through the wrapper's read and write, which use the annotated
 * properties and the no-argument constructor. The getters replace null fields with
 * ImagesData.EMPTY and an empty string, so callers never receive null.
 */
package com.talnemex.data;

import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.talnemex.baselib.parcelables.BaseParcelable;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;
import org.parceler.ParcelProperty;
import org.parceler.ParcelPropertyConverter;

@Parcel
public class ExternalCatalog extends BaseParcelable {

    public static final Parcelable.Creator<ExternalCatalog> CREATOR = new Parcelable.Creator<ExternalCatalog>() {
        @Override
        public ExternalCatalog createFromParcel(android.os.Parcel source) {
            return new ExternalCatalog(source);
        }

        @Override
        public ExternalCatalog[] newArray(int size) {
            return new ExternalCatalog[size];
        }
    };

    /**
     * Shared instance with both fields null, so its getters return the empty substitutes.
     */
    public static final ExternalCatalog EMPTY = new ExternalCatalog();

    @ParcelProperty("images")
    @ParcelPropertyConverter(ImagesData.ImagesParcelConverter.class)
    ImagesData images;

    @ParcelProperty("name")
    String name;

    protected ExternalCatalog(android.os.Parcel parcel) {
        images = readParcelableItem(parcel, ImagesData.CREATOR);
        name = parcel.readString();
    }

    @ParcelConstructor
    public ExternalCatalog() {
    }

    @NonNull
    public ImagesData getImages() {
        return images == null ? ImagesData.EMPTY : images;
    }

    @NonNull
    public String getName() {
        return name == null ? "" : name;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        // The write order here must mirror the Parcel constructor: images first, then name.
        writeParcelableItem(images, flags, parcel);
        parcel.writeString(name);
    }
}
