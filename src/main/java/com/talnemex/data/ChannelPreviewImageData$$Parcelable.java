/*
 * Parceler wrapper that moves a ChannelPreviewImageData through an Android Parcel, tracking
 * instances in an IdentityCollection so each object's fields are written once per parcel and a
 * repeat is read back as the same instance. write emits the identity int, then original_height,
 * url_template, original_url, type and original_width; read takes them back in that order into a
 * fresh instance built with the no-arg constructor.
 */
package com.talnemex.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

// CHECKSTYLE.OFF: ChannelPreviewImageData$$Parcelable-com.talnemex.data.ChannelPreviewImageData
public class ChannelPreviewImageData$$Parcelable implements Parcelable, ParcelWrapper<com.talnemex.data.ChannelPreviewImageData> {

    private com.talnemex.data.ChannelPreviewImageData channelPreviewImageData;

    public ChannelPreviewImageData$$Parcelable(com.talnemex.data.ChannelPreviewImageData channelPreviewImageData) {
        this.channelPreviewImageData = channelPreviewImageData;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(channelPreviewImageData, parcel, flags, new IdentityCollection());
    }

    /**
     * An identity of -1 from getKey means the object is new; otherwise only its identity is
     * written, so the same preview referenced twice costs one int the second time.
     */
    public static void write(com.talnemex.data.ChannelPreviewImageData channelPreviewImageData, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(channelPreviewImageData);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            identity = identityMap.put(channelPreviewImageData);
            parcel.writeInt(identity);
            // This order is the wire format and read relies on the same positions; the two ints
            // and three strings here can be swapped among themselves without any error, so a
            // mismatch would go unnoticed rather than fail.
            parcel.writeInt(channelPreviewImageData.original_height);
            parcel.writeString(channelPreviewImageData.url_template);
            parcel.writeString(channelPreviewImageData.original_url);
            parcel.writeString(channelPreviewImageData.type);
            parcel.writeInt(channelPreviewImageData.original_width);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.talnemex.data.ChannelPreviewImageData getParcel() {
        return channelPreviewImageData;
    }

    public static final android.os.Parcelable.Creator<ChannelPreviewImageData$$Parcelable> CREATOR = new Creator<ChannelPreviewImageData$$Parcelable>() {
        @Override
        public ChannelPreviewImageData$$Parcelable createFromParcel(Parcel parcel) {
            return new ChannelPreviewImageData$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ChannelPreviewImageData$$Parcelable[] newArray(int size) {
            return new ChannelPreviewImageData$$Parcelable[size];
        }
    };

    /**
     * A reserved identity means the object is still being filled higher in this read, so reaching
     * it again is a loop and throws.
     */
    public static com.talnemex.data.ChannelPreviewImageData read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.talnemex.data.ChannelPreviewImageData) identityMap.get(identity);
        } else {
            // The slot is reserved and filled before the fields are read so loop detection works;
            // the final put stores the object under the parcel's identity for later references.
            int reservedSpot = identityMap.reserve();
            com.talnemex.data.ChannelPreviewImageData channelPreviewImageData = new com.talnemex.data.ChannelPreviewImageData();
            identityMap.put(reservedSpot, channelPreviewImageData);
            channelPreviewImageData.original_height = parcel.readInt();
            channelPreviewImageData.url_template = parcel.readString();
            channelPreviewImageData.original_url = parcel.readString();
            channelPreviewImageData.type = parcel.readString();
            channelPreviewImageData.original_width = parcel.readInt();
            identityMap.put(identity, channelPreviewImageData);
            return channelPreviewImageData;
        }
    }
}
// CHECKSTYLE.ON: ChannelPreviewImageData$$Parcelable-com.talnemex.data.ChannelPreviewImageData
