/*
 * Moves an ExpandedEpisodeData through an Android Parcel in Parceler's format, covering its series
 * and season as well as every EpisodeData field. The first time an instance is seen in the
 * IdentityCollection, write emits its key, then series and season, then the same field sequence as
 * EpisodeData's wrapper. read consumes them in identical order and rebuilds the object. The static
 * write and read accept a caller's IdentityCollection so repeated objects in one parcel share
 * keys, while writeToParcel and CREATOR each start with a fresh one.
 */
package com.talnemex.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnemex.v2.core.parceler.TypedListConverter;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ExpandedEpisodeData$$Parcelable implements Parcelable, ParcelWrapper<com.talnemex.data.ExpandedEpisodeData> {

    private com.talnemex.data.ExpandedEpisodeData expandedEpisodeData$$0;

    public ExpandedEpisodeData$$Parcelable(com.talnemex.data.ExpandedEpisodeData episodeData) {
        expandedEpisodeData$$0 = episodeData;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(expandedEpisodeData$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(com.talnemex.data.ExpandedEpisodeData episodeData, Parcel parcel, int flags, IdentityCollection identities) {
        int key = identities.getKey(episodeData);
        // Seen before in this collection, so only its key is written and read returns the instance
        // already rebuilt for that key.
        if (key != -1) {
            parcel.writeInt(key);

        } else {
            int newKey = identities.put(episodeData);
            parcel.writeInt(newKey);
            // Series is written before season here, while ExpandedEpisodeData's own Parcel
            // constructor reads season before series, so the two formats differ.
            parcel.writeParcelable(episodeData.series, flags);
            parcel.writeParcelable(episodeData.season, flags);
            // From here on the layout is the same as EpisodeData$$Parcelable.write, so a field
            // added to EpisodeData needs the same change in both wrappers.
            parcel.writeInt(episodeData.duration);
            parcel.writeString(episodeData.original_name);
            parcel.writeInt(episodeData.number);
            new ImagesData.ImagesParcelConverter().toParcel(episodeData.images, parcel);
            // Null markers are written as -1, and a list as its size followed by each string. An
            // empty list writes just 0.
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
            // The class name is written along with the object so readParcelable can rebuild the
            // VideoFile, and null is accepted here.
            parcel.writeParcelable(episodeData.video_file, flags);
            parcel.writeString(episodeData.slug);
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
    public com.talnemex.data.ExpandedEpisodeData getParcel() {
        return expandedEpisodeData$$0;
    }

    public static com.talnemex.data.ExpandedEpisodeData read(Parcel parcel, IdentityCollection identities) {
        com.talnemex.data.ExpandedEpisodeData result;
        int key = parcel.readInt();
        if (identities.containsKey(key)) {
            if (identities.isReserved(key)) {
                // A reserved key with no instance yet means an object refers back to one still
                // under construction. The code stops with an exception rather than recursing.
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            result = (com.talnemex.data.ExpandedEpisodeData) identities.get(key);

        } else {
            int reserved = identities.reserve();
            // Registered under a reserved key before any field is read, then under the key from
            // the parcel at the end.
            com.talnemex.data.ExpandedEpisodeData created = new com.talnemex.data.ExpandedEpisodeData();
            identities.put(reserved, created);
            // This wrapper's class loader is used to locate the SerialData, SeasonData and
            // VideoFile classes named in the parcel.
            created.series = (com.talnemex.data.SerialData) parcel.readParcelable(com.talnemex.data.ExpandedEpisodeData$$Parcelable.class.getClassLoader());
            created.season = (com.talnemex.data.SeasonData) parcel.readParcelable(com.talnemex.data.ExpandedEpisodeData$$Parcelable.class.getClassLoader());
            created.duration = parcel.readInt();
            created.original_name = parcel.readString();
            created.number = parcel.readInt();
            created.images = new ImagesData.ImagesParcelConverter().fromParcel(parcel);
            ArrayList<String> markers;
            int size = parcel.readInt();
            // A negative size, as written for a null list, gives null. A size of 2 reads two
            // strings into a list of capacity 2.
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
            created.video_file = (com.talnemex.data.VideoFile) parcel.readParcelable(com.talnemex.data.ExpandedEpisodeData$$Parcelable.class.getClassLoader());
            created.slug = parcel.readString();
            created.name = parcel.readString();
            created.flags = parcel.readInt();
            created.description = parcel.readString();
            created.id = parcel.readString();
            // Only now does the parcel's key map to the finished object, so later references to it
            // resolve to this instance.
            identities.put(key, created);
            result = created;

        }
        return result;
    }

    public static final Creator<ExpandedEpisodeData$$Parcelable> CREATOR = new Creator<ExpandedEpisodeData$$Parcelable>() {
        @Override
        public ExpandedEpisodeData$$Parcelable createFromParcel(Parcel parcel) {
            return new ExpandedEpisodeData$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ExpandedEpisodeData$$Parcelable[] newArray(int size) {
            return new ExpandedEpisodeData$$Parcelable[size];
        }
    };
}
