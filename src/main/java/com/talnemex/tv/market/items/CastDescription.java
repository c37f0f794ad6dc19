/*
 * Extends a cast with descriptive details (an id, a text description, genre, production, a logo
 * link and a list of screenshot images) that are filled in through setters after construction.
 * Parceling appends these fields after the parent's four, and the private parcel constructor reads
 * them back in that same order. Equality and hashing add every own field on top of the parent's
 * checks, and getBestScreenshot hands the screenshot list to Image's width-scoring pick.
 */
package com.talnemex.tv.market.items;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CastDescription extends Cast {
	private final String mId;
	private String mDescription;
	private String mGenre;
	private String mProduction;
	private String mLogoUrl;
	private final ArrayList<Image> mScreenshots;

	/**
	 * Only the id is set; name, begin, end and link keep their defaults until set through the
	 * parent's setters.
	 */
	public CastDescription(String id) {
		mId = id;
		// Starts with room for four screenshots; the list still grows as addScreenshot is called.
		mScreenshots = new ArrayList<Image>(4);
	}

	/**
	 * Calls the parent first because the parent's fields come first in the parcel.
	 */
	private CastDescription(Parcel source) {
		super(source);
		mId = source.readString();
		mDescription = source.readString();
		mGenre = source.readString();
		mProduction = source.readString();
		mLogoUrl = source.readString();
		mScreenshots = source.createTypedArrayList(Image.CREATOR);
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String description) {
		mDescription = description;
	}

	public String getGenre() {
		return mGenre;
	}

	public void setLogo(String logoUrl) {
		mLogoUrl = logoUrl;
	}

	public void setGenre(String genre) {
		mGenre = genre;
	}

	public String getProduction() {
		return mProduction;
	}

	public void setProduction(String production) {
		mProduction = production;
	}

	public String getLogo() {
		return mLogoUrl;
	}
	
	/**
	 * Falls back to the shared Image.EMPTY when there are no screenshots; otherwise the closest
	 * width wins, with narrower images weighed more heavily.
	 */
	public Image getBestScreenshot(int desiredWidth) {
		return mScreenshots != null && !mScreenshots.isEmpty() ? Image.getBestImage(mScreenshots, desiredWidth) : Image.EMPTY;
	}
	
	/**
	 * Appends without checking for duplicates or null, and the entry takes part in equals and
	 * hashCode afterwards.
	 */
	public void addScreenshot(Image screenshot) {
		mScreenshots.add(screenshot);
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeString(mId);
		out.writeString(mDescription);
		out.writeString(mGenre);
		out.writeString(mProduction);
		out.writeString(mLogoUrl);
		out.writeTypedList(mScreenshots);
	}
	
	/**
	 * Starts from the parent's hash of begin and name, then mixes in each own field with null
	 * counting as 0, matching the fields equals checks.
	 */
	@Override
	public int hashCode(){
		int result = super.hashCode();
		result = result * 31 + (mDescription == null ? 0 : mDescription.hashCode());
		result = result * 31 + (mGenre == null ? 0 : mGenre.hashCode());
		result = result * 31 + (mId == null ? 0 : mId.hashCode());
		result = result * 31 + (mLogoUrl == null ? 0 : mLogoUrl.hashCode());
		result = result * 31 + (mProduction == null ? 0 : mProduction.hashCode());
		result = result * 31 + (mScreenshots != null ? mScreenshots.hashCode() : 0);
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
            return true;
        }
        // Delegates begin, end, name and link checks to the parent, which also rejects null and
        // non-cast objects before getClass is called below.
        if (!super.equals(obj)) {
            return false;
        }
        // Requires the exact same class, so a subclass instance never equals a CastDescription
        // here.
        if (getClass() != obj.getClass()) {
            return false;
        }
        CastDescription other = (CastDescription) obj;
        if (mDescription == null) {
            if (other.mDescription != null) {
                return false;
            }
        }
        else if (!mDescription.equals(other.mDescription)) {
            return false;
        }
        if (mGenre == null) {
            if (other.mGenre != null) {
                return false;
            }
        }
        else if (!mGenre.equals(other.mGenre)) {
            return false;
        }
        if (mId == null) {
            if (other.mId != null) {
                return false;
            }
        }
        else if (!mId.equals(other.mId)) {
            return false;
        }
        if (mLogoUrl == null) {
            if (other.mLogoUrl != null) {
                return false;
            }
        }
        else if (!mLogoUrl.equals(other.mLogoUrl)) {
            return false;
        }
        if (mProduction == null) {
            if (other.mProduction != null) {
                return false;
            }
        }
        else if (!mProduction.equals(other.mProduction)) {
            return false;
        }
        if (mScreenshots == null) {
            if (other.mScreenshots != null) {
                return false;
            }
        }
        else if (!mScreenshots.equals(other.mScreenshots)) {
            return false;
        }
        return true;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("CastDescription [");
		builder.append("mId=").append(mId).append(", ");
		builder.append("mDescription=").append(mDescription).append(", ");
		builder.append("mGenre=").append(mGenre).append(", ");
		builder.append("mProduction=").append(mProduction).append(", ");
		builder.append("mLogo=").append(mLogoUrl).append(", ");
		builder.append("mScreenshots=").append(mScreenshots).append(", ");
		builder.append("mName=").append(mName).append(", ");
		builder.append("mBegin=").append(mBegin).append(", ");
		builder.append("mEnd=").append(mEnd).append("]");
		return builder.toString();
	}

	public static final Parcelable.Creator<CastDescription> CREATOR = new Creator<CastDescription>() {
		@Override
		public CastDescription[] newArray(int size) {
			return new CastDescription[size];
		}
		
		@Override
		public CastDescription createFromParcel(Parcel source) {
			return new CastDescription(source);
		}
	};
}
