/*
 * Represents a video-on-demand item that adds a link, a date, a preview image, a parent logo image
 * and a duration text to the shared video fields of BaseVideoItem. getBrowseHref hands out the
 * inherited streams href rather than mHref, and the image getters fall back to empty strings when
 * an image is missing. Parcelling writes the superclass part first and then this class's fields,
 * and the Parcel constructor reads them back in the same order through super(in). equals compares
 * both its own and the inherited fields.
 */
package com.talnemex.tv.market.items;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnemex.tv.market.items.interfaces.ItemBrowsable;

public class VodVideo extends BaseVideoItem implements Parcelable, ItemBrowsable {

    public final static int TYPE = 24;

    public final String mHref;
    /**
     * Stored as a long; hashCode folds its high and low 32 bits together.
     */
    public long mDate;
    public Image mPreview;
    public Image mParentLogo;
    public String mDuration;

    /**
     * Sets the inherited mId; every other field stays at its default until assigned.
     */
    public VodVideo(String id, String href) {
        mId = id;
        mHref = href;
    }

    private VodVideo(Parcel in) {
        // Must run first, because writeToParcel writes the superclass part before this class's
        // fields.
        super(in);
        mHref = in.readString();
        mDate = in.readLong();
        // Each readParcelableItem call pairs with the writeParcelableItem call at the same
        // position in writeToParcel.
        mPreview = readParcelableItem(in, Image.CREATOR);
        mParentLogo = readParcelableItem(in, Image.CREATOR);
        mDuration = in.readString();
    }

    public static final Parcelable.Creator<VodVideo> CREATOR = new Parcelable.Creator<VodVideo>() {
        @Override
        public VodVideo[] newArray(int size) {
            return new VodVideo[size];
        }

        @Override
        public VodVideo createFromParcel(Parcel source) {
            return new VodVideo(source);
        }
    };

    @Override
    public boolean isLocked() {
        return mIsLocked;
    }

    @Override
    public String getLogoUrl(int desiredWidth) {
        // No preview gives an empty string; a width of 0 returns the preview's stored URL, and any
        // other width asks the image for a URL sized to that width.
        return mPreview != null ? desiredWidth == 0 ? mPreview.mUrl : mPreview.getDynamicUrl(desiredWidth): "";
    }

    public String getPreviewUrl(){
        return mPreview != null ? mPreview.mUrl : "";
    }

    public Image getPreview() {
        return mPreview;
    }

    /**
     * Empty string when no parent logo is set.
     */
    public String geParentLogoUrl() {
        return mParentLogo != null ? mParentLogo.mUrl: "";
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getBrowseHref() {
        // Browsing follows the inherited streams href, not this item's own mHref.
        return mStreamsHref;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public int describeContents() {
        return TYPE;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mHref);
        dest.writeLong(mDate);
        writeParcelableItem(mPreview, flags, dest);
        writeParcelableItem(mParentLogo, flags, dest);
        dest.writeString(mDuration);
    }

    @Override
    public int hashCode() {
        // The hash covers a subset of the fields equals compares (the flags and the rating are
        // absent), so equal videos still hash equally.
        final int prime = 31;
        int result = 1;
        // Folds the date as Long.hashCode does: high 32 bits xor low 32 bits.
        result = prime * result + (int) (mDate ^ (mDate >>> 32));
        result = prime * result + ((mDescription == null) ? 0 : mDescription.hashCode());
        result = prime * result + ((mDuration == null) ? 0 : mDuration.hashCode());
        result = prime * result + ((mHref == null) ? 0 : mHref.hashCode());
        result = prime * result + ((mId == null) ? 0 : mId.hashCode());
        result = prime * result + ((mName == null) ? 0 : mName.hashCode());
        result = prime * result + ((mPreview == null) ? 0 : mPreview.hashCode());
        result = prime * result + ((mParentLogo == null) ? 0 : mParentLogo.hashCode());
        result = prime * result + ((mStreamsHref == null) ? 0 : mStreamsHref.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof VodVideo))
            return false;
        VodVideo other = (VodVideo) obj;
        // Inherited flags and the rating are compared too, so items differing only in subscription
        // or lock state are unequal.
        if (mDate != other.mDate)
            return false;
        if (mIsBookmarked != other.mIsBookmarked)
            return false;
        if (mIsFree != other.mIsFree)
            return false;
        if (mIsSubscribed != other.mIsSubscribed)
            return false;
        if (mIsLocked != other.mIsLocked)
            return false;
        if (mDescription == null) {
            if (other.mDescription != null)
                return false;
        } else if (!mDescription.equals(other.mDescription))
            return false;
        if (mDuration == null) {
            if (other.mDuration != null)
                return false;
        } else if (!mDuration.equals(other.mDuration))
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
        if (mName == null) {
            if (other.mName != null)
                return false;
        } else if (!mName.equals(other.mName))
            return false;
        if (mPreview == null) {
            if (other.mPreview != null)
                return false;
        } else if (!mPreview.equals(other.mPreview))
            return false;
        if (mParentLogo == null) {
            if (other.mParentLogo != null)
                return false;
        } else if (!mParentLogo.equals(other.mParentLogo))
            return false;
        if (mStreamsHref == null) {
            if (other.mStreamsHref != null)
                return false;
        } else if (!mStreamsHref.equals(other.mStreamsHref))
            return false;
        if (mRating == null) {
            if (other.mRating != null)
                return false;
        } else if (!mRating.equals(other.mRating))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "VodVideo [mId=" + mId + ", mHref=" + mHref + ", mName=" + mName + ", mIsSubscribed=" + mIsSubscribed + ", mIsBookmarked=" + mIsBookmarked + ", mIsFree=" + mIsFree + ", mDescription=" + mDescription + ", mDate=" + mDate + ", mPreview=" + mPreview + ", mDuration=" + mDuration + ", mStreamsHref=" + mStreamsHref + ", mRating=" + mRating + "]";
    }
}
