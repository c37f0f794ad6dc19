/*
 * A TV channel item: the base id, name, description and flags plus images, slug, genre, live
 * preview image, catch-up availability, synopsis and live stream, exposed through the Channel and
 * content interfaces. Several getters replace a missing value with an empty string or an EMPTY
 * object. The object crosses process boundaries either through its own writeToParcel and Parcel
 * constructor, which list fields in the same order, or through Parceler via the annotated fields
 * and the no-arg constructor.
 */
package com.talnemex.data;

import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.media.RatingCompat;
import android.text.TextUtils;

import com.talnemex.baselib.mediacontent.CertificationRating;
import com.talnemex.baselib.mediacontent.Channel;
import com.talnemex.baselib.mediacontent.ImageMap;
import com.talnemex.baselib.mediacontent.Language;
import com.talnemex.baselib.mediacontent.Plan;
import com.talnemex.baselib.mediacontent.Rating;
import com.talnemex.baselib.parcelables.IImage;
import com.talnemex.content.IContent;
import com.talnemex.content.IGenreContent;
import com.talnemex.content.IImagesContent;
import com.talnemex.v3.items.PeriodItem;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;
import org.parceler.ParcelProperty;
import org.parceler.ParcelPropertyConverter;

import rx.Observable;

@Parcel
public class ChannelData extends BaseTvItem implements Channel, IContent, IGenreContent, IImagesContent {

    public static final int TYPE = 0;

    /**
     * Fields stay package-private so the Parceler wrapper in this package can assign them; the
     * quoted keys name each property for Parceler.
     */
    @ParcelProperty("images")
    @ParcelPropertyConverter(ImagesData.ImagesParcelConverter.class)
    ImagesData images;
    @ParcelProperty("slug")
    String slug;
    @ParcelProperty("genre")
    GenreData genre;
    @ParcelProperty("livePreview")
    ChannelPreviewImageData live_preview;
    @ParcelProperty("catchupAvailability")
    CatchupAvailability catchup_availability;
    @ParcelProperty("synopsis")
    String synopsis;
    @ParcelProperty("liveStream")
    LiveStream live_stream;

    /**
     * Used by the Parceler wrapper and by EMPTY; every field starts null and flags at 0.
     */
    @ParcelConstructor
    ChannelData() {
    }

    public ChannelData(String id) {
        super(id, null, null, 0);
    }

    /**
     * live_stream is not a parameter, so it stays null and getLiveStream returns null for objects
     * built here.
     */
    public ChannelData(String id, String name, String description, int flags, ImagesData images, String slug, GenreData genre, ChannelPreviewImageData live_preview, CatchupAvailability catchup_availability, String synopsis) {
        super(id, name, description, flags);
        this.images = images;
        this.slug = slug;
        this.genre = genre;
        this.live_preview = live_preview;
        this.catchup_availability = catchup_availability;
        this.synopsis = synopsis;
    }

    public static final Parcelable.Creator<ChannelData> CREATOR = new Parcelable.Creator<ChannelData>() {
        public ChannelData createFromParcel(android.os.Parcel source) {
            return new ChannelData(source);
        }

        public ChannelData[] newArray(int size) {
            return new ChannelData[size];
        }
    };

    /**
     * super reads id, name, description and flags first; the rest follow writeToParcel's order,
     * each readParcelableItem matching a writeParcelableItem there.
     */
    protected ChannelData(android.os.Parcel in) {
        super(in);
        this.images = readParcelableItem(in, ImagesData.CREATOR);
        this.slug = in.readString();
        this.genre = readParcelableItem(in, GenreData.CREATOR);
        this.live_preview = readParcelableItem(in, ChannelPreviewImageData.CREATOR);
        this.catchup_availability = readParcelableItem(in, CatchupAvailability.CREATOR);
        this.synopsis = in.readString();
        this.live_stream = readParcelableItem(in, LiveStream.CREATOR);
    }

    /**
     * Returns 0 unless catch-up exists, is marked available and has a period; only then is the
     * period turned into a PeriodItem and converted to the requested unit.
     */
    public long getCatchupAvailabilityPeriod(TimeUnit timeUnit) {
        return catchup_availability != null && catchup_availability.isAvailable() && catchup_availability.getPeriod() != null ? PeriodItem.fromData(catchup_availability.getPeriod()).toTimeInterval(timeUnit) : 0;
    }

    public void setImages(ImagesData images) {
        this.images = images;
    }

    @Override
    public ImageData getLivePreview() {
        // A missing preview falls back to ImageData.EMPTY instead of null.
        return live_preview == null ? ImageData.EMPTY : live_preview;
    }

    @Nullable
    public String getSynopsis() {
        return synopsis;
    }

    @Override
    @NonNull
    public String getEpgId() {
        // The channel id serves as its EPG id, with null mapped to an empty string by getId.
        return getId();
    }

    @Override
    @NonNull
    public ImagesData getImages() {
        return images == null ? ImagesData.EMPTY : images;
    }

    @NonNull
    public String getSlug() {
        return slug == null ? "" : slug;
    }

    @NonNull
    public GenreData getGenre() {
        return genre == null ? GenreData.EMPTY : genre;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        writeParcelableItem(images, flags, dest);
        dest.writeString(this.slug);
        writeParcelableItem(genre, flags, dest);
        writeParcelableItem(live_preview, flags, dest);
        writeParcelableItem(catchup_availability, flags, dest);
        dest.writeString(this.synopsis);
        writeParcelableItem(live_stream, flags, dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Built with the no-arg constructor, so its id is null and isEmpty returns true for it.
     */
    public static final ChannelData EMPTY = new ChannelData();

    @Override
    public List<GenreData> getGenres() {
        // A channel carries at most one genre, so this list holds zero or one element.
        return genre == null ? Collections.emptyList() : Collections.singletonList(genre);
    }

    @Override
    public boolean mayBeInappropriate() {
        return false;
    }

    @Override
    @NonNull
    public String getTitle() {
        return getName();
    }

    @Override
    @NonNull
    public String getSubtitle() {
        return null;
    }

    @Override
    @NonNull
    public Language getLanguage() {
        return null;
    }

    @Override
    @NonNull
    public Rating getRating() {
        return null;
    }

    @Override
    @NonNull
    public List<? extends CertificationRating> getCertificationRatings() {
        return null;
    }

    @Override
    @NonNull
    public String getProductionYear() {
        return null;
    }

    @Override
    @NonNull
    public ImageMap getImageMap() {
        // Same images as getImages, including the EMPTY fallback.
        return getImages();
    }

    @Override
    @NonNull
    public RatingCompat getMediaRating() {
        return null;
    }

    @Override
    @NonNull
    public List<? extends Plan> getAvailablePlans() {
        return null;
    }

    @Override
    public int getPlanState() {
        return 0;
    }

    @Nullable
    public LiveStream getLiveStream() {
        return live_stream;
    }

    @Nullable
    @Override
    public IImage getTvImage(int streamType) {
        return null;
    }

    @NonNull
    @Override
    public Observable<Boolean> getFavouriteState() {
        return null;
    }

    @NonNull
    @Override
    public Observable<Boolean> setFavouriteState(boolean isFavorite) {
        return null;
    }

    /**
     * Checks the raw id field, so both a null id and an empty id count as empty.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(id);
    }

    @Override
    public int getDuration() {
        return 0;
    }
}
