/*
 * Represents one scheduled event on a channel: start and end as date strings, text fields, a
 * channel reference, a program, lists of cast, genres and ratings, images, and a separately
 * attached loaded channel. Getters replace null with "", empty lists or EMPTY instances. Start and
 * end Dates and their time labels are parsed and formatted on first use and cached in transient
 * fields, and prepareLabels fills that cache ahead of time. Two parcel formats exist: Parceler
 * field serialization through the wrapper class, and this class's own writeToParcel and Parcel
 * constructor. equals and hashCode compare only text fields.
 */
package com.talnemex.data.epgapi;

import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.media.RatingCompat;
import android.text.format.DateFormat;

import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.mediacontent.Event;
import com.talnemex.baselib.mediacontent.ImageMap;
import com.talnemex.baselib.mediacontent.Plan;
import com.talnemex.baselib.parcelables.BaseParcelable;
import com.talnemex.baselib.parcelables.IImage;
import com.talnemex.content.IGenreContent;
import com.talnemex.data.ChannelData;
import com.talnemex.data.GenreData;
import com.talnemex.data.ImageData;
import com.talnemex.data.ImagesData;
import com.talnemex.data.SimpleTvItem;
import com.talnemex.utils.DateFormatHelper;
import com.talnemex.v2.core.parceler.TypedListConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;
import org.parceler.ParcelPropertyConverter;
import org.parceler.Transient;

import rx.Observable;

@Parcel(Parcel.Serialization.FIELD)
public class EventData extends BaseParcelable implements Event, IGenreContent {

    public static final int TYPE = 2;
    /**
     * Shared instance with all fields null; getters give "" or empty values, and the date getters
     * depend on what parsing a null string returns.
     */
    public static final EventData EMPTY = new EventData();

    String id;
    String start_at;
    String end_at;
    String name;
    String season_number;
    String episode_number;
    String description;
    String object;
    SimpleTvItem channel;
    String subtitle;
    ProgramData program;

    @ParcelPropertyConverter(TypedListConverter.class)
    List<CastMemberData> cast_members;

    @ParcelPropertyConverter(TypedListConverter.class)
    List<GenreData> genres;

    @ParcelPropertyConverter(ImagesData.ImagesParcelConverter.class)
    ImagesData images;

    @ParcelPropertyConverter(TypedListConverter.class)
    List<CertificationRatingData> certification_ratings;

    /**
     * These caches are skipped by Parceler and not written by writeToParcel, so they are rebuilt
     * after unparcelling. They are only filled when null and never cleared, so changing start_at
     * or end_at after a getter ran keeps the old values.
     */
    @Transient
    private Date mStartDate;
    @Transient
    private Date mEndDate;
    @Transient
    private String mStartTimeLabel;
    @Transient
    private String mEndTimeLabel;

    /**
     * Not marked transient, so both parcel formats carry it; it is set only through
     * setLoadedChannel or unparcelling.
     */
    private ChannelData mLoadedChannel;

    @ParcelConstructor
    public EventData() {
    }

    /**
     * Builds an event with only start and end, a channel reference holding just the id, and the
     * fixed id "id_unavailable". Name, description and the lists stay null, so their getters
     * return "" or empty lists.
     */
    public static EventData createUnavailable(Date start, Date end, String channelId) {
        EventData event = new EventData();
        event.start_at = DateFormatHelper.formatDateString(start);
        event.end_at = DateFormatHelper.formatDateString(end);
        event.channel = new SimpleTvItem(channelId);
        event.id = "id_unavailable";
        return event;
    }

    /**
     * Reads in exactly the order writeToParcel writes: nine strings, channel, program, cast,
     * genres, images, ratings, then the loaded channel.
     */
    protected EventData(android.os.Parcel in) {
        id = in.readString();
        start_at = in.readString();
        end_at = in.readString();
        name = in.readString();
        season_number = in.readString();
        episode_number = in.readString();
        description = in.readString();
        object = in.readString();
        subtitle = in.readString();
        channel = readParcelableItem(in, SimpleTvItem.CREATOR);
        program = readParcelableItem(in, ProgramData.CREATOR);

        // writeToParcel replaces null cast and genre lists with empty ones, so these two always
        // come back as lists, never null.
        cast_members = in.createTypedArrayList(CastMemberData.CREATOR);
        genres = in.createTypedArrayList(GenreData.CREATOR);
        images = readParcelableItem(in, ImagesData.CREATOR);
        certification_ratings = in.createTypedArrayList(CertificationRatingData.CREATOR);

        mLoadedChannel = readParcelableItem(in, ChannelData.CREATOR);
    }

