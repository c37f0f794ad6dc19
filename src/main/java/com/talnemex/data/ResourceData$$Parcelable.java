/*
 * Carries a ResourceData through a Parcel in Parceler's format: an identity int followed by id,
 * then object. writeToParcel and CREATOR start a fresh IdentityCollection and delegate to the
 * static write and read. ResourceData's fields are private, so both directions reach them by name
 * through InjectionUtil. Renaming either field therefore breaks this wrapper at run time rather
 * than at compile time.
 */
package com.talnemex.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ResourceData$$Parcelable implements Parcelable, ParcelWrapper<ResourceData> {

	@SuppressWarnings("hiding")
	public static final Parcelable.Creator<ResourceData$$Parcelable> CREATOR = new Creator<ResourceData$$Parcelable>() {
		@Override
		public ResourceData$$Parcelable createFromParcel(Parcel input) {
			return new ResourceData$$Parcelable(read(input, new IdentityCollection()));
		}

		@Override
		public ResourceData$$Parcelable[] newArray(int size) {
			return new ResourceData$$Parcelable[size];
		}
	};

	private ResourceData resourceData$$0;

	public ResourceData$$Parcelable(ResourceData resourceData) {
		resourceData$$0 = resourceData;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		write(resourceData$$0, parcel, flags, new IdentityCollection());
	}

	public static void write(ResourceData resourceData, Parcel parcel, int flags, IdentityCollection identityCollection) {
		// -1 means this instance has not been seen in this collection. Otherwise only the existing
		// key is written, and the reader resolves that key to the object it already built.
		int identity = identityCollection.getKey(resourceData);
		if (identity != -1) {
			parcel.writeInt(identity);
		} else {
			parcel.writeInt(identityCollection.put(resourceData));
			parcel.writeString(InjectionUtil.getField(java.lang.String.class, ResourceData.class, resourceData, "id"));
			parcel.writeString(InjectionUtil.getField(java.lang.String.class, ResourceData.class, resourceData, "object"));
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public ResourceData getParcel() {
		return resourceData$$0;
	}

	public static ResourceData read(Parcel parcel, IdentityCollection identityCollection) {
		int identity = parcel.readInt();
		if (identityCollection.containsKey(identity)) {
			// A reserved but unfilled key refers to an object still being built, so an exception
			// is raised rather than returning the placeholder.
			if (identityCollection.isReserved(identity)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			return (ResourceData) identityCollection.get(identity);
		}
		int reservation = identityCollection.reserve();
		// Uses the package-private no-argument constructor; the two strings are set only after the
		// instance has been registered under the reservation.
		ResourceData resourceData = new ResourceData();
		identityCollection.put(reservation, resourceData);
		InjectionUtil.setField(ResourceData.class, resourceData, "id", parcel.readString());
		InjectionUtil.setField(ResourceData.class, resourceData, "object", parcel.readString());
		identityCollection.put(identity, resourceData);
		return resourceData;
	}
}
