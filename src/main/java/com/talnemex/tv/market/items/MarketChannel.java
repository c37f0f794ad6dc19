/*
 * Models a market channel on top of BaseVideoItem, adding its page, VOD and bookmark hrefs plus
 * lists of screenshots, live previews and subscriptions. The buy and play helpers read the
 * inherited bookmarked, free and subscribed flags to pick the label and href for a UI action. When
 * the channel is neither free nor subscribed, they fall back to the first subscription. Parcelling
 * writes the superclass part first and the three lists last, and the private Parcel constructor
 * must read them back in that exact order.
 */
package com.talnemex.tv.market.items;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talnemex.R;
import com.talnemex.tv.market.items.interfaces.ItemBrowsable;

import java.util.ArrayList;
import java.util.List;

public class MarketChannel extends BaseVideoItem implements
		ItemBrowsable  {
	public static final int TYPE = 15;
	public String mHref;
	public String mVideosHref;
	public String mBookmark;
	public final List<Image> mScreenshots;
	public final List<LivePreview> mPreviews;
	public final List<MarketSubscription> mSubscriptions;

	public MarketChannel() {
		super();
		mScreenshots = new ArrayList<>();
		mPreviews = new ArrayList<>();
		mSubscriptions = new ArrayList<>();
	}
	
	private MarketChannel(Parcel parcel) {
		super(parcel);
		mHref = parcel.readString();
		mVideosHref = parcel.readString();
		mBookmark = parcel.readString();
		mScreenshots = parcel.createTypedArrayList(Image.CREATOR);
		mPreviews = parcel.createTypedArrayList(LivePreview.CREATOR);
		mSubscriptions = parcel.createTypedArrayList(MarketSubscription.CREATOR);
	}

	@Override
	public String getHref() {
		return mHref;
	}
	
	/**
	 * The first subscription counts as the main one; the result is null when the list is empty.
	 */
	public MarketSubscription getMainSubscription(){
		return mSubscriptions.size() == 0 ? null : mSubscriptions.get(0);
	}
	
	/**
	 * A bookmarked channel that is free or subscribed gets the play string, and an unbookmarked
	 * one gets the add string. Any channel that is neither free nor subscribed gets "", whatever
	 * its bookmark state.
	 */
	public String getBuyText(Resources res) {
		if(mIsBookmarked){
			if(mIsFree || mIsSubscribed)
				return res.getString(R.string.play);
		}else{
			if(mIsFree || mIsSubscribed)
				return res.getString(R.string.add);
		}
		return "";
	}

	/**
	 * A free or subscribed channel goes to mStreamsHref when already bookmarked and to mBookmark
	 * when not; for example free=false, subscribed=true, bookmarked=false picks mBookmark. A
	 * channel that is neither free nor subscribed gets the first subscription's buy URL, or "" if
	 * there are no subscriptions.
	 */
	public String getBuyUrl(){		
		return (mIsFree && mIsBookmarked) ? mStreamsHref : 
				(mIsFree && !mIsBookmarked) ? mBookmark : 
				(mIsBookmarked && mIsSubscribed) ? mStreamsHref : 
				(!mIsBookmarked && mIsSubscribed) ? mBookmark : 
				(!mIsBookmarked && mIsFree) ? mBookmark : 
				(mSubscriptions.size() == 0) ? ""  : mSubscriptions.get(0).getBuyUrl();
	}
	
	/**
	 * Uses the same test as getBuyText: no stream href is exposed unless the channel is free or
	 * subscribed.
	 */
	public String getPlayUrl(){
		return mIsFree || mIsSubscribed ? mStreamsHref : "";
	}

	@Override
	public String getLogoUrl(int targetWidth) {
		// A non-zero width with at least one logo asks the first logo for a width-specific URL.
		// Width 0, or no logos, falls through to Image.getBestImage over the whole list.
		if (targetWidth != 0 && mLogos != null && !mLogos.isEmpty())
			return mLogos.get(0).getDynamicUrl(targetWidth);
		return Image.getBestImage(mLogos, targetWidth).mUrl;
	}

	public String getPreviewUrl(int index) {
		// An index past the end, such as index 2 with two previews, yields "" instead of throwing.
		return mPreviews.size() > index ? mPreviews.get(index).mUrl : "";
	}	
	
	public boolean isVOD(){
		// True for a non-null, non-empty videos href, the same condition under which getBrowseHref
		// prefers mVideosHref over mStreamsHref.
		return mVideosHref != null && mVideosHref.length() > 0;
	}
	
	public Image getBestPreview(int targetWidth) {
		return Image.getBestImage(mPreviews, targetWidth);
	}
	
	public String getBestPreviewUrl(int targetWidth) {
		// Applies the same width rule as getLogoUrl, but to mPreviews.
		if (targetWidth != 0 && mPreviews != null && !mPreviews.isEmpty())
			return mPreviews.get(0).getDynamicUrl(targetWidth);
		return Image.getBestImage(mPreviews, targetWidth).mUrl;
	}
	
	
	@Override
	public String getName() {
		return mName;
	}


	@Override
	public String getId() {
		return mId;
	}
	
	@Override
	public String getBrowseHref() {
		return !TextUtils.isEmpty(mVideosHref) ? mVideosHref : mStreamsHref;
	}

	@Override
	public boolean isLocked() {
		return mIsLocked;
	}
	
	
	@Override
	public int describeContents() {
		return TYPE;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the superclass fields first, then the three strings, then the three typed lists.
		// The Parcel constructor mirrors this order, and each createTypedArrayList there must use
		// the CREATOR matching its list.
		super.writeToParcel(dest, flags);
		dest.writeString(mHref);
		dest.writeString(mVideosHref);
		dest.writeString(mBookmark);
		dest.writeTypedList(mScreenshots);
		dest.writeTypedList(mPreviews);
		dest.writeTypedList(mSubscriptions);
	}
	
	@Override
	public int hashCode() {
		// Hashes only four fields, all of which equals also compares, so equal channels always
		// share a hash.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((mDescription == null) ? 0 : mDescription.hashCode());
		result = prime * result + ((mHref == null) ? 0 : mHref.hashCode());
		result = prime * result + ((mStreamsHref == null) ? 0 : mStreamsHref.hashCode());
		result = prime * result + ((mVideosHref == null) ? 0 : mVideosHref.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The exact class check means a subclass instance is never equal to a plain MarketChannel.
		if (getClass() != obj.getClass())
			return false;
		MarketChannel other = (MarketChannel) obj;
		if (mBookmark == null) {
			if (other.mBookmark != null)
				return false;
		} else if (!mBookmark.equals(other.mBookmark))
			return false;
		if (mDescription == null) {
			if (other.mDescription != null)
				return false;
		} else if (!mDescription.equals(other.mDescription))
			return false;
		if (mHref == null) {
			if (other.mHref != null)
				return false;
		} else if (!mHref.equals(other.mHref))
			return false;
		if (mId == null) {
			if (other.mId != null)
				return false;
		} else if (!mId.equals(other.mId))
			return false;
		if (mIsBookmarked != other.mIsBookmarked)
			return false;
		if (mIsFree != other.mIsFree)
			return false;
		if (mIsSubscribed != other.mIsSubscribed)
			return false;
		if (mIsLocked != other.mIsLocked)
			return false;
		if (mLangId == null) {
			if (other.mLangId != null)
				return false;
		} else if (!mLangId.equals(other.mLangId))
			return false;
		if (mLanguage == null) {
			if (other.mLanguage != null)
				return false;
		} else if (!mLanguage.equals(other.mLanguage))
			return false;
		if (mLogos == null) {
			if (other.mLogos != null)
				return false;
		} else if (!mLogos.equals(other.mLogos))
			return false;
		if (mName == null) {
			if (other.mName != null)
				return false;
		} else if (!mName.equals(other.mName))
			return false;
		if (mPreviews == null) {
			if (other.mPreviews != null)
				return false;
		} else if (!mPreviews.equals(other.mPreviews))
			return false;
		if (mProblem != other.mProblem)
			return false;
		if (mRating == null) {
			if (other.mRating != null)
				return false;
		} else if (!mRating.equals(other.mRating))
			return false;
		if (mScreenshots == null) {
			if (other.mScreenshots != null)
				return false;
		} else if (!mScreenshots.equals(other.mScreenshots))
			return false;
		if (mStreamsHref == null) {
			if (other.mStreamsHref != null)
				return false;
		} else if (!mStreamsHref.equals(other.mStreamsHref))
			return false;
		if (mVideosHref == null) {
			if (other.mVideosHref != null)
				return false;
		} else if (!mVideosHref.equals(other.mVideosHref))
			return false;
		if (mSubscriptions == null) {
			if (other.mSubscriptions != null)
				return false;
		} else if (!mSubscriptions.equals(other.mSubscriptions))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "MarketChannel [mHref=" + mHref + ", mStreamsHref=" + mStreamsHref + ", mVideosHref=" + mVideosHref 
				+ ", mName=" + mName + ", mId=" + mId 
				+ ", mDescription=" + mDescription + ", mLanguage=" + mLanguage + ", mLangId=" + mLangId
				+ ", mBookmark=" + mBookmark + ", mLogos=" + mLogos + ", mScreenshots=" + mScreenshots
				+ ", mPreviews=" + mPreviews + ", mProblem=" + mProblem + ", mIsSubscribed=" + mIsSubscribed + ", mIsLocked" + mIsLocked 
				+ ", mIsBookmarked=" + mIsBookmarked + ", mIsFree=" + mIsFree + ", mSubscriptions=" + mSubscriptions + "]";
	}
	

	public static final Parcelable.Creator<MarketChannel> CREATOR = new Parcelable.Creator<MarketChannel>() {

		@Override
		public MarketChannel createFromParcel(Parcel source) {
			return new MarketChannel(source);
		}

		@Override
		public MarketChannel[] newArray(int size) {
			return new MarketChannel[size];
		}

	};

}
