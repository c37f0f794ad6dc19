/*
 * Channel preview image that widens a requested image URL to a fixed 1.9 width-to-height ratio
 * when the caller asks for something narrower, and otherwise behaves as ImageData.
 */
package com.talnemex.data;

import android.os.Parcelable;
import android.widget.ImageView;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

@Parcel
public class ChannelPreviewImageData extends ImageData {

    private static final float PREVIEW_ASPECT = 1.9f;

    @ParcelConstructor
    ChannelPreviewImageData() {
    }

    public ChannelPreviewImageData(String url) {
        super(url);
    }

    public static final Parcelable.Creator<ChannelPreviewImageData> CREATOR = new Parcelable.Creator<ChannelPreviewImageData>() {
        public ChannelPreviewImageData createFromParcel(android.os.Parcel source) {
            return new ChannelPreviewImageData(source);
        }

        public ChannelPreviewImageData[] newArray(int size) {
            return new ChannelPreviewImageData[size];
        }
    };

    protected ChannelPreviewImageData(android.os.Parcel in) {
        super(in);
    }

    @Override
    public String getImageUrl(int width, int height, ImageView.ScaleType scaleType) {
        // Example: 100x100 gives 190, so 190x100 is requested; 400x100 keeps 400; height 101 gives
        // 191.9, truncated to 191.
        final int imageWidth = (int) (height * PREVIEW_ASPECT);
        return super.getImageUrl(imageWidth > width ? imageWidth : width, height, scaleType);
    }
}
