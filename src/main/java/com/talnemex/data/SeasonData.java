/*
 * Describes one season: its number, year, names, slug and an optional episode list, on top of
 * BaseTvItem's common fields. It parcels either through its own CREATOR and writeToParcel, which
 * store episodes with writeTypedList, or through the Parceler wrapper, which uses
 * TypedListConverter. The two layouts are not interchangeable. Package-private helpers sort the
 * episodes and pass certification ratings to them, and the string and list getters turn null into
 * empty values.
 */
package com.talnemex.data;

import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.talnemex.data.epgapi.CertificationRatingData;
import com.talnemex.difflist.WithId;
import com.talnemex.v2.core.parceler.TypedListConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;
import org.parceler.ParcelProperty;
import org.parceler.ParcelPropertyConverter;

@Parcel
public class SeasonData extends BaseTvItem implements WithId {

    public static final Parcelable.Creator<SeasonData> CREATOR = new Parcelable.Creator<SeasonData>() {
        @Override
        public SeasonData createFromParcel(android.os.Parcel source) {
            return new SeasonData(source);
        }

        @Override
        public SeasonData[] newArray(int size) {
            return new SeasonData[size];
        }
    };
    
    public static final Comparator<SeasonData> COMPARATOR = new Comparator<SeasonData>() {
        @Override
        public int compare(SeasonData lhs, SeasonData rhs) {
            // Orders seasons by ascending number. For seasons 2 and 5 this returns -3, so season 2
            // sorts first.
            return lhs.getNumber() - rhs.getNumber();
        }
    };
    
    public static final SeasonData EMPTY = new SeasonData();

    @ParcelProperty("originalName")
    String original_name;
    @ParcelProperty("productionYear")
    int production_year;
    @ParcelProperty("slug")
    String slug;
    @ParcelProperty("number")
    int number;
    @ParcelProperty("episodes")
    @ParcelPropertyConverter(TypedListConverter.class)
    @Nullable
    List<EpisodeData> episodes;

    @ParcelConstructor
    SeasonData() {
        // For Parceler
    }

    protected SeasonData(android.os.Parcel in) {
        super(in);
        this.original_name = in.readString();
        this.production_year = in.readInt();
        this.slug = in.readString();
        this.number = in.readInt();
        // writeTypedList writes -1 for a null list and this call turns that back into null, so a
        // season without episodes stays null after the round trip.
        this.episodes = in.createTypedArrayList(EpisodeData.CREATOR);
    }

    public EpisodeData findEpisodeById(String id) {
        if (episodes != null) {
            // TextUtils.equals treats two nulls as equal, so a null id matches the first episode
            // whose id is null. With no match, or with no list, null is returned.
            for (final EpisodeData episode : getEpisodes()) {
                if (TextUtils.equals(id, episode.getId())) {
                    return episode;
                }
            }
        }
        return null;
    }

    void sortEpisodes() {
        if (episodes != null) {
            // Sorts the stored list in place, so getEpisodes shows the new order afterwards.
            Collections.sort(episodes, EpisodeData.COMPARATOR);
        }
    }

    void setEpisodesCertRating(final List<CertificationRatingData> certificationRatings) {
        if (episodes != null && certificationRatings != null) {
            for (final EpisodeData episode : episodes) {
                // The same ratings list object is passed to every episode. Nothing happens if
                // either the episodes or the ratings are null.
                episode.setCertificationRatings(certificationRatings);
            }
        }
    }

    @NonNull
    public String getOriginalName() {
        return original_name == null ? "" : original_name;
    }

    public int getProductionYear() {
        return production_year;
    }

    @NonNull
    public String getSlug() {
        return slug == null ? "" : slug;
    }

    public int getNumber() {
        return number;
    }

    @NonNull
    public List<EpisodeData> getEpisodes() {
        // When episodes is null, a new empty list is returned on each call, so items added to it
        // are not kept by the season.
        return episodes == null ? new ArrayList<EpisodeData>(0) : episodes;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(original_name);
        dest.writeInt(production_year);
        dest.writeString(slug);
        dest.writeInt(number);
        dest.writeTypedList(episodes);
    }
}
