/*
 * Holds the data of one serial, an IVodItem with cast, seasons, ratings, images, trailers and
 * other catalog details, and can be sent across processes as an Android Parcelable. Its fields are
 * package-private, so the Parceler wrapper in this package reads and writes them directly. Its own
 * writeToParcel and Parcel constructor give a second, separate format. Getters replace null with
 * an empty list, an empty string or a shared EMPTY instance. sortAndFillCertRatingEpisodes orders
 * the seasons and pushes the serial's certification ratings down to them.
 */
package com.talnemex.data;

import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.talnemex.data.epgapi.CastMemberData;
import com.talnemex.data.epgapi.CertificationRatingData;
import com.talnemex.v2.core.parceler.TypedListConverter;
import com.talnemex.v3.items.IVodItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;
import org.parceler.ParcelPropertyConverter;

@Parcel(Parcel.Serialization.FIELD)
public class SerialData extends BaseTvItem implements IVodItem
{
	/**
	 * Shared placeholder built by the no-arg constructor, so every field keeps its default; any
	 * change to it is seen by every user of EMPTY.
	 */
	@NonNull
    public final static SerialData EMPTY = new SerialData();

	/**
	 * The value describeContents returns for this class.
	 */
	public final static int TYPE = 3;

    /**
     * A field marked with a converter is handed to that converter by the Parceler wrapper; the
     * wrapper writes the other fields itself.
     */
    @ParcelPropertyConverter(TypedListConverter.class)
    List<CastMemberData> cast_members;
    @ParcelPropertyConverter(TypedListConverter.class)
    List<CertificationRatingData> certification_ratings;
    ExternalCatalog external_catalog;
    @ParcelPropertyConverter(TypedListConverter.class)
    List<RatingData> external_service_links;
    @ParcelPropertyConverter(TypedListConverter.class)
    List<GenreData> genres;
    ArrayList<String> markers;
    @ParcelPropertyConverter(TypedListConverter.class)
    List<SeasonData> seasons;
    String slogan;
    @ParcelPropertyConverter(ImagesData.ImagesParcelConverter.class)
    ImagesData images;
    @ParcelPropertyConverter(TypedListConverter.class)
    List<CountryData> countries;
    TrailerData trailer;
    String release_date;
    String slug;
    TrailerData teaser;
    @ParcelPropertyConverter(TypedListConverter.class)
    List<RatingData> ratings;
    LanguageData language;
    String original_name;
    int production_year;
    List<StudioData> studios;

    /**
     * Leaves every field at its default; EMPTY uses it, and the Parceler wrapper then fills the
     * fields one by one.
     */
    @ParcelConstructor
	SerialData() {} // for parcel deserialization

	@NonNull
	@Override
	public ExternalCatalog getExternalCatalog()
	{
		return external_catalog == null ? ExternalCatalog.EMPTY : external_catalog;
	}

	@NonNull
	@Override
	public List<CastMemberData> getCastMembers()
	{
		// A null list yields a new empty list on each call, so items added to it are not kept; a
		// non-null list is returned as is, and changes to it reach this object.
		return cast_members == null ? new ArrayList<>(0) : cast_members;
	}

	@NonNull
	@Override
	public List<CertificationRatingData> getCertificationRatings()
	{
		return certification_ratings == null ? new ArrayList<>(0) : certification_ratings;
	}

	@NonNull
	public List<RatingData> getExternalServiceLinks()
	{
		return external_service_links == null ? new ArrayList<>(0) : external_service_links;
	}

	@NonNull
	@Override
	public List<GenreData> getGenres()
	{
		return genres == null ? new ArrayList<>(0) : genres;
	}

	@NonNull
	public List<SeasonData> getSeasons()
	{
		return seasons == null ? new ArrayList<>(0) : seasons;
	}

	@NonNull
	@Override
	public ImagesData getImages()
	{
		return images == null ? ImagesData.EMPTY : images;
	}

	@NonNull
	public LanguageData getLanguage()
	{
		return language == null ? LanguageData.EMPTY : language;
	}

	@NonNull
	public ArrayList<String> getMarkers()
	{
		return markers == null ? new ArrayList<>(0) : markers;
	}

	@NonNull
	@Override
	public String getOriginalName()
	{
		return original_name == null ? "" : original_name;
	}

	@NonNull
	@Override
	public List<CountryData> getCountries()
	{
		return countries == null ? new ArrayList<>(0) : countries;
	}

	@Override
	public int getProductionYear()
	{
		return production_year;
	}

	@NonNull
	@Override
	public List<RatingData> getRatings()
	{
		return ratings == null ? new ArrayList<>(0) : ratings;
	}

	@NonNull
	@Override
	public String getReleaseDate()
	{
		return release_date == null ? "" : release_date;
	}

