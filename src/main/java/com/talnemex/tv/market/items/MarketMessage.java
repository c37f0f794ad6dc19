/*
 * Carries a titled message and which of three buttons (OK, Cancel, Retry) to show, as a Parcelable
 * value object. The three flags travel through a parcel as one boolean array, in the order OK,
 * Cancel, Retry, on both write and read.
 */
package com.talnemex.tv.market.items;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class MarketMessage implements Parcelable {
	public static final int TYPE = 16;
	public final String mTitle; 
	public final String mContent; 
	public final boolean mButtonOK;
	public final boolean mButtonCancel;
	public final boolean mButtonRetry;
	
	public MarketMessage(String title, String content, boolean ok, boolean cancel, boolean retry) {
		super();
		mTitle = title;
		mContent = content;
		mButtonOK = ok;
		mButtonCancel = cancel;
		mButtonRetry = retry;
	}
	
	private MarketMessage(Parcel parcel) {
		super();
		mTitle = parcel.readString();
		mContent = parcel.readString();
		// The array must have length 3 to match what writeToParcel writes, because
		// Parcel.readBooleanArray throws when the lengths differ.
		boolean[] array = new boolean[3];
		parcel.readBooleanArray(array);
		mButtonOK = array[0];
		mButtonCancel = array[1];
		mButtonRetry = array[2];
	}

	@Override
	public int describeContents() {
		return TYPE;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mTitle);
		dest.writeString(mContent);
		dest.writeBooleanArray(new boolean[] { mButtonOK, mButtonCancel, mButtonRetry });
	}

	@Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof MarketMessage)) return false;

        final MarketMessage myType = (MarketMessage) o;

        // Title and content are compared null-safely with TextUtils.equals, so two null titles
        // match.
        return (mButtonOK == myType.mButtonOK) &&
				(mButtonCancel == myType.mButtonCancel) &&
				(mButtonRetry == myType.mButtonRetry) &&
               TextUtils.equals(mTitle,myType.mTitle) &&
               TextUtils.equals(mContent,myType.mContent);
    }

	@Override
    public int hashCode() {
        int i;
        // 527 is 17 * 31, the seed of the usual 17/31 scheme. Title and content must be non-null
        // here, since their hashCode is called directly.
        i = 527 + (mButtonOK ? 1 : 0);
        i = 31 * i + (mButtonCancel ? 1 : 0);
        i = 31 * i + (mButtonRetry ? 1 : 0);
        i = 31 * i + mTitle.hashCode();
        i = 31 * i + mContent.hashCode();

        return i;
    }
	
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        final String nl = "; ";
        sb.append("mTitle=").append(mTitle).append(nl);
        sb.append("mContent=").append(mContent).append(nl);
        sb.append("mButtonOK=").append(mButtonOK).append(nl);
        sb.append("mButtonCancel=").append(mButtonCancel).append(nl);
        sb.append("mButtonRetry=").append(mButtonRetry);
        sb.append("]");
        // Prefixes the bracketed, "; "-separated field list with the runtime class name.
        return new StringBuilder()
                .append(getClass().getName())
                .append(sb.toString())
                .toString();
    }
	
	
	public static final Parcelable.Creator<MarketMessage> CREATOR = new Parcelable.Creator<MarketMessage>() {
		public MarketMessage createFromParcel(Parcel source) {
			return new MarketMessage(source);
		}

		public MarketMessage[] newArray(int size) {
			return new MarketMessage[size];
		}
	};
}
