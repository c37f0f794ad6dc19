/*
 * Carries a SearchSuggestionData through a Parcel in Parceler's format, as an identity int
 * followed by the single value string. writeToParcel and CREATOR each start a fresh
 * IdentityCollection and call the static write and read. A containing object's wrapper can call
 * those methods instead with its own shared collection, so that repeated references are written
 * only once.
 */
package com.talnemex.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SearchSuggestionData$$Parcelable implements Parcelable, ParcelWrapper<SearchSuggestionData> {

	@SuppressWarnings("hiding")
	public static final Parcelable.Creator<SearchSuggestionData$$Parcelable> CREATOR = new Creator<SearchSuggestionData$$Parcelable>() {
		@Override
		public SearchSuggestionData$$Parcelable createFromParcel(Parcel input) {
			return new SearchSuggestionData$$Parcelable(read(input, new IdentityCollection()));
		}

		@Override
		public SearchSuggestionData$$Parcelable[] newArray(int size) {
			return new SearchSuggestionData$$Parcelable[size];
		}
	};

	private SearchSuggestionData searchSuggestionData$$0;

	public SearchSuggestionData$$Parcelable(SearchSuggestionData searchSuggestionData) {
		searchSuggestionData$$0 = searchSuggestionData;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		write(searchSuggestionData$$0, parcel, flags, new IdentityCollection());
	}

	public static void write(SearchSuggestionData searchSuggestionData, Parcel parcel, int flags, IdentityCollection identityCollection) {
		// For an already-seen instance, only its key is written. For example, a suggestion
		// referenced twice in one write produces the value string once and a bare key the second
		// time.
		int identity = identityCollection.getKey(searchSuggestionData);
		if (identity != -1) {
			parcel.writeInt(identity);
		} else {
			parcel.writeInt(identityCollection.put(searchSuggestionData));
			parcel.writeString(searchSuggestionData.value);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public SearchSuggestionData getParcel() {
		return searchSuggestionData$$0;
	}

	public static SearchSuggestionData read(Parcel parcel, IdentityCollection identityCollection) {
		int identity = parcel.readInt();
		if (identityCollection.containsKey(identity)) {
			// Thrown when the key belongs to a slot that was reserved but never filled, which
			// would otherwise hand back a placeholder.
			if (identityCollection.isReserved(identity)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			return (SearchSuggestionData) identityCollection.get(identity);
		}
		int reservation = identityCollection.reserve();
		SearchSuggestionData searchSuggestionData = new SearchSuggestionData();
		// Registering before value is read fills the reservation, so any later lookup of this key
		// returns the real object.
		identityCollection.put(reservation, searchSuggestionData);
		searchSuggestionData.value = parcel.readString();
		identityCollection.put(identity, searchSuggestionData);
		return searchSuggestionData;
	}
}
