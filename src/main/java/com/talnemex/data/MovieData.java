/*
 * Holds one movie's catalog data and exposes it through IVodItem with getters that fall back to
 * empty lists, empty strings or shared EMPTY objects instead of null. It has two separate parcel
 * formats. The field-based one is handled by MovieData$$Parcelable and steered by the
 * @ParcelPropertyConverter annotations. The other is its own Parcelable form, made of CREATOR,
 * writeToParcel and the protected Parcel constructor, which chain to BaseTvItem first. The two
 * formats order fields differently, so data written by one cannot be read by the other.
 */
package com.talnemex.data;

import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.talnemex.data.epgapi.CastMemberData;
import com.talnemex.data.epgapi.CertificationRatingData;
import com.talnemex.v2.core.parceler.TypedListConverter;
import com.talnemex.v3.items.IVodItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.parceler.ParcelConstructor;
import org.parceler.ParcelPropertyConverter;

@org.parceler.Parcel(org.parceler.Parcel.Serialization.FIELD)
public class MovieData extends BaseTvItem implements IVodItem {
    /**
     * Value this class reports from describeContents.
     */
    public static final int TYPE = 1;

    /**
     * Shared instance built with the no-argument constructor, so every field keeps its default and
     * the getters return their fallbacks.
     */
    public static final MovieData EMPTY = new MovieData();

    public static final Parcelable.Creator<MovieData> CREATOR = new Parcelable.Creator<MovieData>() {
        @Override
        public MovieData createFromParcel(android.os.Parcel in) {
            return new MovieData(in);
        }

        @Override
        public MovieData[] newArray(int size) {
            return new MovieData[size];
        }
    };
    /**
     * These converters tell the field-based format how to write each list; fields without one are
     * written with plain Parcel calls in the wrapper.
     */
    @ParcelPropertyConverter(TypedListConverter.class)
    List<CastMemberData> cast_members;
    @ParcelPropertyConverter(TypedListConverter.class)
    List<CertificationRatingData> certification_ratings;
    int duration;
    @ParcelPropertyConverter(TypedListConverter.class)
    List<RatingData> external_service_links;
    @ParcelPropertyConverter(TypedListConverter.class)
    List<CountryData> countries;
    @ParcelPropertyConverter(TypedListConverter.class)
    List<GenreData> genres;
    @ParcelPropertyConverter(ImagesData.ImagesParcelConverter.class)
    ImagesData images;
    LanguageData language;
    String original_name;
    int production_year;
    @ParcelPropertyConverter(TypedListConverter.class)
    List<RatingData> ratings;
    String release_date;
    String slug;
    TrailerData trailer;
    ExternalCatalog external_catalog;
    List<StudioData> studios;
    VideoFile video_file;

    /**
     * Package-private constructor used by the field-based reader and by EMPTY; every field starts
     * as null or 0.
     */
    @ParcelConstructor
    MovieData() {
    }

    /**
     * Creates a movie known only by its id; the other base values are passed as null, null and 0.
     */
    public MovieData(String id) {
        super(id, null, null, 0);
    }

    /**
     * Reads this class's own format: base fields first through BaseTvItem, then this class's
     * fields in exactly the order writeToParcel writes them.
     */
    protected MovieData(android.os.Parcel in) {
        super(in);
        cast_members = in.createTypedArrayList(CastMemberData.CREATOR);
        certification_ratings = in.createTypedArrayList(CertificationRatingData.CREATOR);
        // description is read here, between the certification ratings and the duration, because
        // writeToParcel writes it at that position.
        description = in.readString();
        duration = in.readInt();
        external_service_links = in.createTypedArrayList(RatingData.CREATOR);
        countries = in.createTypedArrayList(CountryData.CREATOR);
        genres = in.createTypedArrayList(GenreData.CREATOR);
        // readParcelableItem is the counterpart of writeParcelableItem in writeToParcel and is
        // used for every single nested object.
        images = readParcelableItem(in, ImagesData.CREATOR);
        language = readParcelableItem(in, LanguageData.CREATOR);
        original_name = in.readString();
        production_year = in.readInt();
        ratings = in.createTypedArrayList(RatingData.CREATOR);
        release_date = in.readString();
        slug = in.readString();
        trailer = readParcelableItem(in, TrailerData.CREATOR);
        external_catalog = readParcelableItem(in, ExternalCatalog.CREATOR);
        studios = in.createTypedArrayList(StudioData.CREATOR);
        video_file = readParcelableItem(in, VideoFile.CREATOR);
    }

