/*
 * Converts a TrailerData to and from a Parcel for Parceler, sending images and type, then the
 * inherited name, flags, description and id. images and type are private, so they are read and set
 * by field name through InjectionUtil, while the inherited fields are reached directly. Identity
 * keys work as in the other wrappers: a new object is written in full after its key, and a repeat
 * as the key alone.
 */
package com.talnemex.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class TrailerData$$Parcelable
    implements Parcelable, ParcelWrapper<TrailerData>
{

    private TrailerData trailerData$$0;
    public static final android.os.Parcelable.Creator<TrailerData$$Parcelable> CREATOR = new Creator<TrailerData$$Parcelable>() {


        @Override
        public TrailerData$$Parcelable createFromParcel(Parcel parcel) {
            return new TrailerData$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public TrailerData$$Parcelable[] newArray(int size) {
            return new TrailerData$$Parcelable[size];
        }

    }
    ;

    public TrailerData$$Parcelable(TrailerData trailerData) {
        trailerData$$0 = trailerData;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(trailerData$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(TrailerData trailerData, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(trailerData);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(trailerData));
            // The strings "images" and "type" must match the private field names, or both write
            // and read break; images goes through ImagesParcelConverter, the converter named on
            // that field.
            new ImagesData.ImagesParcelConverter().toParcel(InjectionUtil.getField(ImagesData.class, TrailerData.class, trailerData, "images"), parcel);
            parcel.writeString(InjectionUtil.getField(String.class, TrailerData.class, trailerData, "type"));
            parcel.writeString(trailerData.name);
            parcel.writeInt(trailerData.flags);
            parcel.writeString(trailerData.description);
            parcel.writeString(trailerData.id);
        }
    }

    public int describeContents() {
        return  0;
    }

    public TrailerData getParcel() {
        return trailerData$$0;
    }

    public static TrailerData read(Parcel parcel, IdentityCollection identityMap) {
        TrailerData trailerData;
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved key read here is a loop back to an object still under construction, so
            // reading stops with an exception.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            trailerData = ((TrailerData) identityMap.get(identity));
        } else {
            int reserved = identityMap.reserve();
            trailerData = new TrailerData();
            // Registered under the reserved key before its fields are read, so a reference back to
            // it counts as a loop.
            identityMap.put(reserved, trailerData);
            ImagesData images;
            images = new ImagesData.ImagesParcelConverter().fromParcel(parcel);
            InjectionUtil.setField(TrailerData.class, trailerData, "images", images);
            String type;
            type = parcel.readString();
            InjectionUtil.setField(TrailerData.class, trailerData, "type", type);
            String name;
            name = parcel.readString();
            trailerData.name = name;
            int itemFlags;
            itemFlags = parcel.readInt();
            trailerData.flags = itemFlags;
            String description;
            description = parcel.readString();
            trailerData.description = description;
            String id;
            id = parcel.readString();
            trailerData.id = id;
            // Stored under the key from the parcel once complete, so later back references return
            // this instance.
            identityMap.put(identity, trailerData);
        }
        return trailerData;
    }

}
