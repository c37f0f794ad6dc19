/*
 * Parceler wrapper that moves a ChannelData through an Android Parcel, tracking instances in an
 * IdentityCollection so a repeated object is written once and read back as the same instance.
 * write puts the identity int first and, for a new instance, images through ImagesParcelConverter,
 * then the nested parcelables, strings, flags and base fields; read consumes them in exactly that
 * sequence. This layout differs from ChannelData.writeToParcel, which puts the base fields first,
 * so the two formats cannot be mixed.
 */
package com.talnemex.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

// CHECKSTYLE.OFF: ChannelData$$Parcelable-com.talnemex.data.ChannelData
public class ChannelData$$Parcelable implements Parcelable, ParcelWrapper<com.talnemex.data.ChannelData> {

    private com.talnemex.data.ChannelData channelData;

    public ChannelData$$Parcelable(com.talnemex.data.ChannelData channelData) {
        this.channelData = channelData;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(channelData, parcel, flags, new IdentityCollection());
    }

    /**
     * A -1 key means the object is new in this map; an object already written costs only its
     * identity int.
     */
    public static void write(com.talnemex.data.ChannelData channelData, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(channelData);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            identity = identityMap.put(channelData);
            parcel.writeInt(identity);
            // Images use the converter class named by the field's @ParcelPropertyConverter, and
            // fromParcel in read must stay first after the identity.
            new ImagesData.ImagesParcelConverter().toParcel(channelData.images, parcel);
            // writeParcelable records each nested object's class along with its data, and a null
            // value reads back as null.
            parcel.writeParcelable(channelData.live_preview, flags);
            parcel.writeParcelable(channelData.genre, flags);
            parcel.writeParcelable(channelData.catchup_availability, flags);
            parcel.writeString(channelData.synopsis);
            parcel.writeParcelable(channelData.live_stream, flags);
            parcel.writeString(channelData.slug);
            parcel.writeString(channelData.name);
            parcel.writeInt(channelData.flags);
            parcel.writeString(channelData.description);
            parcel.writeString(channelData.id);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.talnemex.data.ChannelData getParcel() {
        return channelData;
    }

    public static final android.os.Parcelable.Creator<ChannelData$$Parcelable> CREATOR = new Creator<ChannelData$$Parcelable>() {
        @Override
        public ChannelData$$Parcelable createFromParcel(Parcel parcel) {
            return new ChannelData$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ChannelData$$Parcelable[] newArray(int size) {
            return new ChannelData$$Parcelable[size];
        }
    };

    /**
     * Throws when the identity is still reserved, meaning this object is being built higher in the
     * same read and refers back to itself.
     */
    public static com.talnemex.data.ChannelData read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.talnemex.data.ChannelData) identityMap.get(identity);
        } else {
            // Reserving and filling the slot before the fields are read lets nested reads detect
            // loops; the final put records the object under the parcel's identity so later
            // references resolve to it.
            int reservedSpot = identityMap.reserve();
            com.talnemex.data.ChannelData channelData = new com.talnemex.data.ChannelData();
            identityMap.put(reservedSpot, channelData);
            channelData.images = new ImagesData.ImagesParcelConverter().fromParcel(parcel);
            // The wrapper's class loader resolves the class names stored by writeParcelable.
            channelData.live_preview = (com.talnemex.data.ChannelPreviewImageData) parcel.readParcelable(ChannelData$$Parcelable.class.getClassLoader());
            channelData.genre = (com.talnemex.data.GenreData) parcel.readParcelable(ChannelData$$Parcelable.class.getClassLoader());
            channelData.catchup_availability = (com.talnemex.data.CatchupAvailability) parcel.readParcelable(ChannelData$$Parcelable.class.getClassLoader());
            channelData.synopsis = parcel.readString();
            channelData.live_stream = (com.talnemex.data.LiveStream) parcel.readParcelable(ChannelData$$Parcelable.class.getClassLoader());
            channelData.slug = parcel.readString();
            channelData.name = parcel.readString();
            channelData.flags = parcel.readInt();
            channelData.description = parcel.readString();
            channelData.id = parcel.readString();
            identityMap.put(identity, channelData);
            return channelData;
        }
    }
}
// CHECKSTYLE.ON: ChannelData$$Parcelable-com.talnemex.data.ChannelData
