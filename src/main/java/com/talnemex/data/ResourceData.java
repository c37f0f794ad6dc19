/*
 * Pairs an id with an object string. It parcels either through its own CREATOR and writeToParcel
 * or through the Parceler wrapper, which reaches the private fields reflectively by name.
 */
package com.talnemex.data;

import android.os.Parcelable;

import com.talnemex.baselib.parcelables.BaseParcelable;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;
import org.parceler.ParcelProperty;

@Parcel
public class ResourceData extends BaseParcelable {

    public static final Parcelable.Creator<ResourceData> CREATOR = new Parcelable.Creator<ResourceData>() {
        @Override
        public ResourceData createFromParcel(android.os.Parcel source) {
            return new ResourceData(source);
        }

        @Override
        public ResourceData[] newArray(int size) {
            return new ResourceData[size];
        }
    };

    @ParcelProperty("id")
    private String id;
    @ParcelProperty("object")
    private String object;

    @ParcelConstructor
    ResourceData() {
        // For Parceler
    }

    /**
     * Reads object before id, mirroring writeToParcel. This is the reverse of the Parceler
     * wrapper's order, so the two formats cannot be mixed.
     */
    private ResourceData(android.os.Parcel in) {
        object = in.readString();
        id = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getObject() {
        return object;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(object);
        dest.writeString(id);
    }
}
