/*
 * Models a market category as a Parcelable item with an id, browse and content hrefs, a name, a
 * description, an optional logo and a content-type code. Callers that want the category's content
 * go through getContentRequest. It returns either the category itself or a private wrapper that
 * keeps all of the category's data but browses mContentHref instead of mHref. Both types parcel
 * through the same writeToParcel and Parcel-constructor pair, so the order of fields written there
 * must match the order read back. equals and hashCode use the same seven fields, so equal
 * categories hash equally.
 */
package com.talnemex.tv.market.items;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talnemex.tv.market.items.interfaces.ItemBase;
import com.talnemex.tv.market.items.interfaces.ItemBrowsable;
import com.talnemex.tv.market.items.interfaces.ItemUi;

import java.util.ArrayList;
import java.util.List;

public class MarketCategory extends BaseItemChild implements ItemUi {

	/**
	 * The class never branches on these codes; mContentType is only stored, parcelled, hashed and
	 * compared.
	 */
	public static final int CONTENT_TYPE_VIDEO_LIST = 2;
	public static final int CONTENT_TYPE_VIDEO_CATEGORIES = 1;
	public static final int CONTENT_TYPE_VARIOUS = 0;
	public static final int TYPE = 14;
	
	private static final int FLAG_NULL = -1;
	public final String mId;
	/**
	 * This is the only non-final field. Reassigning it changes getHref, getBrowseHref, equals and
	 * hashCode, so don't change it while the category is a key in a hash-based collection.
	 */
	public String mHref;
	public final String mContentHref;
	public final String mName;
	public final String mDescription;
	public final Image mLogo;
	public final int mContentType;
	
	/**
	 * The shortest constructor sets the content href to "", which makes getContentRequest return
	 * the category itself. Both delegating constructors pass an empty background list, so nothing
	 * is added.
	 */
	public MarketCategory(String href, String name, String description,	Image logo, String id, int contentType) {
		this(href, "", name, description, logo, id, contentType, new ArrayList<String>(0));
	}
	
	public MarketCategory(String href, String contentHref, String name, String description,	Image logo, String id, int contentType) {
		this(href, contentHref, name, description, logo, id, contentType, new ArrayList<String>(0));
	}
	
	public MarketCategory(String href, String contentHref, String name, String description,	Image logo, String id, int contentType, List<String> backgroundUrls) {
		mId = id;
		mHref = href;
		mContentHref = contentHref;
		mName = name;
		mDescription = description;
		mContentType = contentType;
		mLogo = logo;
		// Each background URL is handed to the inherited addCategory. These entries are not part
		// of the parcel layout below, nor of equals or hashCode.
		for (String url : backgroundUrls) {
			addCategory(url);
		}
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them: five strings, the
	 * content-type int, then the logo. Changing one side without the other shifts every later
	 * read. The constructor is private, so it is reached through CREATOR or the wrapper's Parcel
	 * constructor.
	 */
	private MarketCategory(Parcel parcel) {
		mId = parcel.readString();
		mHref = parcel.readString();
		mContentHref = parcel.readString();
		mName = parcel.readString();
		mDescription = parcel.readString();
		mContentType = parcel.readInt();
		mLogo = readParcelableItem(parcel, Image.CREATOR);
	}

	@Override
	public boolean isLocked() {
		return false;
	}

	@Override
	public String getId() {
		return mId;
	}
	
	@Override
	public String getBrowseHref() {
		return mHref;
	}

	@Override
	public String getName() {
		return mName;
	}

	@Override
	public String getDescription() {
		return mDescription;
	}

	@Override
	public String getLogoUrl(int targetWidth) {
		return mLogo == null ? "" : (mLogo.mUrl);
	}
	
	/**
	 * Returns this when the content href is null, empty or the same as mHref (href "a",
	 * contentHref "a"), since browsing would reach the same address. Otherwise (href "a",
	 * contentHref "b") it returns a wrapper whose getBrowseHref gives "b" while its getHref still
	 * gives "a".
	 */
	public ItemBrowsable getContentRequest() {
		if (TextUtils.isEmpty(mContentHref) || TextUtils.equals(mHref, mContentHref))
			return this;
		else
			return new MarketCategoryContentRequest(this);
	}

	@Override
	public int getParcelSize() {		
		// Starts from 1, adds the logo's own size only when a logo exists, then adds the sizes of
		// the five strings via the inherited getStringsSize.
		int result = 1;
		// mLogo is nullable
		if (mLogo != null)
			result += mLogo.getParcelSize();
		result += getStringsSize(mId, mHref, mContentHref, mName, mDescription);
		return result;
	}

	@Override
	public String getHref() {
		return mHref;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mId);
		dest.writeString(mHref);
		dest.writeString(mContentHref);
		dest.writeString(mName);
		dest.writeString(mDescription);
		dest.writeInt(mContentType);
		// The logo goes last through writeParcelableItem, paired with readParcelableItem in the
		// Parcel constructor.
		writeParcelableItem(mLogo, flags, dest);
	}

