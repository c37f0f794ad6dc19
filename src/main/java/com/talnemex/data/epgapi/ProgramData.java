/*
 * Models a program with its name, texts, cast, genres, certification ratings, images, production
 * countries and year, and exposes it through IGenreContent. It can be parcelled through Parceler,
 * where ProgramData$$Parcelable reads and writes the fields directly. It can also be parcelled
 * through its own CREATOR, constructor and writeToParcel. The two paths use different field
 * orders, so a parcel must be read by the same path that wrote it. Getters replace null with an
 * empty string, a new empty list, ImagesData.EMPTY or CertificationRatingData.EMPTY.
 */
package com.talnemex.data.epgapi;

import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.talnemex.baselib.parcelables.BaseParcelable;
import com.talnemex.content.IGenreContent;
import com.talnemex.data.GenreData;
import com.talnemex.data.ImagesData;
import com.talnemex.v2.core.parceler.TypedListConverter;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;
import org.parceler.ParcelPropertyConverter;

@Parcel
public class ProgramData extends BaseParcelable implements IGenreContent {

    public static final Parcelable.Creator<ProgramData> CREATOR =
            new Parcelable.Creator<ProgramData>() {
                @Override
                public ProgramData createFromParcel(android.os.Parcel source) {
                    return new ProgramData(source);
                }

                @Override
                public ProgramData[] newArray(int size) {
                    return new ProgramData[size];
                }
            };


    /**
     * A single shared instance with every reference field null and production_year 0, so each
     * getter on it returns its fallback.
     */
    public static final ProgramData EMPTY = new ProgramData();

    @ParcelPropertyConverter(TypedListConverter.class)
    List<CastMemberData> cast_members;
    String id;
    @ParcelPropertyConverter(ImagesData.ImagesParcelConverter.class)
    ImagesData images;
    @ParcelPropertyConverter(TypedListConverter.class)
    List<GenreData> genres;

    String type;
    String description;
    String name;
    String kind;

    ArrayList<String> production_countries;
    String object;
    @ParcelPropertyConverter(TypedListConverter.class)
    List<CertificationRatingData> certification_ratings;
    String synopsis;
    int production_year;

    @ParcelConstructor
    public ProgramData() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: name, id, synopsis, description, type,
     * the three typed lists, kind, object, production countries, images, then year. Each typed
     * list is read with its own element CREATOR, so a reordering would hand bytes to the wrong
     * reader.
     */
    protected ProgramData(android.os.Parcel in) {
        name = in.readString();
        id = in.readString();
        synopsis = in.readString();
        description = in.readString();
        type = in.readString();
        cast_members = in.createTypedArrayList(CastMemberData.CREATOR);
        certification_ratings = in.createTypedArrayList(CertificationRatingData.CREATOR);
        genres = in.createTypedArrayList(GenreData.CREATOR);
        kind = in.readString();
        object = in.readString();
        production_countries = in.createStringArrayList();
        images = readParcelableItem(in, ImagesData.CREATOR);
        production_year = in.readInt();
    }

    @Override
    @NonNull
    public String getName() {
        return name != null ? name : "";
    }

    @Override
    public boolean mayBeInappropriate() {
        // Passes the raw field, which may be null, to the shared rule in CertificationRatingData,
        // not the empty-list fallback of getCertificationRatings.
        return CertificationRatingData.mayBeInappropriate(certification_ratings);
    }

    @Override
    @NonNull
    public String getId() {
        return id != null ? id : "";
    }

    @NonNull
    public String getSynopsis() {
        return synopsis != null ? synopsis : "";
    }

    @NonNull
    public String getDescription() {
        return description != null ? description : "";
    }

    @NonNull
    public String getType() {
        return type != null ? type : "";
    }

    @NonNull
    public List<CastMemberData> getCastMembers() {
        // A null field gives a new empty list on each call, so items added to the returned list
        // are not kept in this object.
        return cast_members != null ? cast_members : new ArrayList<CastMemberData>(0);
    }

    @NonNull
    public CertificationRatingData getCertificationRating() {
        // Only the first rating is returned; a null or empty list gives
        // CertificationRatingData.EMPTY.
        return certification_ratings != null
                && !certification_ratings.isEmpty() ? certification_ratings.get(0) : CertificationRatingData.EMPTY;
    }

    @NonNull
    public List<CertificationRatingData> getCertificationRatings() {
        return certification_ratings != null ? certification_ratings : new ArrayList<CertificationRatingData>(0);
    }

    @NonNull
    @Override
    public List<GenreData> getGenres() {
        return genres != null ? genres : new ArrayList<GenreData>(0);
    }

    @NonNull
    public String getKind() {
        return kind != null ? kind : "";
    }

    @NonNull
    public String getObject() {
        return object != null ? object : "";
    }

    @NonNull
    public ArrayList<String> getProductionCountries() {
        return production_countries != null ? production_countries : new ArrayList<String>(0);
    }

    @NonNull
    public ImagesData getImages() {
        return images != null ? images : ImagesData.EMPTY;
    }

    /**
     * Returns 0 when the year was never set, since int fields default to 0.
     */
    public int getProductionYear() {
        return production_year;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(id);
        dest.writeString(synopsis);
        dest.writeString(description);
        dest.writeString(type);
        // Each writeTypedList pairs with a createTypedArrayList in the constructor, in the same
        // order; a null list written here is read back as null.
        dest.writeTypedList(cast_members);
        dest.writeTypedList(certification_ratings);
        dest.writeTypedList(genres);
        dest.writeString(kind);
        dest.writeString(object);
        // Pairs with createStringArrayList in the constructor, which returns null for a null list
        // and an ArrayList otherwise.
        dest.writeStringList(production_countries);
        writeParcelableItem(images, flags, dest);
        dest.writeInt(production_year);
    }
}
