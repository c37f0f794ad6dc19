/*
 * Wraps a MovieData so it can cross an Android Parcel, writing and reading its fields in one fixed
 * order through the static write and read pair. Each object goes out first as an integer key from
 * an IdentityCollection. A key seen before is written alone, so an instance reached twice is
 * restored as one shared object rather than two copies. CREATOR and writeToParcel each start a
 * fresh collection, so this sharing holds only within one parcel operation, and read must consume
 * fields in exactly the order write produced them.
 */
package com.talnemex.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnemex.v2.core.parceler.TypedListConverter;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class MovieData$$Parcelable
    implements Parcelable, ParcelWrapper<MovieData>
{

    /**
     * Rebuilds the wrapper by reading the wrapped movie with an empty identity collection,
     * matching the fresh collection that writeToParcel starts with.
     */
    public static final Parcelable.Creator<MovieData$$Parcelable> CREATOR = new Parcelable.Creator<MovieData$$Parcelable>() {


        public MovieData$$Parcelable createFromParcel(Parcel parcel)
        {
            return new MovieData$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public MovieData$$Parcelable[] newArray(int size)
        {
            return new MovieData$$Parcelable[size];
        }

    }
;
    private MovieData movieData$$0;

    public MovieData$$Parcelable(MovieData moviedata)
    {
        movieData$$0 = moviedata;
    }

    public int describeContents()
    {
        return 0;
    }

    public MovieData getParcel()
    {
        return movieData$$0;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        write(movieData$$0, parcel, flags, new IdentityCollection());
    }

    /**
     * Reads the leading key, then either returns the instance already built under that key or
     * builds a new MovieData field by field in the order write uses.
     */
    public static MovieData read(Parcel parcel, IdentityCollection identitycollection)
    {
        int key = parcel.readInt();
        MovieData moviedata;
        if (identitycollection.containsKey(key))
        {
            // A key that is present but still only reserved belongs to an object whose
            // construction has not finished, so resolving it would need that object itself;
            // reading stops with an exception instead.
            if (identitycollection.isReserved(key))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            moviedata = (MovieData)identitycollection.get(key);
        } else
        {
            // The new instance is registered before its fields are read, so nested data that
            // refers back to it finds this same object instead of starting another.
            int reservedKey = identitycollection.reserve();
            moviedata = new MovieData();
            identitycollection.put(reservedKey, moviedata);
            moviedata.cast_members = new TypedListConverter().fromParcel(parcel);
            moviedata.external_service_links = new TypedListConverter().fromParcel(parcel);
            moviedata.images = new ImagesData.ImagesParcelConverter().fromParcel(parcel);
            // Studios use a length prefix where -1 means a null list and 0 an empty one; for
            // example a prefix of 3 reads three parcelables in order.
            int studioCount = parcel.readInt();
            ArrayList<StudioData> studios;
            if (studioCount < 0)
            {
                studios = null;
            } else
            {
                studios = new ArrayList<StudioData>(studioCount);
                for (int index = 0; index < studioCount; index++)
                    studios.add((StudioData)parcel.readParcelable(MovieData$$Parcelable.class.getClassLoader()));

            }
            moviedata.studios = studios;
            // Nested parcelables are read with this class's class loader so their Creator classes
            // can be resolved.
            moviedata.language = (LanguageData)parcel.readParcelable(MovieData$$Parcelable.class.getClassLoader());
            moviedata.countries = new TypedListConverter().fromParcel(parcel);
            moviedata.video_file = (VideoFile)parcel.readParcelable(MovieData$$Parcelable.class.getClassLoader());
            moviedata.duration = parcel.readInt();
            moviedata.trailer = (TrailerData)parcel.readParcelable(MovieData$$Parcelable.class.getClassLoader());
            moviedata.release_date = parcel.readString();
            moviedata.genres = new TypedListConverter().fromParcel(parcel);
            moviedata.ratings = new TypedListConverter().fromParcel(parcel);
            moviedata.original_name = parcel.readString();
            moviedata.certification_ratings = new TypedListConverter().fromParcel(parcel);
            moviedata.external_catalog = (ExternalCatalog)parcel.readParcelable(MovieData$$Parcelable.class.getClassLoader());
            moviedata.slug = parcel.readString();
            moviedata.production_year = parcel.readInt();
            moviedata.name = parcel.readString();
            moviedata.flags = parcel.readInt();
            moviedata.description = parcel.readString();
            moviedata.id = parcel.readString();
            // Stores the finished instance under the key taken from the parcel, so later
            // occurrences of that key resolve to it.
            identitycollection.put(key, moviedata);
        }
        return moviedata;
    }

    public static void write(MovieData moviedata, Parcel parcel, int flags, IdentityCollection identitycollection)
    {
        // getKey gives -1 for an object not yet written with this collection; otherwise only its
        // key is written, and read returns the earlier instance for it.
        int key = identitycollection.getKey(moviedata);
        if (key != -1)
        {
            parcel.writeInt(key);
        } else
        {
            // put assigns the object's key, which is written before any field so read can check it
            // first.
            parcel.writeInt(identitycollection.put(moviedata));
            (new TypedListConverter()).toParcel(moviedata.cast_members, parcel);
            (new TypedListConverter()).toParcel(moviedata.external_service_links, parcel);
            (new ImagesData.ImagesParcelConverter()).toParcel(moviedata.images, parcel);
            // Writes -1 for a null list, which read turns back into null rather than an empty
            // list.
            if (moviedata.studios == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(moviedata.studios.size());
                for (StudioData studio : moviedata.studios)
                    parcel.writeParcelable(studio, flags);
            }
            // From here the order must match read exactly; adding or moving a field on one side
            // only shifts every later value.
            parcel.writeParcelable(moviedata.language, flags);
            (new TypedListConverter()).toParcel(moviedata.countries, parcel);
            parcel.writeParcelable(moviedata.video_file, flags);
            parcel.writeInt(moviedata.duration);
            parcel.writeParcelable(moviedata.trailer, flags);
            parcel.writeString(moviedata.release_date);
            (new TypedListConverter()).toParcel(moviedata.genres, parcel);
            (new TypedListConverter()).toParcel(moviedata.ratings, parcel);
            parcel.writeString(moviedata.original_name);
            (new TypedListConverter()).toParcel(moviedata.certification_ratings, parcel);
            parcel.writeParcelable(moviedata.external_catalog, flags);
            parcel.writeString(moviedata.slug);
            parcel.writeInt(moviedata.production_year);
            parcel.writeString(moviedata.name);
            parcel.writeInt(moviedata.flags);
            parcel.writeString(moviedata.description);
            parcel.writeString(moviedata.id);
        }
    }
}
