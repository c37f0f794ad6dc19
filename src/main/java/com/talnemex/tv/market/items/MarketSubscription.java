/*
 * Holds one market subscription offer with its payments, and turns them into the text and link
 * that a buy control needs. It also moves between Android components as a Parcelable. The first
 * entry of mPayments drives the price, the free check and the buy link, while the subscribed flag
 * switches the link and label to unsubscribing. The type description is resolved lazily, from the
 * payment period or a string array, and cached in mTypeDescription, which also travels in the
 * parcel. writeToParcel and the private Parcel constructor must keep the same field order.
 */
package com.talnemex.tv.market.items;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talnemex.R;
import com.talnemex.baselib.parcelables.BaseItem;
import com.talnemex.tv.market.items.interfaces.ItemBase;

import java.util.ArrayList;
import java.util.List;

public class MarketSubscription extends BaseItem implements ItemBase {

    /**
     * Value returned by describeContents; the TYPE_* constants below are the values of mType and
     * also index the subscription type description array.
     */
    public static final int TYPE = 18;
    public static final int TYPE_DAY = 0;
    public static final int TYPE_WEEK = 1;
    public static final int TYPE_MONTH = 2;
    public static final int TYPE_YEAR = 3;
    public static final int TYPE_FREE = 4;
    public static final int TYPE_NONE = 5;

    public final int mType;
    public final String mId;
    public final String mHref;
    public String mUnsubscribeHref;
    public String mName;
    public String mChannelsPromo;
    public String mDescription;
    public String mConfirmation;
    public final boolean mSubscribed;
    /**
     * Final list built empty by the public constructor and filled by callers; its first entry is
     * treated as the main payment by the price, free-check, link and description helpers below.
     */
    public final List<MarketPayment> mPayments;

    /**
     * Lazily filled cache for getTypeDescriptionNotNull; it is written to the parcel, so a copy
     * keeps the resolved text.
     */
    private String mTypeDescription;

    public MarketSubscription(String id, int type, String href, boolean isSubscribed) {
        mType = type;
        mId = id;
        mHref = href;
        mSubscribed = isSubscribed;
        mPayments = new ArrayList<>();
    }

    private MarketSubscription(Parcel in) {
        mType = in.readInt();
        mId = in.readString();
        mTypeDescription = in.readString();
        mHref = in.readString();
        mUnsubscribeHref = in.readString();
        mName = in.readString();
        mDescription = in.readString();
        mChannelsPromo = in.readString();
        mConfirmation = in.readString();
        // The flag is stored inverted, with 0 meaning subscribed, matching writeToParcel; changing
        // only one side would flip the state of every parcelled copy.
        mSubscribed = in.readInt() == 0;
        mPayments = in.createTypedArrayList(MarketPayment.CREATOR);
    }

    public static final Parcelable.Creator<MarketSubscription> CREATOR = new Parcelable.Creator<MarketSubscription>() {
        @Override
        public MarketSubscription[] newArray(int size) {
            return new MarketSubscription[size];
        }

        @Override
        public MarketSubscription createFromParcel(Parcel source) {
            return new MarketSubscription(source);
        }
    };

    /**
     * Returns null when there are no payments, so callers must check before dereferencing.
     */
    public MarketPayment getMainPayment() {
        return mPayments.size() == 0 ? null : mPayments.get(0);
    }

    /**
     * A subscribed item links to unsubscribing; otherwise the first payment's href is used, or an
     * empty string when there is no payment.
     */
    public String getBuyUrl() {
        if (mSubscribed) {
            return mUnsubscribeHref;
        } else {
            return mPayments.size() > 0 ? mPayments.get(0).mHref : "";
        }
    }

    public String getBuyText(Resources res) {
        // Free is checked before the subscription state, so a free item reads as free even when
        // subscribed; otherwise a subscribed item shows the unsubscribe label and any other shows
        // the formatted price.
        return isFree() ? res.getString(R.string.free) : mSubscribed ? res.getString(R.string.unsubscribe) : getBuyPrice();
    }

    @Override
    public ItemBase getParent() {
        return null;
    }

    @Override
    public void setParent(ItemBase parent) {
        // nothing to do
    }

    public String getBuyPrice() {
        return mPayments.size() > 0 ? mPayments.get(0).mPrice.getFormattedPrice() : "";
    }

