/*
 * Holds one image rendition and builds its url for a requested size by filling the template's
 * placeholders, falling back to the original url. Getters turn null strings into empty ones. The
 * hand-written parcel methods write and read the five fields in one fixed order. EMPTY has no
 * urls, so isEmpty is true for it.
 */
package com.talnemex.data;

import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.talnemex.baselib.parcelables.BaseParcelable;
import com.talnemex.baselib.parcelables.IImage;

import java.util.concurrent.TimeUnit;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

/**
 * One rendition of an image: {type, original_url, original_width, original_height, url_template}.
 * The template holds "{width}" and "{height}", which the server fills with the size asked for.
 */
@Parcel
public class ImageData extends BaseParcelable implements IImage {

    /**
     * Shared instance whose strings are null and sizes zero.
     */
    public static final ImageData EMPTY = new ImageData();

    String url_template;
    String original_url;
    String type;
    int original_width;
    int original_height;

    @ParcelConstructor
    ImageData() {
    }

    /**
     * Only the original url is set, so every sized request returns this url.
     */
    public ImageData(String url) {
        original_url = url;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; changing one side alone
     * breaks reading.
     */
    protected ImageData(android.os.Parcel in) {
        url_template = in.readString();
        original_url = in.readString();
        type = in.readString();
        original_width = in.readInt();
        original_height = in.readInt();
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(url_template);
        dest.writeString(original_url);
        dest.writeString(type);
        dest.writeInt(original_width);
        dest.writeInt(original_height);
    }

    public static final Parcelable.Creator<ImageData> CREATOR = new Parcelable.Creator<ImageData>() {
        @Override
        public ImageData createFromParcel(android.os.Parcel source) {
            return new ImageData(source);
        }

        @Override
        public ImageData[] newArray(int size) {
            return new ImageData[size];
        }
    };

    /**
     * poster, banner, banner_small, banner_wide, logo ...; "" when not given.
     */
    public String getImageType() {
        return type == null ? "" : type;
    }

    /**
     * Same value as getOriginalWidth; zero when no width was given.
     */
    public int getWidth() {
        return original_width;
    }

    public int getHeight() {
        return original_height;
    }

    @Override
    public String getImageUrl() {
        return original_url == null ? "" : original_url;
    }

    @Override
    public String getTemplateUrl() {
        // Without a template, the original url serves as the template and has no placeholders to
        // fill.
        return url_template == null ? getImageUrl() : url_template;
    }

    @Override
    public String getImageUrl(int widthPx, int heightPx) {
        // The scale type plays no part in the url.
        return getImageUrl(widthPx, heightPx, null);
    }

    /**
     * The template filled with the size; without a template, the original.
     */
    @Override
    public String getImageUrl(int widthPx, int heightPx, ImageView.ScaleType scaleType) {
        // Example: a template ".../{width}x{height}" with 320 and 180 gives ".../320x180". Unlike
        // getTemplateUrl, an empty template here also counts as missing and yields the original
        // url.
        return TextUtils.isEmpty(url_template) ? getImageUrl()
                : url_template.replace("{width}", String.valueOf(widthPx)).replace("{height}", String.valueOf(heightPx));
    }

    @Override
    public int getOriginalWidth() {
        return original_width;
    }

    @Override
    public int getOriginalHeight() {
        return original_height;
    }

    /**
     * A still image: never reloaded.
     */
    @Override
    public int getRefreshRate() {
        return 0;
    }

    @Override
    public int getRefreshRate(TimeUnit timeUnit) {
        // Zero for any unit, matching getRefreshRate().
        return 0;
    }

    @Override
    public boolean isEmpty() {
        // The image counts as present when either url is non-empty; EMPTY and an image built from
        // a null url are empty.
        return TextUtils.isEmpty(original_url) && TextUtils.isEmpty(url_template);
    }
}
