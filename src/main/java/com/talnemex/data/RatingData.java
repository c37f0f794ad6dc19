/*
 * Holds one rating (source, score, scale maximum and count of rates) on top of BaseTvItem's common
 * fields. It can be parcelled two ways: through its own CREATOR and writeToParcel, or through the
 * Parceler wrapper, which reads and sets these package-private fields directly. The two layouts
 * order the fields differently, so a parcel must be read back by the same path that wrote it.
 */
package com.talnemex.data;

import android.os.Parcelable;
import android.support.annotation.NonNull;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;
import org.parceler.ParcelProperty;

@Parcel
public final class RatingData extends BaseTvItem {

	public static final String IMDB = "imdb";
	public static final String KINOPOISK = "kinopoisk";
	public static final String SELF = "self";

	public static final Parcelable.Creator<RatingData> CREATOR = new Parcelable.Creator<RatingData>() {
		@Override
		public RatingData createFromParcel(android.os.Parcel source) {
			return new RatingData(source);
		}

		@Override
		public RatingData[] newArray(int size) {
			return new RatingData[size];
		}
	};
	
	public static final RatingData EMPTY = new RatingData();
	static {
		EMPTY.total_rates = -1;
		EMPTY.value = 0;
	}

	@ParcelProperty("source")
	String source;
	@ParcelProperty("value")
	float value;
	@ParcelProperty("maxValue")
	int max_value;
	@ParcelProperty("totalRates")
	int total_rates;

	@ParcelConstructor
	RatingData() {
		// For Parceler
	}

	public RatingData(String id, String name, String description, int flags,
					  String source, float value, int max_value, int total_rates) {
		super(id, name, description, flags);
		this.source = source;
		this.value = value;
		this.max_value = max_value;
		this.total_rates = total_rates;
	}

	/**
	 * Reads BaseTvItem's part first, then source, value, max_value and total_rates, matching
	 * writeToParcel below field for field.
	 */
	protected RatingData(android.os.Parcel in) {
		super(in);
		this.source = in.readString();
		this.value = in.readFloat();
		this.max_value = in.readInt();
		this.total_rates = in.readInt();
	}

	@NonNull
	public String getSource() {
		// A missing source comes back as an empty string, never null, and so matches none of the
		// IMDB, KINOPOISK or SELF constants.
		return source == null ? "" : source;
	}

	public float getValue() {
		return value;
	}

	public int getMaxValue() {
		return max_value;
	}

	public int getTotalRates() {
		return total_rates;
	}

	@Override
	public void writeToParcel(android.os.Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(source);
		dest.writeFloat(value);
		dest.writeInt(max_value);
		dest.writeInt(total_rates);
	}

}
