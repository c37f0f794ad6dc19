/*
 * Moves an EpisodeData through an Android Parcel in Parceler's format, which is separate from
 * EpisodeData's own writeToParcel layout. write emits an identity key and, for an instance not yet
 * seen in the shared IdentityCollection, every field in a fixed order. read consumes the key and
 * the fields in exactly that order, so adding or moving a field in one method needs the same
 * change in the other. Images and certification ratings go through their converter classes, the
 * video file through the platform Parcelable mechanism, and markers through an inline
 * size-prefixed loop.
 */
package com.talnemex.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnemex.v2.core.parceler.TypedListConverter;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class EpisodeData$$Parcelable implements Parcelable, ParcelWrapper<com.talnemex.data.EpisodeData> {

    private com.talnemex.data.EpisodeData episodeData$$0;

    public EpisodeData$$Parcelable(com.talnemex.data.EpisodeData episodeData) {
        episodeData$$0 = episodeData;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(episodeData$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(com.talnemex.data.EpisodeData episodeData, Parcel parcel, int flags, IdentityCollection identities) {
        int key = identities.getKey(episodeData);
        // For a repeated reference only the key is written, and read returns the instance it
        // already built for that key.
        if (key != -1) {
            parcel.writeInt(key);

        } else {
            int newKey = identities.put(episodeData);
            parcel.writeInt(newKey);
            parcel.writeInt(episodeData.duration);
            parcel.writeString(episodeData.original_name);
            parcel.writeInt(episodeData.number);
            new ImagesData.ImagesParcelConverter().toParcel(episodeData.images, parcel);
            // A null list is written as size -1 and an empty list as 0, so read can tell them
            // apart. For example, ["a", "b"] is written as 2, "a", "b".
            if (episodeData.markers == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(episodeData.markers.size());
                for (String marker : episodeData.markers) {
                    parcel.writeString(marker);

                }
            }
            parcel.writeInt(episodeData.production_year);
            new TypedListConverter().toParcel(episodeData.certification_ratings, parcel);
            // writeParcelable records the class name along with the object so readParcelable can
            // recreate it. The matching read uses this wrapper's class loader to find VideoFile.
            parcel.writeParcelable(episodeData.video_file, flags);
            parcel.writeString(episodeData.slug);
            // name, flags, description and id are not declared in EpisodeData itself. They are
            // read back last, in this same order.
            parcel.writeString(episodeData.name);
            parcel.writeInt(episodeData.flags);
            parcel.writeString(episodeData.description);
            parcel.writeString(episodeData.id);

        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.talnemex.data.EpisodeData getParcel() {
        return episodeData$$0;
    }

    public static com.talnemex.data.EpisodeData read(Parcel parcel, IdentityCollection identities) {
        com.talnemex.data.EpisodeData result;
        int key = parcel.readInt();
        if (identities.containsKey(key)) {
            // A key that is reserved but not yet filled signals a reference back to an object
            // still being built. The code refuses it with ParcelerRuntimeException instead of
            // looping.
            if (identities.isReserved(key)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            result = (com.talnemex.data.EpisodeData) identities.get(key);

        } else {
            int reserved = identities.reserve();
            // Created with the no-argument constructor and stored under a reserved key before its
            // fields are read, then stored under the parcel's key once complete.
            com.talnemex.data.EpisodeData created = new com.talnemex.data.EpisodeData();
            identities.put(reserved, created);
            created.duration = parcel.readInt();
            created.original_name = parcel.readString();
            created.number = parcel.readInt();
            created.images = new ImagesData.ImagesParcelConverter().fromParcel(parcel);
            ArrayList<String> markers;
            int size = parcel.readInt();
            // Any negative size, normally the -1 from write, restores null, and a size of 0
            // restores an empty list.
            if (size < 0) {
                markers = null;
            } else {
                markers = new ArrayList<String>(size);
                for (int index = 0; index < size; index++) {
                    String marker;
                    marker = parcel.readString();
                    markers.add(marker);

                }
            }
            created.markers = markers;
            created.production_year = parcel.readInt();
            created.certification_ratings = new TypedListConverter().fromParcel(parcel);
            // The cast relies on the parcel holding a VideoFile or null at this position.
            created.video_file = (com.talnemex.data.VideoFile) parcel.readParcelable(com.talnemex.data.EpisodeData$$Parcelable.class.getClassLoader());
            created.slug = parcel.readString();
            created.name = parcel.readString();
            created.flags = parcel.readInt();
            created.description = parcel.readString();
            created.id = parcel.readString();
            identities.put(key, created);
            result = created;

        }
        return result;
    }

    public static final Creator<EpisodeData$$Parcelable> CREATOR = new Creator<EpisodeData$$Parcelable>() {
        @Override
        public EpisodeData$$Parcelable createFromParcel(Parcel parcel) {
            return new EpisodeData$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public EpisodeData$$Parcelable[] newArray(int size) {
            return new EpisodeData$$Parcelable[size];
        }
    };
}
