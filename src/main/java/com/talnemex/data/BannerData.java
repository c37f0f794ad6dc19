/*
 * Promotional banner content with images, target ids, a deeplink, a title and a subtitle. It has
 * two parcel forms: hand-written writeToParcel and Parcel constructor that extend the parent's
 * parcel data, and Parceler annotations used by the generated wrapper. Getters replace null fields
 * with empty values, and equals and hashCode add these fields to the parent's.
 */
package com.talnemex.data;

import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talnemex.content.IContent;
import com.talnemex.content.IImagesContent;

import java.util.Arrays;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;
import org.parceler.ParcelProperty;
import org.parceler.ParcelPropertyConverter;

/**
 * Banner for displaying in application
 */
@Parcel
public final class BannerData extends BaseTvItem implements IContent, IImagesContent {
    /**
     * Shared instance with every field null, so its getters return ImagesData.EMPTY, an empty
     * array and empty strings.
     */
    public static final BannerData EMPTY = new BannerData();

    @ParcelProperty("images")
    @ParcelPropertyConverter(ImagesData.ImagesParcelConverter.class)
    ImagesData images;

    /**
     * Ids matched by hasTarget; null means the banner matches none.
     */
    @ParcelProperty("targets")
    String[] targets;

    @ParcelProperty("deeplink")
    String deeplink;

    @ParcelProperty("title")
    String title;

    @ParcelProperty("subtitle")
    String subtitle;

    @ParcelConstructor
    BannerData() {
    }

    /**
     * Builds a banner whose image set holds a single image made from the given URL.
     */
    public BannerData(String imageUrl) {
        images = new ImagesData();
        ImageData imageData = new ImageData(imageUrl);
        images.add(imageData);
    }

    /**
     * TextUtils.equals is null-safe, so a null pageId matches only a null entry in targets.
     */
    public boolean hasTarget(String pageId) {
        if (targets != null) {
            for (String target : targets) {
                if (TextUtils.equals(pageId, target)) return true;
            }
            return false;
        } else {
            return false;
        }
    }

    @NonNull
    @Override
    public ImagesData getImages() {
        return images == null ? ImagesData.EMPTY : images;
    }

    @NonNull
    public String[] getTargets() {
        // When targets is null a new empty array is made on each call; otherwise the stored array
        // itself is returned, so writes to it change this banner.
        return targets == null ? new String[0] : targets;
    }

    @NonNull
    public String getDeeplink() {
        return deeplink == null ? "" : deeplink;
    }

    @NonNull
    public String getTitle() {
        return title == null ? "" : title;
    }

    @NonNull
    public String getSubtitle() {
        return subtitle == null ? "" : subtitle;
    }

    /*
    Parcelable
     */
    protected BannerData(android.os.Parcel in) {
        // The parent's fields are read first, so the order here must match writeToParcel, which
        // writes the parent's data first.
        super(in);
        // Pairs with writeParcelableItem in writeToParcel for the nullable images field.
        images = readParcelableItem(in, ImagesData.CREATOR);
        targets = in.createStringArray();
        deeplink = in.readString();
        title = in.readString();
        subtitle = in.readString();

    }

    public static final Parcelable.Creator<BannerData> CREATOR = new Parcelable.Creator<BannerData>() {
        @Override
        public BannerData createFromParcel(android.os.Parcel in) {
            return new BannerData(in);
        }

        @Override
        public BannerData[] newArray(int size) {
            return new BannerData[size];
        }
    };

    @Override
    public void writeToParcel(android.os.Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        writeParcelableItem(images, i, parcel);
        parcel.writeStringArray(targets);
        parcel.writeString(deeplink);
        parcel.writeString(title);
        parcel.writeString(subtitle);
    }

    /**
     * Returns the IContent BANNER type code (7) instead of 0.
     */
    @Override
    public int describeContents() {
        return IContent.BANNER;
    }

    @Override
    public boolean mayBeInappropriate() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Parent fields must be equal too; targets are then compared element by element through
        // Arrays.equals.
        if (!(o instanceof BannerData) || !super.equals(o)) return false;

        BannerData that = (BannerData) o;

        return (images != null ? images.equals(that.images) : that.images == null)
                && Arrays.equals(targets, that.targets)
                && (deeplink != null ? deeplink.equals(that.deeplink) : that.deeplink == null)
                && (title != null ? title.equals(that.title) : that.title == null)
                && (subtitle != null ? subtitle.equals(that.subtitle) : that.subtitle == null);

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (images != null ? images.hashCode() : 0);
        // Arrays.hashCode hashes by content, matching the Arrays.equals comparison in equals.
        result = 31 * result + (targets != null ? Arrays.hashCode(targets) : 0);
        result = 31 * result + (deeplink != null ? deeplink.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (subtitle != null ? subtitle.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The parent's fields are not included in the text.
        return "BannerData{" +
                "images=" + images +
                ", targets=" + Arrays.toString(targets) +
                ", deeplink='" + deeplink + '\'' +
                ", title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                '}';
    }
}