    @NonNull
    @Override
    public List<CastMemberData> getCastMembers() {
        // A missing list comes back as a new empty list on each call, so adding to the result does
        // not change this movie while the field is null; once the field is set, the stored list
        // itself is returned.
        return cast_members == null ? new ArrayList<CastMemberData>(0) : cast_members;
    }

    @NonNull
    @Override
    public List<CertificationRatingData> getCertificationRatings() {
        return certification_ratings == null ? new ArrayList<CertificationRatingData>(0) : certification_ratings;
    }

    @NonNull
    @Override
    public ExternalCatalog getExternalCatalog() {
        return external_catalog == null ? ExternalCatalog.EMPTY : external_catalog;
    }

    public int getDuration() {
        return duration;
    }

    @NonNull
    @Override
    public List<CountryData> getCountries() {
        return countries == null ? new ArrayList<CountryData>(0) : countries;
    }

    @NonNull
    @Override
    public List<GenreData> getGenres() {
        return genres == null ? new ArrayList<GenreData>(0) : genres;
    }

    @NonNull
    @Override
    public ImagesData getImages() {
        return images == null ? ImagesData.EMPTY : images;
    }

    @NonNull
    public LanguageData getLanguage() {
        return language == null ? LanguageData.EMPTY : language;
    }

    @NonNull
    @Override
    public String getOriginalName() {
        return original_name == null ? "" : original_name;
    }

    @Override
    public int getProductionYear() {
        return production_year;
    }

    @NonNull
    @Override
    public List<RatingData> getRatings() {
        return ratings == null ? new ArrayList<RatingData>(0) : ratings;
    }

    @NonNull
    @Override
    public String getReleaseDate() {
        return release_date == null ? "" : release_date;
    }

    @NonNull
    public String getSlug() {
        return slug == null ? "" : slug;
    }

    @NonNull
    public TrailerData getTrailer() {
        return trailer == null ? TrailerData.EMPTY : trailer;
    }

    @NonNull
    @Override
    public List<StudioData> getStudios() {
        // Unlike the other list getters, this returns the shared immutable empty list, so callers
        // must not add to it when studios is null.
        return studios == null ? Collections.<StudioData>emptyList() : studios;
    }

    /**
     * The only getter here that can return null, so callers must handle a movie with no video
     * file.
     */
    @Nullable
    public VideoFile getVideoFile() {
        return video_file;
    }

    @Override
    public int describeContents() {
        return TYPE;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // Base fields go first so that super(in) in the Parcel constructor reads them before this
        // class's fields.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(cast_members);
        dest.writeTypedList(certification_ratings);
        dest.writeString(description);
        dest.writeInt(duration);
        dest.writeTypedList(external_service_links);
        dest.writeTypedList(countries);
        dest.writeTypedList(genres);
        writeParcelableItem(images, flags, dest);
        writeParcelableItem(language, flags, dest);
        dest.writeString(original_name);
        dest.writeInt(production_year);
        dest.writeTypedList(ratings);
        dest.writeString(release_date);
        dest.writeString(slug);
        writeParcelableItem(trailer, flags, dest);
        writeParcelableItem(external_catalog, flags, dest);
        dest.writeTypedList(studios);
        writeParcelableItem(video_file, flags, dest);
    }

    @Override
    public boolean mayBeInappropriate() {
        // Passes the raw field, which may be null, to the check in CertificationRatingData.
        return CertificationRatingData.mayBeInappropriate(certification_ratings);
    }
}
