package com.talnemex.tv.market.items;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An extension of a VAST inline ad. No parser fills one in yet, so it carries no data.
 */
public class AdVastExtension implements Parcelable {

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Parcelable.Creator<AdVastExtension> CREATOR = new Parcelable.Creator<AdVastExtension>() {
		public AdVastExtension createFromParcel(Parcel source) {
			return new AdVastExtension();
		}

		public AdVastExtension[] newArray(int size) {
			return new AdVastExtension[size];
		}
	};
}
