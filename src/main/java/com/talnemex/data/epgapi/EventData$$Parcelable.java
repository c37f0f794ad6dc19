/*
 * Carries an EventData through an Android Parcel with Parceler identity tracking, as the rating
 * wrapper does, but with nested values. The lists go through TypedListConverter and the images
 * through ImagesParcelConverter. Channel, program and the loaded channel go through
 * writeParcelable, and the private mLoadedChannel field is reached by reflection through
 * InjectionUtil. Every writeToParcel or createFromParcel call starts a new IdentityCollection, so
 * duplicates are collapsed only within that one call. write and read must keep the same
 * sixteen-field order.
 */
package com.talnemex.data.epgapi;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnemex.data.ChannelData;
import com.talnemex.data.ImagesData;
import com.talnemex.data.SimpleTvItem;
import com.talnemex.v2.core.parceler.TypedListConverter;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class EventData$$Parcelable
    implements Parcelable, ParcelWrapper<com.talnemex.data.epgapi.EventData>
{

    private com.talnemex.data.epgapi.EventData eventData$$0;

    public EventData$$Parcelable(com.talnemex.data.epgapi.EventData eventData)
    {
        eventData$$0 = eventData;
    }

    public static final android.os.Parcelable.Creator<com.talnemex.data.epgapi.EventData$$Parcelable> CREATOR = new Creator<com.talnemex.data.epgapi.EventData$$Parcelable>() {


        public com.talnemex.data.epgapi.EventData$$Parcelable createFromParcel(Parcel parcel)
        {
            return new com.talnemex.data.epgapi.EventData$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public com.talnemex.data.epgapi.EventData$$Parcelable[] newArray(int size)
        {
            return new com.talnemex.data.epgapi.EventData$$Parcelable[size];
        }

    };

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        write(eventData$$0, parcel, flags, new IdentityCollection());
    }


    /**
     * A repeated instance costs only its key. A new instance writes its key, then sixteen fields
     * in this order: cast, end, images, season, channel, description, program, start, episode,
     * genres, subtitle, name, id, ratings, loaded channel, object.
     */
    public static void write(com.talnemex.data.epgapi.EventData eventData, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        int identity = identityMap .getKey(eventData);
        if(identity != -1) {
            // instance already written, only its key is stored
            parcel .writeInt(identity);
        } else {
            parcel .writeInt(identityMap .put(eventData));
            (new TypedListConverter()).toParcel(eventData .cast_members, parcel);
            parcel .writeString(eventData .end_at);
            (new ImagesData.ImagesParcelConverter()).toParcel(eventData .images, parcel);
            parcel .writeString(eventData .season_number);
            // Values passed to writeParcelable carry their own class name and use their own
            // writeToParcel, outside this identity map.
            parcel .writeParcelable(eventData .channel, flags);
            parcel .writeString(eventData .description);
            parcel .writeParcelable(eventData .program, flags);
            parcel .writeString(eventData .start_at);
            parcel .writeString(eventData .episode_number);
            (new TypedListConverter()).toParcel(eventData .genres, parcel);
            parcel .writeString(eventData .subtitle);
            parcel .writeString(eventData .name);
            parcel .writeString(eventData .id);
            (new TypedListConverter()).toParcel(eventData .certification_ratings, parcel);
            // mLoadedChannel is private, so it is fetched by its name as a string; renaming the
            // field breaks this at run time, not at compile time.
            parcel .writeParcelable(InjectionUtil .getField(ChannelData.class, com.talnemex.data.epgapi.EventData.class, eventData, "mLoadedChannel"), flags);
            parcel .writeString(eventData .object);
        }
    }

    public com.talnemex.data.epgapi.EventData getParcel()
    {
        return eventData$$0;
    }


    /**
     * Mirrors write. A known, finished key returns the existing instance, a reserved key means a
     * loop and throws, and otherwise the sixteen fields are read in write's order.
     */
    public static com.talnemex.data.epgapi.EventData read(Parcel parcel, IdentityCollection identityMap)
    {
        com.talnemex.data.epgapi.EventData eventData;
        int identity = parcel .readInt();
        if(identityMap .containsKey(identity)) {
            if(identityMap .isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                eventData = (EventData) identityMap .get(identity);
            }
        } else {
            // The instance is registered under a reservation before its fields are read, then also
            // under the parcel key once it is complete.
            int reservation = identityMap .reserve();
            eventData = new com.talnemex.data.epgapi.EventData();
            identityMap .put(reservation, eventData);
            eventData .cast_members = (new TypedListConverter()).fromParcel(parcel);
            eventData .end_at = parcel .readString();
            eventData .images = (new ImagesData.ImagesParcelConverter()).fromParcel(parcel);
            eventData .season_number = parcel .readString();
            // This wrapper's class loader resolves the class name that writeParcelable stored; the
            // cast then fixes the field type.
            eventData .channel = (SimpleTvItem)parcel .readParcelable(EventData$$Parcelable.class.getClassLoader());
            eventData .description = parcel .readString();
            eventData .program = (com.talnemex.data.epgapi.ProgramData)parcel .readParcelable(EventData$$Parcelable.class.getClassLoader());
            eventData .start_at = parcel .readString();
            eventData .episode_number = parcel .readString();
            eventData .genres = (new TypedListConverter()).fromParcel(parcel);
            eventData .subtitle = parcel .readString();
            eventData .name = parcel .readString();
            eventData .id = parcel .readString();
            eventData .certification_ratings = (new TypedListConverter()).fromParcel(parcel);
            // The private field is set reflectively by the same name string that write uses.
            InjectionUtil .setField(com.talnemex.data.epgapi.EventData.class, eventData, "mLoadedChannel", (ChannelData)parcel .readParcelable(EventData$$Parcelable.class.getClassLoader()));
            eventData .object = parcel .readString();
            identityMap .put(identity, eventData);
        }
        return eventData;
    }

}
