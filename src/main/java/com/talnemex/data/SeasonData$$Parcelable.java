/*
 * Carries a SeasonData, including its episode list, through a Parcel in Parceler's format.
 * writeToParcel and CREATOR start a fresh IdentityCollection and delegate to the static write and
 * read. Both methods share one fixed field sequence: original name, number, production year, slug,
 * episodes, then the inherited name, flags, description and id. Episodes go through
 * TypedListConverter at the same position in both directions, so any field that is added or moved
 * must be changed in both methods together.
 */
package com.talnemex.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnemex.v2.core.parceler.TypedListConverter;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unchecked")
public class SeasonData$$Parcelable implements Parcelable, ParcelWrapper<SeasonData> {

	@SuppressWarnings("hiding")
	public static final Parcelable.Creator<SeasonData$$Parcelable> CREATOR = new Creator<SeasonData$$Parcelable>() {
		@Override
		public SeasonData$$Parcelable createFromParcel(Parcel input) {
			return new SeasonData$$Parcelable(read(input, new IdentityCollection()));
		}

		@Override
		public SeasonData$$Parcelable[] newArray(int size) {
			return new SeasonData$$Parcelable[size];
		}
	};

	private SeasonData seasonData$$0;

	public SeasonData$$Parcelable(SeasonData seasonData) {
		seasonData$$0 = seasonData;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		write(seasonData$$0, parcel, flags, new IdentityCollection());
	}

	public static void write(SeasonData seasonData, Parcel parcel, int flags, IdentityCollection identityCollection) {
		// An instance already in the collection is written as its key alone, so a season reached
		// twice during one write is encoded only once.
		int identity = identityCollection.getKey(seasonData);
		if (identity != -1) {
			parcel.writeInt(identity);
		} else {
			parcel.writeInt(identityCollection.put(seasonData));
			parcel.writeString(seasonData.original_name);
			parcel.writeInt(seasonData.number);
			parcel.writeInt(seasonData.production_year);
			parcel.writeString(seasonData.slug);
			new TypedListConverter().toParcel(seasonData.episodes, parcel);
			parcel.writeString(seasonData.name);
			parcel.writeInt(seasonData.flags);
			parcel.writeString(seasonData.description);
			parcel.writeString(seasonData.id);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public SeasonData getParcel() {
		return seasonData$$0;
	}

	public static SeasonData read(Parcel parcel, IdentityCollection identityCollection) {
		int identity = parcel.readInt();
		if (identityCollection.containsKey(identity)) {
			// A reserved but unfilled key points at an object still being built, so reading stops
			// rather than returning the placeholder.
			if (identityCollection.isReserved(identity)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			return (SeasonData) identityCollection.get(identity);
		}
		int reservation = identityCollection.reserve();
		SeasonData seasonData = new SeasonData();
		// The season is registered before its fields and episodes are read, so any nested read
		// that refers back to this key gets this same object.
		identityCollection.put(reservation, seasonData);
		seasonData.original_name = parcel.readString();
		seasonData.number = parcel.readInt();
		seasonData.production_year = parcel.readInt();
		seasonData.slug = parcel.readString();
		// Must sit between slug and name, matching where write calls toParcel.
		seasonData.episodes = new TypedListConverter().fromParcel(parcel);
		seasonData.name = parcel.readString();
		seasonData.flags = parcel.readInt();
		seasonData.description = parcel.readString();
		seasonData.id = parcel.readString();
		identityCollection.put(identity, seasonData);
		return seasonData;
	}
}
