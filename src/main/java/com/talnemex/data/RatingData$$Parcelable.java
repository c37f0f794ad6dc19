/*
 * Wraps a RatingData so it can travel through an Android Parcel in the Parceler library's layout.
 * writeToParcel and CREATOR each start a fresh IdentityCollection and delegate to the static write
 * and read. A containing object's wrapper can call write and read directly with its own shared
 * collection. write emits an identity int and then eight fields in a fixed order, and read
 * consumes them in exactly that order, so any change to one must be mirrored in the other.
 */
package com.talnemex.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class RatingData$$Parcelable implements Parcelable, ParcelWrapper<RatingData> {

	@SuppressWarnings("hiding")
	public static final Parcelable.Creator<RatingData$$Parcelable> CREATOR = new Creator<RatingData$$Parcelable>() {
		@Override
		public RatingData$$Parcelable createFromParcel(Parcel input) {
			return new RatingData$$Parcelable(read(input, new IdentityCollection()));
		}

		@Override
		public RatingData$$Parcelable[] newArray(int size) {
			return new RatingData$$Parcelable[size];
		}
	};

	private RatingData ratingData$$0;

	public RatingData$$Parcelable(RatingData ratingData) {
		ratingData$$0 = ratingData;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		write(ratingData$$0, parcel, flags, new IdentityCollection());
	}

	public static void write(RatingData ratingData, Parcel parcel, int flags, IdentityCollection identityCollection) {
		// A key other than -1 means this instance was already written through the same collection.
		// In that case only the key goes out and the field block is skipped, and the reader
		// returns the instance it already built for that key.
		int identity = identityCollection.getKey(ratingData);
		if (identity != -1) {
			parcel.writeInt(identity);
		} else {
			parcel.writeInt(identityCollection.put(ratingData));
			parcel.writeInt(ratingData.max_value);
			parcel.writeString(ratingData.source);
			parcel.writeInt(ratingData.total_rates);
			parcel.writeFloat(ratingData.value);
			parcel.writeString(ratingData.name);
			parcel.writeInt(ratingData.flags);
			parcel.writeString(ratingData.description);
			parcel.writeString(ratingData.id);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public RatingData getParcel() {
		return ratingData$$0;
	}

	public static RatingData read(Parcel parcel, IdentityCollection identityCollection) {
		int identity = parcel.readInt();
		if (identityCollection.containsKey(identity)) {
			// A key that is reserved but not yet filled points at an object still under
			// construction, so reading stops here instead of returning the placeholder.
			if (identityCollection.isReserved(identity)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			return (RatingData) identityCollection.get(identity);
		}
		int reservation = identityCollection.reserve();
		RatingData ratingData = new RatingData();
		// The new instance is registered under its reservation before any field is read, so a
		// nested lookup of this key finds the object rather than an empty slot.
		identityCollection.put(reservation, ratingData);
		// This order must match write's: max_value, source, total_rates, value, then the inherited
		// name, flags, description and id.
		ratingData.max_value = parcel.readInt();
		ratingData.source = parcel.readString();
		ratingData.total_rates = parcel.readInt();
		ratingData.value = parcel.readFloat();
		ratingData.name = parcel.readString();
		ratingData.flags = parcel.readInt();
		ratingData.description = parcel.readString();
		ratingData.id = parcel.readString();
		identityCollection.put(identity, ratingData);
		return ratingData;
	}
}