	@NonNull
	public String getSlogan() {
        return slogan == null ? "" : slogan;
    }

	@NonNull
	public String getSlug() {
		return slug == null ? "" : slug;
	}

	@NonNull
	public TrailerData getTeaser() {
		return teaser == null ? TrailerData.EMPTY : teaser;
	}

	@NonNull
	public TrailerData getTrailer() {
		return trailer == null ? TrailerData.EMPTY : trailer;
	}

	@NonNull
	@Override
	public List<StudioData> getStudios() {
		// Unlike the other list getters, this fallback is Collections.emptyList(), which throws on
		// add or remove.
		return studios == null ? Collections.emptyList() : studios;
	}

	/**
	 * Builds a serial with just a name; the superclass gets null for its next two arguments and 0
	 * for the last, and every serial field keeps its default.
	 */
	public SerialData(String nameParam) {
		super(nameParam, null, null, 0);
	}

    /**
     * Sorts seasons in place with SeasonData.COMPARATOR, then sorts each season's episodes and
     * hands every season this same certification_ratings list, even when it is null.
     */
    public void sortAndFillCertRatingEpisodes()
    {
        if (seasons != null)
        {
            Collections.sort(seasons, SeasonData.COMPARATOR);
            for (SeasonData sd : seasons)
            {
                sd.sortEpisodes();
                //now data about certification_ratings is in serial and need to set it to its seasons/episodes to know which of them are inappropriate
                sd.setEpisodesCertRating(certification_ratings);
            }
        }
    }

	@Override
    public int describeContents()
    {
        // Reports the serial type constant through the Parcelable hook.
        return TYPE;
    }

    @Override
    public boolean mayBeInappropriate()
    {
        // Decided only by the serial's certification ratings, passed as they stand, null included.
        return CertificationRatingData.mayBeInappropriate(certification_ratings);
    }

    //=====mandatory Parcelable stuff===============================================================
    @Override
	public void writeToParcel(android.os.Parcel dest, int flags)
	{
		// The superclass writes its part first; after that, the order of writes must match the
		// Parcel constructor exactly, since the values carry no names.
		super.writeToParcel(dest, flags);
		// writeTypedList and writeStringList record a null list as -1, and the matching create
		// calls return null for it, so null survives the round trip.
		dest.writeTypedList(cast_members);
		dest.writeTypedList(certification_ratings);
		dest.writeTypedList(external_service_links);
		dest.writeTypedList(genres);
		dest.writeTypedList(seasons);
		writeParcelableItem(images, flags, dest);
		dest.writeTypedList(countries);
		writeParcelableItem(language, flags, dest);
		dest.writeStringList(markers);
		dest.writeString(original_name);
		dest.writeInt(production_year);
		dest.writeTypedList(ratings);
		dest.writeString(release_date);
		dest.writeString(slogan);
		dest.writeString(slug);
		writeParcelableItem(teaser, flags, dest);
		writeParcelableItem(trailer, flags, dest);
		writeParcelableItem(external_catalog, flags, dest);
		dest.writeTypedList(studios);
	}

	protected SerialData(android.os.Parcel in) {
		// Reads back in the order writeToParcel used, starting with the superclass part.
		super(in);
        cast_members = in.createTypedArrayList(CastMemberData.CREATOR);
        certification_ratings = in.createTypedArrayList(CertificationRatingData.CREATOR);
        external_service_links = in.createTypedArrayList(RatingData.CREATOR);
        genres = in.createTypedArrayList(GenreData.CREATOR);
        seasons = in.createTypedArrayList(SeasonData.CREATOR);
		images = readParcelableItem(in, ImagesData.CREATOR);
        countries = in.createTypedArrayList(CountryData.CREATOR);
		language = readParcelableItem(in, LanguageData.CREATOR);
		markers = in.createStringArrayList();
		original_name = in.readString();
		production_year = in.readInt();
        ratings = in.createTypedArrayList(RatingData.CREATOR);
		release_date = in.readString();
		slogan = in.readString();
		slug = in.readString();
		teaser = readParcelableItem(in, TrailerData.CREATOR);
		trailer = readParcelableItem(in, TrailerData.CREATOR);
		external_catalog = readParcelableItem(in, ExternalCatalog.CREATOR);
		studios = in.createTypedArrayList(StudioData.CREATOR);
    }

    public static final Parcelable.Creator<SerialData> CREATOR = new Parcelable.Creator<SerialData>()
    {
		@Override
        public SerialData createFromParcel(android.os.Parcel in)
        {
            return new SerialData(in);
        }

	    @Override
	    public SerialData[] newArray(int size) {
		    return new SerialData[size];
	    }
    };
}
