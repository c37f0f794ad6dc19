/*
 * Holds a person record (id, full name, object string and images) that can be parcelled in two
 * separate ways. One is through the Parceler annotations, where PersonData$$Parcelable reads and
 * writes the fields directly. The other is through this class's own CREATOR, constructor and
 * writeToParcel. The getters never return null; they substitute an empty string or
 * ImagesData.EMPTY.
 */
package com.talnemex.data.epgapi;

import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.talnemex.baselib.parcelables.BaseParcelable;
import com.talnemex.data.ImagesData;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;
import org.parceler.ParcelPropertyConverter;

@Parcel(Parcel.Serialization.FIELD)
public class PersonData extends BaseParcelable {

    public static final Parcelable.Creator<PersonData> CREATOR =
            new Parcelable.Creator<PersonData>() {
                @Override
                public PersonData createFromParcel(android.os.Parcel source) {
                    return new PersonData(source);
                }

                @Override
                public PersonData[] newArray(int size) {
                    return new PersonData[size];
                }
            };


    /**
     * A single shared instance whose fields are all null, so each getter on it returns its
     * fallback value.
     */
    public static final PersonData EMPTY = new PersonData();
    String id;
    String full_name;
    @ParcelPropertyConverter(ImagesData.ImagesParcelConverter.class)
    ImagesData images;
    String object;

    @ParcelConstructor
    public PersonData() {
    }

    /**
     * Reads in the same order writeToParcel writes (id, full_name, object, images); changing only
     * one of the two orders would shift every later value into the wrong field.
     */
    protected PersonData(android.os.Parcel in) {
        id = in.readString();
        full_name = in.readString();
        object = in.readString();
        images = readParcelableItem(in, ImagesData.CREATOR);
    }

    @NonNull
    public String getId() {
        return id != null ? id : "";
    }

    @NonNull
    public String getFullName() {
        return full_name != null ? full_name : "";
    }

    @NonNull
    public String getObject() {
        return object != null ? object : "";
    }

    @NonNull
    public ImagesData getImages() {
        return images != null ? images : ImagesData.EMPTY;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(full_name);
        dest.writeString(object);
        writeParcelableItem(images, flags, dest);
    }
}
