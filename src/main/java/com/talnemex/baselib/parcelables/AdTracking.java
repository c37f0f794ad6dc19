/*
 * Parcelable holder for one ad tracking entry. The event is fixed at construction, and the data is
 * set afterwards.
 */
package com.talnemex.baselib.parcelables;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tracking element of an ad: the event name (lower case) and its text.
 */
public class AdTracking implements Parcelable {

	public final String mEvent;
	/**
	 * This field can be changed, because its text is filled in after the object is created.
	 * createFromParcel fills it in the same way.
	 */
	public String mData;

	public AdTracking(String event) {
		mEvent = event;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mEvent);
		dest.writeString(mData);
	}

	public static final Parcelable.Creator<AdTracking> CREATOR = new Parcelable.Creator<AdTracking>() {
		public AdTracking createFromParcel(Parcel source) {
			// The read order must match writeToParcel: the event first, then the data.
			AdTracking t = new AdTracking(source.readString());
			t.mData = source.readString();
			return t;
		}

		public AdTracking[] newArray(int size) {
			return new AdTracking[size];
		}
	};
}
