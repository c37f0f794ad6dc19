/*
 * Wraps a PersonData so it can travel through an Android Parcel using the Parceler library's
 * identity tracking. write stores each instance under an integer key. If it meets the same
 * instance again in one IdentityCollection, it emits only that key. read mirrors this and returns
 * the object it already built for a known key. The parcel carries no field names, so the order in
 * write (images, full_name, id, object) must match read exactly.
 */
package com.talnemex.data.epgapi;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnemex.data.ImagesData;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PersonData$$Parcelable implements Parcelable, ParcelWrapper<PersonData> {

    public static final Parcelable.Creator<PersonData$$Parcelable> CREATOR = new Parcelable.Creator<PersonData$$Parcelable>() {
        @Override
        public PersonData$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level unparcel starts a fresh IdentityCollection, so repeated references
            // are matched only within this one read.
            return new PersonData$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public PersonData$$Parcelable[] newArray(int size) {
            return new PersonData$$Parcelable[size];
        }
    };
    private PersonData personData$$0;

    public PersonData$$Parcelable(PersonData personData) {
        personData$$0 = personData;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(personData$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(PersonData personData, Parcel parcel, int i, IdentityCollection identityCollection) {
        // getKey gives -1 for an instance not yet written in this pass. Any other value means its
        // fields are already in the parcel, so only the key is needed.
        int identity = identityCollection.getKey(personData);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        parcel.writeInt(identityCollection.put(personData));
        new ImagesData.ImagesParcelConverter().toParcel(personData.images, parcel);
        parcel.writeString(personData.full_name);
        parcel.writeString(personData.id);
        parcel.writeString(personData.object);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public PersonData getParcel() {
        return personData$$0;
    }

    public static PersonData read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return (PersonData) identityCollection.get(identity);
        }
        // The empty object is registered under a reserved key before its fields are read. At the
        // end it is stored again under the identity read from the parcel, so a later occurrence of
        // that identity returns this same instance.
        int nextKey = identityCollection.reserve();
        PersonData personData = new PersonData();
        identityCollection.put(nextKey, personData);
        personData.images = new ImagesData.ImagesParcelConverter().fromParcel(parcel);
        personData.full_name = parcel.readString();
        personData.id = parcel.readString();
        personData.object = parcel.readString();
        identityCollection.put(identity, personData);
        return personData;
    }
}
