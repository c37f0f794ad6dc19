/*
 * Describes one payment option (name, type, price, href, id, phone and period) as a Parcelable
 * BaseItem. Fields are written and read in one fixed order. The price, the only nested object,
 * goes through the inherited writeParcelableItem and readParcelableItem pair. equals compares
 * every field except mPeriod.
 */
package com.talnemex.tv.market.items;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talnemex.baselib.parcelables.BaseItem;

public class MarketPayment extends BaseItem implements Parcelable {
	public static final int TYPE = 17;
	
	private static final int FLAG_NULL = -1;
	public final String mName;
	public final String mType;
	public final Price mPrice;
	public final String mHref;
	public final String mPeriod;
	public final String mId;
	public final String mPhone;
	
	public MarketPayment(String name, String type, Price price, String href, String id, String phone, String period) {
		super();
		mName = name;
		mType = type;
		mPrice = price;
		mHref = href;
		mId = id;
		mPhone = phone;
		mPeriod = period;
	}
	
	/**
	 * Reads name, type, price, href, id, phone and period, the exact order writeToParcel uses, so
	 * a new field must be added in both places at the same position.
	 */
	private MarketPayment(Parcel parcel) {
		mName = parcel.readString();
		mType = parcel.readString();
		mPrice = readParcelableItem(parcel, Price.CREATOR);
		mHref = parcel.readString();
		mId = parcel.readString();
		mPhone = parcel.readString();
		mPeriod = parcel.readString();
	}

	@Override
	public int describeContents() {
		return TYPE;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mName);
		dest.writeString(mType);
		writeParcelableItem(mPrice, flags, dest);
		dest.writeString(mHref);
		dest.writeString(mId);
		dest.writeString(mPhone);
		dest.writeString(mPeriod);
	}

	@Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof MarketPayment)) return false;

        final MarketPayment myType = (MarketPayment) o;

        // Strings are compared null-safely, so two payments that differ only in period are equal.
        // The price uses its own equals, and two null prices match.
        return TextUtils.equals(mName,myType.mName) &&
        		TextUtils.equals(mType,myType.mType) &&
        		TextUtils.equals(mHref,myType.mHref) &&
        		TextUtils.equals(mId,myType.mId) &&
        		TextUtils.equals(mPhone,myType.mPhone) &&
        		(mPrice == null ? myType.mPrice == null : mPrice.equals(myType.mPrice));
    }

	@Override
    public int hashCode() {
        int i;
        // The fields used by equals are hashed null-safely; mPeriod is left out, as in equals.
        i = 527 + hashOf(mName);
        i = 31 * i + hashOf(mType);
        i = 31 * i + hashOf(mHref);
        i = 31 * i + hashOf(mId);
        i = 31 * i + hashOf(mPhone);
        i = 31 * i + hashOf(mPrice);

        return i;
    }

	/**
	 * Null-safe hash helper that gives 0 for null, so hashCode works with any field unset.
	 */
	private static int hashOf(Object o) {
		return o == null ? 0 : o.hashCode();
	}
	
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        final String nl = "; ";
        sb.append("mName=").append(mName).append(nl);
        sb.append("mType=").append(mType).append(nl);
        sb.append("mHref=").append(mHref).append(nl);
        sb.append("mId=").append(mId).append(nl);
        sb.append("mPhone=").append(mPhone).append(nl);
        sb.append("mPrice=").append(mPrice);
        sb.append("mPeriod=").append(mPeriod).append("]");
        return new StringBuilder()
                .append(getClass().getName())
                .append(sb.toString()).toString();
    }

	public static final Parcelable.Creator<MarketPayment> CREATOR = new Parcelable.Creator<MarketPayment>() {
		public MarketPayment createFromParcel(Parcel source) {
			return new MarketPayment(source);
		}

		public MarketPayment[] newArray(int size) {
			return new MarketPayment[size];
		}
	};

}
