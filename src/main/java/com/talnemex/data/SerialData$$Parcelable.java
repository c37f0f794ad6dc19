/*
 * Converts a SerialData to and from an Android Parcel for the Parceler library. It is a wrapper
 * that holds one instance, plus a CREATOR that rebuilds one. write and read walk the same fields
 * in the same fixed order, so adding, removing or moving a field means changing both methods
 * together, or every later value is read from the wrong place. An IdentityCollection carries
 * object keys through one write or one read, so an object met again is sent as its key alone. This
 * format differs from the one SerialData.writeToParcel produces, so a parcel must be read by the
 * path that wrote it.
 */
package com.talnemex.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnemex.data.epgapi.CastMemberData;
import com.talnemex.data.epgapi.CertificationRatingData;
import com.talnemex.v2.core.parceler.TypedListConverter;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SerialData$$Parcelable
    implements Parcelable, ParcelWrapper<SerialData>
{

    /**
     * The instance this wrapper holds; it is set once in the constructor, written by writeToParcel
     * and returned by getParcel.
     */
    private SerialData serialData$$0;
    public static final android.os.Parcelable.Creator<SerialData$$Parcelable> CREATOR = new Creator<SerialData$$Parcelable>() {


        @Override
        public SerialData$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level read starts an empty identity map, so shared references are resolved
            // only within a single parcel.
            return new SerialData$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public SerialData$$Parcelable[] newArray(int size) {
            return new SerialData$$Parcelable[size];
        }

    }
    ;

    public SerialData$$Parcelable(SerialData serialData) {
        serialData$$0 = serialData;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // A fresh identity map per call, so repeats are detected only among objects reached inside
        // this one write.
        write(serialData$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(SerialData serialData, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for an object not yet in the map; a known object is written as its key
        // alone and read back as the same instance.
        int identity = identityMap.getKey(serialData);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put registers the object and returns its new key, which goes first so read can tell
            // a new object from a back reference; the fields follow in the order read expects.
            parcel.writeInt(identityMap.put(serialData));
            new TypedListConverter().toParcel(serialData.cast_members, parcel);
            new TypedListConverter().toParcel(serialData.external_service_links, parcel);
            new TypedListConverter().toParcel(serialData.seasons, parcel);
            new ImagesData.ImagesParcelConverter().toParcel(serialData.images, parcel);
            // Studios are length-prefixed: -1 stands for a null list and N for N entries, so a
            // null list comes back as null and an empty list as an empty list.
            if (serialData.studios == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(serialData.studios.size());
                for (StudioData studio : serialData.studios) {
                    parcel.writeParcelable(studio, flags);
                }
            }
            // Nested Parcelable fields go through their own writeToParcel, outside this identity
            // map, so if trailer and teaser were one object it would be written twice and read
            // back as two separate objects.
            parcel.writeParcelable(serialData.language, flags);
            new TypedListConverter().toParcel(serialData.countries, parcel);
            parcel.writeParcelable(serialData.trailer, flags);
            parcel.writeString(serialData.release_date);
            new TypedListConverter().toParcel(serialData.genres, parcel);
            new TypedListConverter().toParcel(serialData.ratings, parcel);
            parcel.writeString(serialData.original_name);
            new TypedListConverter().toParcel(serialData.certification_ratings, parcel);
            // Same -1 convention as studios; for example ["a", "b"] is written as 2, "a", "b".
            if (serialData.markers == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(serialData.markers.size());
                for (String marker : serialData.markers) {
                    parcel.writeString(marker);
                }
            }
            parcel.writeParcelable(serialData.external_catalog, flags);
            parcel.writeString(serialData.slogan);
            parcel.writeString(serialData.slug);
            parcel.writeInt(serialData.production_year);
            parcel.writeParcelable(serialData.teaser, flags);
            parcel.writeString(serialData.name);
            // The last four values are the fields inherited from the superclass, written after the
            // serial's own fields.
            parcel.writeInt(serialData.flags);
            parcel.writeString(serialData.description);
            parcel.writeString(serialData.id);
        }
    }

    public int describeContents() {
        return  0;
    }

    public SerialData getParcel() {
        return serialData$$0;
    }

    /**
     * Rebuilds a SerialData, or returns the instance already built for the key read first; values
     * must be consumed in exactly the order write produced them.
     */
    public static SerialData read(Parcel parcel, IdentityCollection identityMap) {
        SerialData serialData;
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved key means that object is still being built, so a reference back to it
            // cannot be resolved and reading stops with an exception.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            serialData = ((SerialData) identityMap.get(identity));
        } else {
            // The blank object is registered under a reserved key before any field is read, so a
            // reference back to it met during its own read is caught as a loop.
            int reserved = identityMap.reserve();
            serialData = new SerialData();
            identityMap.put(reserved, serialData);
            java.util.List<CastMemberData> castMembers;
            castMembers = new TypedListConverter().fromParcel(parcel);
            serialData.cast_members = castMembers;
            java.util.List<RatingData> externalServiceLinks;
            externalServiceLinks = new TypedListConverter().fromParcel(parcel);
            serialData.external_service_links = externalServiceLinks;
            java.util.List<SeasonData> seasons;
            seasons = new TypedListConverter().fromParcel(parcel);
            serialData.seasons = seasons;
            ImagesData images;
            images = new ImagesData.ImagesParcelConverter().fromParcel(parcel);
            serialData.images = images;
            java.util.ArrayList<StudioData> studios;
            int studiosSize = parcel.readInt();
            if (studiosSize < 0) {
                studios = null;
            } else {
                studios = new ArrayList<StudioData>(studiosSize);
                for (int index = 0; index < studiosSize; index++) {
                    // Nested objects load with this class's class loader, which must be able to
                    // see their classes for their CREATOR to be found.
                    studios.add(((StudioData) parcel.readParcelable(SerialData$$Parcelable.class.getClassLoader())));
                }
            }
            serialData.studios = studios;
            LanguageData language;
            language = ((LanguageData) parcel.readParcelable(SerialData$$Parcelable.class.getClassLoader()));
            serialData.language = language;
            java.util.List<CountryData> countries;
            countries = new TypedListConverter().fromParcel(parcel);
            serialData.countries = countries;
            TrailerData trailer;
            trailer = ((TrailerData) parcel.readParcelable(SerialData$$Parcelable.class.getClassLoader()));
            serialData.trailer = trailer;
            String releaseDate;
            releaseDate = parcel.readString();
            serialData.release_date = releaseDate;
            java.util.List<GenreData> genres;
            genres = new TypedListConverter().fromParcel(parcel);
            serialData.genres = genres;
            java.util.List<RatingData> ratings;
            ratings = new TypedListConverter().fromParcel(parcel);
            serialData.ratings = ratings;
            String originalName;
            originalName = parcel.readString();
            serialData.original_name = originalName;
            java.util.List<CertificationRatingData> certificationRatings;
            certificationRatings = new TypedListConverter().fromParcel(parcel);
            serialData.certification_ratings = certificationRatings;
            java.util.ArrayList<String> markers;
            int markersSize = parcel.readInt();
            if (markersSize < 0) {
                markers = null;
            } else {
                markers = new ArrayList<String>(markersSize);
                for (int index = 0; index < markersSize; index++) {
                    markers.add(parcel.readString());
                }
            }
            serialData.markers = markers;
            ExternalCatalog externalCatalog;
            externalCatalog = ((ExternalCatalog) parcel.readParcelable(SerialData$$Parcelable.class.getClassLoader()));
            serialData.external_catalog = externalCatalog;
            String slogan;
            slogan = parcel.readString();
            serialData.slogan = slogan;
            String slug;
            slug = parcel.readString();
            serialData.slug = slug;
            int productionYear;
            productionYear = parcel.readInt();
            serialData.production_year = productionYear;
            TrailerData teaser;
            teaser = ((TrailerData) parcel.readParcelable(SerialData$$Parcelable.class.getClassLoader()));
            serialData.teaser = teaser;
            String name;
            name = parcel.readString();
            serialData.name = name;
            int itemFlags;
            itemFlags = parcel.readInt();
            serialData.flags = itemFlags;
            String description;
            description = parcel.readString();
            serialData.description = description;
            String id;
            id = parcel.readString();
            serialData.id = id;
            // Once filled, the object is stored under the key read from the parcel, so later back
            // references to that key return this instance.
            identityMap.put(identity, serialData);
        }
        return serialData;
    }

}
