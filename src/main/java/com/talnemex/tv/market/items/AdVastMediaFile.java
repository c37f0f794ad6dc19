package com.talnemex.tv.market.items;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A VAST media file: its url and format.
 */
public class AdVastMediaFile implements Parcelable {

	/**
	 * Every field but mUrl is fixed at construction; mUrl is set afterwards, as createFromParcel
	 * does.
	 */
	public final int mBitrate;
	public final int mWidth;
	public final int mHeight;
	public final String mType;
	public final String mDelivery;
	public String mUrl;

	public AdVastMediaFile(int bitrate, int width, int height, String type, String delivery) {
		mBitrate = bitrate;
		mWidth = width;
		mHeight = height;
		mType = type;
		mDelivery = delivery;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof AdVastMediaFile)) {
			return false;
		}
		AdVastMediaFile f = (AdVastMediaFile) o;
		return mBitrate == f.mBitrate && mWidth == f.mWidth && mHeight == f.mHeight && TextUtils.equals(mType, f.mType)
				&& TextUtils.equals(mDelivery, f.mDelivery) && TextUtils.equals(mUrl, f.mUrl);
	}

	@Override
	public int hashCode() {
		// Uses only mUrl and mBitrate, which equals also compares, so equal files share a hash. A
		// null url with bitrate 800 hashes to 800.
		return (mUrl == null ? 0 : mUrl.hashCode()) * 31 + mBitrate;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order must match the read order in CREATOR; changing one needs the same
		// change in the other.
		dest.writeInt(mBitrate);
		dest.writeInt(mWidth);
		dest.writeInt(mHeight);
		dest.writeString(mType);
		dest.writeString(mDelivery);
		dest.writeString(mUrl);
	}

	public static final Parcelable.Creator<AdVastMediaFile> CREATOR = new Parcelable.Creator<AdVastMediaFile>() {
		public AdVastMediaFile createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so the three ints and two strings are read
			// in the order writeToParcel wrote them. mUrl, written last, is read last.
			AdVastMediaFile f = new AdVastMediaFile(source.readInt(), source.readInt(), source.readInt(), source.readString(), source.readString());
			f.mUrl = source.readString();
			return f;
		}

		public AdVastMediaFile[] newArray(int size) {
			return new AdVastMediaFile[size];
		}
	};
}
