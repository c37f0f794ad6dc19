/*
 * Holds a genre's id, name, slug and image set, with two separate parcel formats: Parceler uses
 * the annotated fields through GenreData$$Parcelable, while writeToParcel, the parcel constructor
 * and CREATOR form the plain Android path. Getters turn null fields into empty strings or
 * ImagesData.EMPTY, so even a bare instance yields non-null values. genresListText joins the names
 * of a list of genres for display.
 */
package com.talnemex.data;

import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talnemex.baselib.mediacontent.Genre;
import com.talnemex.baselib.parcelables.BaseParcelable;
import com.talnemex.content.IFilterData;

import java.util.List;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;
import org.parceler.ParcelProperty;
import org.parceler.ParcelPropertyConverter;

@Parcel
public class GenreData extends BaseParcelable implements Genre, IFilterData {

    /**
     * Shared instance with every field null; its getters still return empty values.
     */
    public static final GenreData EMPTY = new GenreData();

    @ParcelProperty("id")
    String id;

    @ParcelProperty("name")
    String name;

    @ParcelProperty("slug")
    String slug;

    @ParcelProperty("images")
    @ParcelPropertyConverter(ImagesData.ImagesParcelConverter.class)
    ImagesData images;

    /**
     * Parceler builds instances through this no-arg constructor and then assigns the fields
     * directly.
     */
    @ParcelConstructor
    GenreData() {
    }

    public GenreData(String id, String name, String slug, ImagesData images) {
        this.id = id;
        this.name = name;
        this.slug = slug;
        this.images = images;
    }

    /**
     * Leaves slug and images null, so getSlug returns an empty string and getImages returns
     * ImagesData.EMPTY.
     */
    public static GenreData create(String id, String name) {
        final GenreData genreData = new GenreData();
        genreData.id = id;
        genreData.name = name;
        return genreData;
    }

    @Override
    public String toString() {
        return "GenreData{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", slug='" + slug + '\'' +
                ", images=" + images +
                '}';
    }

    @Override
    @NonNull
    public String getId() {
        return id == null ? "" : id;
    }

    @Override
    public String getFilterCode() {
        return getId();
    }

    @Override
    @NonNull
    public String getName() {
        return name == null ? "" : name;
    }

    @NonNull
    public String getSlug() {
        return slug == null ? "" : slug;
    }

    @Override
    @NonNull
    public ImagesData getImages() {
        return images == null ? ImagesData.EMPTY : images;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int i) {
        // The parcel constructor reads id, name, slug and then images, so these writes must keep
        // the same order.
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(slug);
        writeParcelableItem(images, i, parcel);
    }

    protected GenreData(android.os.Parcel in) {
        id = in.readString();
        name = in.readString();
        slug = in.readString();
        images = readParcelableItem(in, ImagesData.CREATOR);
    }

    public static final Parcelable.Creator<GenreData> CREATOR = new Parcelable.Creator<GenreData>() {
        @Override
        public GenreData createFromParcel(android.os.Parcel source) {
            return new GenreData(source);
        }

        @Override
        public GenreData[] newArray(int size) {
            return new GenreData[size];
        }
    };

    /**
     * genres must not be null; genres whose name is empty are skipped.
     */
    public static String genresListText(List<GenreData> genres) {
        final StringBuilder builder = new StringBuilder();

        for (GenreData genre : genres) {
            final String name = genre.getName();
            if (!TextUtils.isEmpty(name)) {
                builder.append(name).append(", ");
            }
        }
        // Each appended name is followed by ", ", so dropping the last two characters removes the
        // trailing separator: names Drama, empty and Comedy give "Drama, Comedy, " and then
        // "Drama, Comedy"; with nothing appended the length is 0 and the result is empty.
        if (builder.length() > 1) {
            builder.setLength(builder.length() - 2);
        }

        return builder.toString();
    }
}
