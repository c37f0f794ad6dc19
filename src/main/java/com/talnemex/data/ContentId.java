/*
 * Identifies a piece of content by an object type string and an id, with getters that turn null
 * into an empty string. It parcels the two strings in object-then-id order through its own
 * constructor and CREATOR.
 */
package com.talnemex.data;

import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.talnemex.baselib.parcelables.BaseParcelable;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;
import org.parceler.ParcelProperty;

@Parcel
public class ContentId extends BaseParcelable {
    /**
     * A shared default instance with both fields null, so its getters return empty strings.
     */
    public static final ContentId EMPTY = new ContentId();

    @ParcelProperty("object")
    String object;

    @ParcelProperty("id")
    String id;

    /**
     * Reads in the same order writeToParcel writes: object, then id.
     */
    protected ContentId(android.os.Parcel in) {
        object = in.readString();
        id = in.readString();
    }

    @ParcelConstructor
    public ContentId() {}

    public @NonNull String getObject() {
        return object == null ? "" : object;
    }

    public @NonNull String getId() {
        return id == null ? "" : id;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(object);
        dest.writeString(id);
    }

    public static final Parcelable.Creator<ContentId> CREATOR = new Parcelable.Creator<ContentId>() {
        @Override
        public ContentId createFromParcel(android.os.Parcel in) {
            return new ContentId(in);
        }

        @Override
        public ContentId[] newArray(int size) {
            return new ContentId[size];
        }
    };
}