    /**
     * With no payments the subscription counts as free; otherwise the first payment's price
     * decides.
     */
    public boolean isFree() {
        return mPayments.size() > 0 ? mPayments.get(0).mPrice.isFree() : true;
    }

    public String getTypeDescriptionNotNull(Resources res) {
        // The first payment's period is taken first, and when mType is not TYPE_NONE the array
        // entry at index mType replaces it, so TYPE_MONTH (2) reads the third array string
        // whatever the period says. With TYPE_NONE and no payments the cached value is returned as
        // it was, possibly null or empty.
        if (TextUtils.isEmpty(mTypeDescription)) {
            if (mPayments.size() > 0) {
                mTypeDescription = mPayments.get(0).mPeriod;
            }
            if (mType != TYPE_NONE) {
                mTypeDescription = res.getStringArray(R.array.subscription_types_description)[mType];
            }
        }
        return mTypeDescription;
    }

    public String getTypeDescription(Resources res) {
        // Only unsubscribed offers that are not free get a description; all others get null.
        return !mSubscribed && !isFree() ? getTypeDescriptionNotNull(res) : null;
    }

    @Override
    public int getParcelSize() {
        // Sums the sizes of the string fields through the base class helper and adds a fixed 20.
        return getStringsSize(mConfirmation, mDescription, mChannelsPromo, mHref, mId, mName, mTypeDescription, mUnsubscribeHref) + 20;
    }

    @Override
    public String getHref() {
        return mHref;
    }

    @Override
    public String getId() {
        return mId;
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
        dest.writeInt(mType);
        dest.writeString(mId);
        dest.writeString(mTypeDescription);
        dest.writeString(mHref);
        dest.writeString(mUnsubscribeHref);
        dest.writeString(mName);
        dest.writeString(mDescription);
        dest.writeString(mChannelsPromo);
        dest.writeString(mConfirmation);
        dest.writeInt(mSubscribed ? 0 : 1);
        dest.writeTypedList(mPayments);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mConfirmation == null) ? 0 : mConfirmation.hashCode());
        result = prime * result + ((mDescription == null) ? 0 : mDescription.hashCode());
        result = prime * result + ((mChannelsPromo == null) ? 0 : mChannelsPromo.hashCode());
        result = prime * result + ((mHref == null) ? 0 : mHref.hashCode());
        result = prime * result + ((mId == null) ? 0 : mId.hashCode());
        result = prime * result + ((mName == null) ? 0 : mName.hashCode());
        result = prime * result + ((mPayments == null) ? 0 : mPayments.hashCode());
        result = prime * result + (mSubscribed ? 1231 : 1237);
        result = prime * result + mType;
        result = prime * result + ((mUnsubscribeHref == null) ? 0 : mUnsubscribeHref.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof MarketSubscription))
            return false;
        MarketSubscription other = (MarketSubscription) obj;
        if (mConfirmation == null) {
            if (other.mConfirmation != null)
                return false;
        } else if (!mConfirmation.equals(other.mConfirmation))
            return false;
        if (mDescription == null) {
            if (other.mDescription != null)
                return false;
        } else if (!mDescription.equals(other.mDescription))
            return false;
        if (mChannelsPromo == null) {
            if (other.mChannelsPromo != null)
                return false;
        } else if (!mChannelsPromo.equals(other.mChannelsPromo))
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
        if (mPayments == null) {
            if (other.mPayments != null)
                return false;
        } else if (!mPayments.equals(other.mPayments))
            return false;
        if (mSubscribed != other.mSubscribed)
            return false;
        if (mType != other.mType)
            return false;
        if (mUnsubscribeHref == null) {
            if (other.mUnsubscribeHref != null)
                return false;
        } else if (!mUnsubscribeHref.equals(other.mUnsubscribeHref))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "MarketSubscription [mType=" + mType + ", mTypeDescription=" + mTypeDescription + ", mId=" + mId + ", mHref=" + mHref + ", mUnsubscribeHref=" + mUnsubscribeHref + ", mName=" + mName + ", mChannelsPromo=" + mChannelsPromo + ", mDescription=" + mDescription + ", mConfirmation=" + mConfirmation + ", mSubscribed=" + mSubscribed + ", mPayments=" + mPayments + "]";
    }
}