	@Override
	public int describeContents() {
		return TYPE;
	}
	
	@Override
	public String toString() {
		return "MarketCategory [mId=" + mId + ", mHref=" + mHref + ", mContentHref=" + mContentHref + ", mName=" + mName 
				+ ", mDescription=" + mDescription + ", mLogo=" + mLogo + ", mContentType=" + mContentType + "]";
	}
	
	@Override
	public int hashCode() {
		// Uses the usual 31-multiplier over the same seven fields that equals compares, with each
		// null field contributing 0.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((mContentHref == null) ? 0 : mContentHref.hashCode());
		result = prime * result + mContentType;
		result = prime * result + ((mDescription == null) ? 0 : mDescription.hashCode());
		result = prime * result + ((mHref == null) ? 0 : mHref.hashCode());
		result = prime * result + ((mId == null) ? 0 : mId.hashCode());
		result = prime * result + ((mLogo == null) ? 0 : mLogo.hashCode());
		result = prime * result + ((mName == null) ? 0 : mName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses instanceof rather than a class check, so a subclass instance can equal a
		// MarketCategory with the same fields.
		if (!(obj instanceof MarketCategory))
			return false;
		MarketCategory other = (MarketCategory) obj;
		if (mContentHref == null) {
			if (other.mContentHref != null)
				return false;
		} else if (!mContentHref.equals(other.mContentHref))
			return false;
		if (mContentType != other.mContentType)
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
		if (mLogo == null) {
			if (other.mLogo != null)
				return false;
		} else if (!mLogo.equals(other.mLogo))
			return false;
		if (mName == null) {
			if (other.mName != null)
				return false;
		} else if (!mName.equals(other.mName))
			return false;
		return true;
	}

	public static final Parcelable.Creator<MarketCategory> CREATOR = new Parcelable.Creator<MarketCategory>() {
		public MarketCategory createFromParcel(Parcel source) {
			return new MarketCategory(source);
		}

		public MarketCategory[] newArray(int size) {
			return new MarketCategory[size];
		}
	};

	/**
	 * Presents a category under a different browse address. Every member forwards to the wrapped
	 * category except getBrowseHref, which returns mContentHref, and describeContents, which
	 * returns its own constant. setParent acts on the wrapped category, so the wrapper and the
	 * category share one parent.
	 */
	private static class MarketCategoryContentRequest implements ItemUi {

		private final MarketCategory mCategory;
		
		public MarketCategoryContentRequest(MarketCategory category) {
			mCategory = category;
		}
		
		/**
		 * Rebuilds the wrapped category from the layout the category writes, because writeToParcel
		 * delegates to it. The content href therefore survives a parcel round trip.
		 */
		private MarketCategoryContentRequest(Parcel parcel) {
			mCategory = new MarketCategory(parcel);
		}

		@Override
		public String getHref() {
			return mCategory.getHref();
		}

		@Override
		public String getBrowseHref() {
			return mCategory.mContentHref;
		}

		@Override
		public void setParent(ItemBase parent) {
			mCategory.setParent(parent);
		}

		@Override
		public ItemBase getParent() {
			return mCategory.getParent();
		}

		@Override
		public String getId() {
			return mCategory.getId();
		}

		@Override
		public int getParcelSize() {
			return mCategory.getParcelSize();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			mCategory.writeToParcel(dest, flags);
		}

		@Override
		public int describeContents() {
			return 140;
		}

		@Override
		public String getName() {
			return mCategory.getName();
		}

		@Override
		public String getDescription() {
			return mCategory.getDescription();
		}

		@Override
		public String getLogoUrl(int targetWidth) {
			return mCategory.getLogoUrl(targetWidth);
		}

		@Override
		public boolean isLocked() {
			return mCategory.isLocked();
		}

		public static final Parcelable.Creator<MarketCategoryContentRequest> CREATOR = new Parcelable.Creator<MarketCategoryContentRequest>() {
			public MarketCategoryContentRequest createFromParcel(Parcel source) {
				return new MarketCategoryContentRequest(source);
			}

			public MarketCategoryContentRequest[] newArray(int size) {
				return new MarketCategoryContentRequest[size];
			}
		};
	}
}