    @NonNull
    @Override
    public List<CertificationRatingData> getCertificationRatings() {
        return certification_ratings == null
                ? Collections.<CertificationRatingData>emptyList()
                : certification_ratings;
    }

    /**
     * Picks the first rating, or the shared empty rating when there is none.
     */
    public CertificationRatingData getCertificationRating() {
        List<CertificationRatingData> ratings = getCertificationRatings();
        return ratings.isEmpty() ? CertificationRatingData.EMPTY : ratings.get(0);
    }

    @NonNull
    public List<CastMemberData> getCastMembers() {
        return cast_members == null
                ? Collections.<CastMemberData>emptyList()
                : cast_members;
    }

    @NonNull
    @Override
    public List<GenreData> getGenres() {
        return genres == null
                ? Collections.<GenreData>emptyList()
                : genres;
    }

    @NonNull
    public ImagesData getImages() {
        return images == null
                ? ImagesData.EMPTY
                : images;
    }

    @NonNull
    @Override
    public String getId() {
        return id == null ? "" : id;
    }

    @NonNull
    public String getStartAt() {
        return start_at == null ? "" : start_at;
    }

    @NonNull
    public String getEndAt() {
        return end_at == null ? "" : end_at;
    }

    @NonNull
    @Override
    public String getName() {
        return name == null ? "" : name;
    }

    /**
     * True if any rating is flagged; a null or empty list gives false.
     */
    @Override
    public boolean mayBeInappropriate() {
        return CertificationRatingData.mayBeInappropriate(certification_ratings);
    }

    @NonNull
    public String getSeasonNumber() {
        return season_number == null ? "" : season_number;
    }

    @NonNull
    public String getEpisodeNumber() {
        return episode_number == null ? "" : episode_number;
    }

    /**
     * Calls the four lazy getters so both dates are parsed and both labels formatted now, rather
     * than on first read.
     */
    public void prepareLabels() {
        getStartDate();
        getEndDate();
        getStartTimeLabel();
        getEndTimeLabel();
    }

    /**
     * Parsed from start_at on the first call, then served from the cache.
     */
    @Override
    public Date getStartDate() {
        if (mStartDate == null)
            mStartDate = DateFormatHelper.parseDateString(start_at);
        return mStartDate;
    }

    @Override
    public Date getEndDate() {
        if (mEndDate == null)
            mEndDate = DateFormatHelper.parseDateString(end_at);
        return mEndDate;
    }

    /**
     * DateFormat.getTimeFormat follows the device's 12- or 24-hour setting at the time of the
     * first call; the cached label does not follow later changes.
     */
    public String getStartTimeLabel() {
        if (mStartTimeLabel == null)
            mStartTimeLabel = DateFormat.getTimeFormat(ApplicationBase.getInstance()).format(getStartDate());
        return mStartTimeLabel;
    }

    public String getEndTimeLabel() {
        if (mEndTimeLabel == null)
            mEndTimeLabel = DateFormat.getTimeFormat(ApplicationBase.getInstance()).format(getEndDate());
        return mEndTimeLabel;
    }

    /**
     * Builds the time labels through their getters, so printing an event also parses and caches
     * its dates and needs the ApplicationBase instance.
     */
    @Override
    public String toString() {
        return "EventData{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", mStartDate='" + getStartTimeLabel() + '\'' +
                ", mEndDate='" + getEndTimeLabel() + '\'' +
                '}';
    }

    @NonNull
    @Override
    public ImageMap getImageMap() {
        return getImages();
    }

    /**
     * Half-open interval in milliseconds: with start 1000 and end 2000, a time of 1000 is current
     * and 2000 is not.
     */
    @Override
    public boolean isCurrent(long currentTime) {
        return currentTime >= getStartDate().getTime() && currentTime < getEndDate().getTime();
    }

