/*
 * Wraps one suggestion string. It parcels either through its own CREATOR and writeToParcel, which
 * write just the string, or through the Parceler wrapper, which puts an identity key in front of
 * it.
 */
package com.talnemex.data;

import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.talnemex.baselib.parcelables.BaseParcelable;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;
import org.parceler.ParcelProperty;

@Parcel
public class SearchSuggestionData extends BaseParcelable {

	public static final Parcelable.Creator<SearchSuggestionData> CREATOR = new Parcelable.Creator<SearchSuggestionData>() {
		@Override
		public SearchSuggestionData createFromParcel(android.os.Parcel source) {
			return new SearchSuggestionData(source);
		}

		@Override
		public SearchSuggestionData[] newArray(int size) {
			return new SearchSuggestionData[size];
		}
	};

	/**
	 * This shared instance is built with no value, so getValue on it returns an empty string while
	 * toString shows value='null'.
	 */
	public static final SearchSuggestionData EMPTY = new SearchSuggestionData();

	@ParcelProperty("value")
	String value;

	@ParcelConstructor
	SearchSuggestionData() {
		// For Parceler
	}

	public SearchSuggestionData(String value) {
		this.value = value;
	}

	protected SearchSuggestionData(android.os.Parcel in) {
		this.value = in.readString();
	}

	@NonNull
	public String getValue() {
		// Null is mapped to an empty string here, whereas toString prints the raw field.
		return value == null ? "" : value;
	}

	@Override
	public void writeToParcel(android.os.Parcel dest, int flags) {
		dest.writeString(value);
	}

	@Override
	public String toString() {
		return "SearchSuggestionData{" +
				"value='" + value + '\'' +
				'}';
	}

}
