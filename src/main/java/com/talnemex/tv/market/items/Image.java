/*
 * Represents a picture by its link and pixel size, and picks from a set the one whose width best
 * suits a requested width. Equality and hashing use only link and width, so height plays no part
 * in comparing images. EMPTY serves as the shared fallback when no image is available.
 */
package com.talnemex.tv.market.items;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talnemex.baselib.parcelables.BaseItem;

import java.util.Comparator;
import java.util.List;

public class Image extends BaseItem {
	
	public static final int TYPE = 12;
	public static final Image EMPTY = new Image("", 0, 0);
    
	public final String mUrl;
	public final int mWidth, mHeight;
	
	/**
	 * Swaps every occurrence of the width's digits in the link; with width 320 and desired width
	 * 640, each "320" in the link becomes "640".
	 */
	public String getDynamicUrl(int desiredWidth) {
		return mUrl.replace(String.valueOf(mWidth), String.valueOf(desiredWidth));
	}
	
	public Image(String url, int width, int height) {
		mUrl = url;
		mWidth = width;
		mHeight = height;
	}
	
	protected Image(Parcel parcel) {
		mUrl = parcel.readString();
		mWidth = parcel.readInt();
		mHeight = parcel.readInt();
	}

	public int getParcelSize() {
		return getStringSize(mUrl) + 1;
	}

	@Override
	public int describeContents() {
		return TYPE;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(mUrl);
		out.writeInt(mWidth);
		out.writeInt(mHeight);
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Image)) {
			return false;
		}
		Image act = (Image)o;
		if (mWidth != act.mWidth) {
			return false;
		}
		if (!TextUtils.equals(mUrl, act.mUrl)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int result = 17;
		// Needs a non-null link, since hashCode is called on it directly.
		result = 31 * result + mUrl.hashCode();
		result = 31 * result + mWidth;
		return result;
	}
	
	@Override
	public String toString() {
		return new StringBuilder(getClass().getName()).
				append("[").
				append("Url=").append(mUrl).append(";").
				append("Width=").append(mWidth).
				append("]").toString();
	}
	
	public static Image getBestImage(List<? extends Image> images, int desiredWidth) {
		Image outImage = null;
		int smallestScore = Integer.MAX_VALUE;
		if (images != null) {
			for (Image im : images) {
				int have = im.mWidth;
				// Distance from the target, tripled when the image is narrower, so scaling up
				// costs more than scaling down; for 400 wanted, 300 scores 300 and 550 scores 150,
				// so 550 wins. Ties keep the earlier image.
				int score = Math.abs(have - desiredWidth);
				if (have < desiredWidth) {
					score *= 3;
				}
				if (outImage == null || score < smallestScore) {
					smallestScore = score;
					outImage = im;
				}
			}
		}
		// Null or empty input returns EMPTY, never null.
		if (outImage == null) {
			outImage = EMPTY;
		}
		return outImage;
	}
	
	public static int getImagesSize(List<Image> images) {
		int size = 0;
		if (images != null && !images.isEmpty()) {
			for (Image im : images) {
				size += im.getParcelSize();
			}
		}
		return size;
	}

	public static final Comparator<Image> COMPARATOR_WIDTH = new ComparatorWidth();
    
	public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
		@Override
		public Image[] newArray(int size) {
			return new Image[size];
		}
		
		@Override
		public Image createFromParcel(Parcel source) {
			return new Image(source);
		}
	};
	
	private static class ComparatorWidth implements Comparator<Image> {
		@Override
		public int compare(Image lhs, Image rhs) {
			// Ascending width, computed by subtraction.
			return lhs.mWidth - rhs.mWidth;
		}
	}
	
}
