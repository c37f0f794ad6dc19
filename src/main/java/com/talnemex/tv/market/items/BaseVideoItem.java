/*
 * Holds the common fields of a video item and moves them through an Android Parcel, with the
 * parcel constructor reading back exactly what writeToParcel writes. Five boolean flags travel
 * packed into one int, and the logos and the rating follow the strings.
 */
package com.talnemex.tv.market.items;

import android.os.Parcel;

import com.talnemex.tv.market.items.interfaces.ItemUi;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseVideoItem extends BaseItemChild implements ItemUi {
	public String mName, mId, mDescription, mLanguage, mStreamsHref, mLangId;
	public boolean mProblem = false;
	public boolean mIsSubscribed = false, mIsBookmarked = false, mIsFree =
			false, mIsLocked = false;
	public final List<Image> mLogos;
	public Rating mRating;

	public BaseVideoItem() {
		super();
		mLogos = new ArrayList<Image>();
	}

	/**
	 * Reads fields in the same order writeToParcel writes them, after the parent's fields;
	 * changing either order alone shifts and corrupts every later value.
	 */
	protected BaseVideoItem(Parcel parcel) {
		super(parcel);
		mId = parcel.readString();
		mName = parcel.readString();
		mDescription = parcel.readString();
		mStreamsHref = parcel.readString();
		mLanguage = parcel.readString();
		mLangId = parcel.readString();
		mLogos = parcel.createTypedArrayList(Image.CREATOR);
		mRating = readParcelableItem(parcel, Rating.CREATOR);
		// Unpacks the flag bits: 1 problem, 2 subscribed, 4 bookmarked, 8 free, 16 locked.
		int i = parcel.readInt();
		mProblem = (i & 1) > 0;
		mIsSubscribed = (i & 2) > 0;
		mIsBookmarked = (i & 4) > 0;
		mIsFree = (i & 8) > 0;
		mIsLocked = (i & 16) > 0;
	}
	
	@Override
	public String getDescription() {
		return mDescription;
	}

	@Override
	public String getName() {
		return mName;
	}

	@Override
	public String getHref() {
		return getBrowseHref();
	}
	
	@Override
	public int getParcelSize() {
		return getStringsSize(mName, mDescription, mStreamsHref, mLanguage, mId) + Image.getImagesSize(mLogos);
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeString(mId);
		out.writeString(mName);
		out.writeString(mDescription);
		out.writeString(mStreamsHref);
		out.writeString(mLanguage);
		out.writeString(mLangId);
		out.writeTypedList(mLogos);
		writeParcelableItem(mRating, flags, out);
		// Packs the flags into the bits the parcel constructor expects; for example, subscribed
		// and free give 2 + 8 = 10.
		int i = 0;
		if (mProblem) {
			i += 1;
		}
		if (mIsSubscribed) {
			i += 2;
		}
		if (mIsBookmarked) {
			i += 4;
		}
		if (mIsFree) {
			i += 8;
		}
		if (mIsLocked) {
			i += 16;
		}
		out.writeInt(i);
	}
}
