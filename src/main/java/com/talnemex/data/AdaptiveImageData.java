/*
 * Holds several versions of one image and picks among them by aspect ratio. Unsized getters
 * delegate to the image at currentIndex; a sized getImageUrl first finds the image whose
 * width-to-height ratio is closest to the request, stores its index, then delegates to it. Because
 * of that stored index, a sized request changes what later unsized getters return. An empty list
 * makes every getter delegate to ImageData.EMPTY.
 */
package com.talnemex.data;

import android.os.Parcelable;
import android.widget.ImageView;

import com.talnemex.baselib.parcelables.BaseParcelable;
import com.talnemex.baselib.parcelables.IImage;
import com.talnemex.v2.core.parceler.TypedListConverter;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;
import org.parceler.ParcelProperty;
import org.parceler.ParcelPropertyConverter;

@Parcel
public class AdaptiveImageData extends BaseParcelable implements IImage {
    /**
     * Final list, so it is only ever filled through addImage or replaced by reflection in the
     * generated wrapper.
     */
    @ParcelProperty("images")
    @ParcelPropertyConverter(TypedListConverter.class)
    final ArrayList<ImageData> mImages;
    /**
     * Index of the image unsized getters use; it is 0 at start and is updated by findImageBySize.
     * It must stay within mImages' bounds whenever the list is non-empty.
     */
    @ParcelProperty("currentIndex")
    int currentIndex;

    @ParcelConstructor
    AdaptiveImageData() {
        mImages = new ArrayList<>();
        this.currentIndex = 0;
    }

    /**
     * Reads the list and then the index, in the order writeToParcel writes them.
     */
    public AdaptiveImageData(android.os.Parcel in) {
        mImages = in.createTypedArrayList(ImageData.CREATOR);
        this.currentIndex = in.readInt();
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeTypedList(mImages);
        dest.writeInt(this.currentIndex);
    }

    public void addImage(ImageData image) {
        mImages.add(image);
    }

    @Override
    public String getImageUrl() {
        return getCurrentImage().getImageUrl();
    }

    @Override
    public String getTemplateUrl() {
        return getCurrentImage().getTemplateUrl();
    }

    @Override
    public String getImageUrl(int widthPx, int heightPx) {
        // Also moves currentIndex to the chosen image as a side effect.
        return findImageBySize(widthPx, heightPx).getImageUrl(widthPx, heightPx);
    }

    @Override
    public String getImageUrl(int widthPx, int heightPx, ImageView.ScaleType scaleType) {
        return findImageBySize(widthPx, heightPx).getImageUrl(widthPx, heightPx, scaleType);
    }

    @Override
    public int getOriginalWidth() {
        return getCurrentImage().getOriginalWidth();
    }

    @Override
    public int getOriginalHeight() {
        return getCurrentImage().getOriginalHeight();
    }

    @Override
    public int getRefreshRate() {
        return getCurrentImage().getRefreshRate();
    }

    @Override
    public int getRefreshRate(TimeUnit timeUnit) {
        return getCurrentImage().getRefreshRate(timeUnit);
    }

    public static final Parcelable.Creator<AdaptiveImageData> CREATOR = new Parcelable.Creator<AdaptiveImageData>() {
        @Override
        public AdaptiveImageData createFromParcel(android.os.Parcel source) {
            return new AdaptiveImageData(source);
        }

        @Override
        public AdaptiveImageData[] newArray(int size) {
            return new AdaptiveImageData[size];
        }
    };

    @Override
    public boolean isEmpty() {
        return mImages.isEmpty();
    }

    private ImageData getCurrentImage() {
        // With a non-empty list, an out-of-range currentIndex makes get throw
        // IndexOutOfBoundsException.
        return mImages.isEmpty() ? ImageData.EMPTY : mImages.get(currentIndex);
    }

    /**
     * The int sizes widen to float, so the ratio below is fractional: 1920x1080 gives about 1.778.
     */
    private ImageData findImageBySize(float widthPx, float heightPx) {
        if (mImages.isEmpty())
            return ImageData.EMPTY;

        // A zero height would divide by zero, so the current image is kept.
        if (heightPx == 0) {
            return getCurrentImage();
        }

        float requestedRatio = widthPx / heightPx;

        // Starting from the current image and replacing only on a strictly smaller difference
        // keeps the current image on a tie. Example: for 1.778, a 4:3 image differs by about 0.444
        // and a 16:9 image by about 0, so the 16:9 one wins.
        int minDiffIndex = currentIndex;
        float minDiff = aspectDiff(minDiffIndex, requestedRatio);

        for (int i = 0; i < mImages.size(); i++) {
            float currentDiff = aspectDiff(i, requestedRatio);
            if (currentDiff < minDiff) {
                minDiff = currentDiff;
                minDiffIndex = i;
            }
        }

        this.currentIndex = minDiffIndex;
        return getCurrentImage();
    }

    private float aspectDiff(int i, float ratio) {
        ImageData image = mImages.get(i);
        // An image with zero height gets Float.MAX_VALUE, so it is never picked over one with a
        // real height; if every height is zero, the current index stays.
        return image.getHeight() == 0 ? Float.MAX_VALUE : Math.abs(ratio - (float) image.getWidth() / (float) image.getHeight());
    }
}