    @Override
    public String getTitle() {
        return getName();
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @NonNull
    @Override
    public String getDescription() {
        return description == null ? "" : description;
    }

    @NonNull
    public String getObject() {
        return object == null ? "" : object;
    }

    @Override
    public String getChannelId() {
        // Returns "" when no channel is set, otherwise the channel's own id.
        return channel == null ? "" : channel.getId();
    }

    public String getChannelName() {
        return channel == null ? "" : channel.getName();
    }

    @NonNull
    public ProgramData getProgram() {
        return program == null ? ProgramData.EMPTY : program;
    }

    @Override
    public int describeContents() {
        return TYPE;
    }

    /**
     * Writes in the order the Parcel constructor reads. This order differs from the Parceler
     * wrapper's, so each format must be read back by its own path.
     */
    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(start_at);
        dest.writeString(end_at);
        dest.writeString(name);
        dest.writeString(season_number);
        dest.writeString(episode_number);
        dest.writeString(description);
        dest.writeString(object);
        dest.writeString(subtitle);
        writeParcelableItem(channel, flags, dest);
        writeParcelableItem(program, flags, dest);

        // A null list is written as an empty list so the constructor's createTypedArrayList
        // returns an empty list.
        if (cast_members == null) {
            dest.writeTypedList(new ArrayList<CastMemberData>(0));
        } else {
            dest.writeTypedList(cast_members);
        }
        if (genres == null) {
            dest.writeTypedList(new ArrayList<GenreData>(0));
        } else {
            dest.writeTypedList(genres);
        }
        writeParcelableItem(images, flags, dest);
        // Unlike cast and genres, a null ratings list is passed straight through; Android's Parcel
        // writes -1 for it and createTypedArrayList then yields null, which
        // getCertificationRatings turns into an empty list.
        dest.writeTypedList(certification_ratings);
        writeParcelableItem(mLoadedChannel, flags, dest);
    }

    public static final Parcelable.Creator<EventData> CREATOR = new Parcelable.Creator<EventData>() {
        @Override
        public EventData createFromParcel(android.os.Parcel in) {
            return new EventData(in);
        }

        @Override
        public EventData[] newArray(int size) {
            return new EventData[size];
        }
    };

    /**
     * Compares id, start, end, name, subtitle, season, episode and description. Channel, program,
     * lists, images and object are ignored, so events differing only in those are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EventData)) return false;

        EventData eventData = (EventData) o;

        if (id != null ? !id.equals(eventData.id) : eventData.id != null) return false;
        if (start_at != null ? !start_at.equals(eventData.start_at) : eventData.start_at != null)
            return false;
        if (end_at != null ? !end_at.equals(eventData.end_at) : eventData.end_at != null)
            return false;
        if (name != null ? !name.equals(eventData.name) : eventData.name != null) return false;
        if (subtitle != null ? !subtitle.equals(eventData.subtitle) : eventData.subtitle != null)
            return false;
        if (season_number != null ? !season_number.equals(eventData.season_number) : eventData.season_number != null)
            return false;
        if (episode_number != null ? !episode_number.equals(eventData.episode_number) : eventData.episode_number != null)
            return false;
        return description != null ? description.equals(eventData.description) : eventData.description == null;

    }

    /**
     * Built only from the fields equals compares, so equal events get equal hashes.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (start_at != null ? start_at.hashCode() : 0);
        result = 31 * result + (end_at != null ? end_at.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (subtitle != null ? subtitle.hashCode() : 0);
        result = 31 * result + (season_number != null ? season_number.hashCode() : 0);
        result = 31 * result + (episode_number != null ? episode_number.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        return result;
    }

    /**
     * Looks the key up in images, or returns the empty image when there are no images.
     */
    public IImage getImage(String image) {
        return images != null ? images.getImage(image) : ImageData.EMPTY;
    }

    /**
     * The following Event methods return fixed values, either null or 0, independent of the
     * fields; the images this class holds are reached through getImage or getImageMap.
     */
    @Nullable
    @Override
    public IImage getTvImage(int epgImageType) {
        return null;
    }

    @Override
    public int getPlanState() {
        return 0;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @NonNull
    @Override
    public String getProductionYear() {
        return null;
    }

    @NonNull
    @Override
    public List<? extends Plan> getAvailablePlans() {
        return null;
    }

    @NonNull
    @Override
    public RatingCompat getMediaRating() {
        return null;
    }

    @NonNull
    @Override
    public Observable<Boolean> getFavouriteState() {
        return null;
    }

    @NonNull
    @Override
    public Observable<Boolean> setFavouriteState(boolean state) {
        return null;
    }

    /**
     * Kept apart from channel, which holds only a SimpleTvItem; nothing in this class fills it
     * except this setter and unparcelling.
     */
    public void setLoadedChannel(ChannelData loadedChannel) {
        mLoadedChannel = loadedChannel;
    }

    public ChannelData getLoadedChannel() {
        return mLoadedChannel;
    }
}
