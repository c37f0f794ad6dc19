/*
 * Models one episode (duration, number, names, production year, slug, images, markers,
 * certification ratings and a video file) on top of BaseTvItem, and exposes it as IContent. It has
 * two parceling paths. Its own writeToParcel and Parcel constructor first delegate to BaseTvItem
 * and then handle the episode fields in one shared order; separately, the Parceler wrapper is
 * driven by the @Parcel annotations. Most getters substitute an empty value for null, so callers
 * need not check.
 */
package com.talnemex.data;

import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.talnemex.content.IContent;
import com.talnemex.data.epgapi.CertificationRatingData;
import com.talnemex.v2.core.parceler.TypedListConverter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;
import org.parceler.ParcelProperty;
import org.parceler.ParcelPropertyConverter;

@Parcel
public class EpisodeData extends BaseTvItem implements IContent {
    public static final int TYPE = 5;

    public static final Parcelable.Creator<EpisodeData> CREATOR = new Parcelable.Creator<EpisodeData>() {
        @Override
        public EpisodeData createFromParcel(android.os.Parcel in) {
            return new EpisodeData(in);
        }

        @Override
        public EpisodeData[] newArray(int size) {
            return new EpisodeData[size];
        }
    };

    /**
     * Sorts by ascending episode number: comparing number 3 with number 5 gives -2, so episode 3
     * comes first.
     */
    public static final Comparator<EpisodeData> COMPARATOR = new Comparator<EpisodeData>() {
        @Override
        public int compare(EpisodeData o1, EpisodeData o2) {
            return o1.getNumber() - o2.getNumber();
        }
    };

    /**
     * A shared placeholder built with the no-argument constructor, so every field holds its
     * default.
     */
    public static final EpisodeData EMPTY = new EpisodeData();

    @ParcelProperty("duration")
    int duration;

    @ParcelProperty("images")
    @ParcelPropertyConverter(ImagesData.ImagesParcelConverter.class)
    ImagesData images;

    @Nullable
    @ParcelProperty("markets")
    List<String> markers;

    @ParcelProperty("number")
    int number;

    @ParcelProperty("originalName")
    String original_name;

    @ParcelProperty("productionYear")
    int production_year;

    @ParcelProperty("slug")
    String slug;

    @Nullable
    @ParcelProperty("certificationRatings")
    @ParcelPropertyConverter(TypedListConverter.class)
    List<CertificationRatingData> certification_ratings;

    @ParcelProperty("videoFile")
    VideoFile video_file;

    @ParcelConstructor
    EpisodeData() {}

    protected EpisodeData(android.os.Parcel in) {
        // Base-class fields come first because writeToParcel calls super.writeToParcel before
        // writing its own. The remaining fields follow the same order as writeToParcel.
        super(in);
        duration = in.readInt();
        // readParcelableItem is the counterpart of the writeParcelableItem calls used for images
        // and video_file in writeToParcel.
        images = readParcelableItem(in, ImagesData.CREATOR);
        // createStringArrayList and writeStringList both encode null as a -1 length, so a null
        // markers list comes back as null.
        markers = in.createStringArrayList();
        number = in.readInt();
        original_name = in.readString();
        production_year = in.readInt();
        slug = in.readString();
        // createTypedArrayList matches writeTypedList, and a null list written there is read back
        // as null.
        certification_ratings = in.createTypedArrayList(CertificationRatingData.CREATOR);
        video_file = readParcelableItem(in, VideoFile.CREATOR);
    }

    public int getDuration() {
        return duration;
    }

    public @NonNull ImagesData getImages() {
        return images == null ? ImagesData.EMPTY : images;
    }

    public @NonNull List<String> getMarkers() {
        // Returns a fresh empty list when markers is null, so items added to that result are not
        // kept. Otherwise it returns the stored list itself.
        return markers == null ? new ArrayList<String>(0) : markers;
    }

    public int getNumber() {
        return number;
    }

    public @NonNull String getOriginalName() {
        return original_name == null ? "" : original_name;
    }

    public int getProductionYear() {
        return production_year;
    }

    public @NonNull String getSlug() {
        return slug == null ? "" : slug;
    }

    public @Nullable VideoFile getVideoFile() {
        return video_file;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(duration);
        writeParcelableItem(images, flags, dest);
        dest.writeStringList(markers);
        dest.writeInt(number);
        dest.writeString(original_name);
        dest.writeInt(production_year);
        dest.writeString(slug);
        dest.writeTypedList(certification_ratings);
        writeParcelableItem(video_file, flags, dest);
    }

    @Override
    public int describeContents() {
        return TYPE;
    }

    public List<CertificationRatingData> getCertificationRatings() {
        // Handles null the same way as getMarkers.
        return certification_ratings == null ? new ArrayList<CertificationRatingData>(0) : certification_ratings;
    }

    void setCertificationRatings(List<CertificationRatingData> certification_ratings) {
        this.certification_ratings = certification_ratings;
    }

    @Override
    public boolean mayBeInappropriate() {
        // Passes the raw field, which may be null, rather than the getter's empty list.
        return CertificationRatingData.mayBeInappropriate(certification_ratings);
    }
}
