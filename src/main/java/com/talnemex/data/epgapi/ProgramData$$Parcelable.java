/*
 * Carries a ProgramData through an Android Parcel with Parceler's identity tracking. write emits
 * an identity key, followed by all fields only for an instance not yet seen in the current
 * IdentityCollection. read either rebuilds the object or returns the instance already built for
 * that key. Lists of data objects go through TypedListConverter and images through
 * ImagesData.ImagesParcelConverter, while production_countries is written inline as a count
 * followed by strings. The parcel holds no field names, so write and read must keep the same field
 * order.
 */
package com.talnemex.data.epgapi;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnemex.data.ImagesData;
import com.talnemex.v2.core.parceler.TypedListConverter;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ProgramData$$Parcelable implements Parcelable, ParcelWrapper<ProgramData> {

    public static final Parcelable.Creator<ProgramData$$Parcelable> CREATOR = new Parcelable.Creator<ProgramData$$Parcelable>() {
        @Override
        public ProgramData$$Parcelable createFromParcel(Parcel parcel) {
            // A new IdentityCollection per top-level read means repeated references are shared
            // only within this parcel.
            return new ProgramData$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ProgramData$$Parcelable[] newArray(int size) {
            return new ProgramData$$Parcelable[size];
        }
    };
    private ProgramData programData$$0;

    public ProgramData$$Parcelable(ProgramData programData) {
        programData$$0 = programData;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(programData$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(ProgramData programData, Parcel parcel, int i, IdentityCollection identityCollection) {
        int identity = identityCollection.getKey(programData);
        // A key other than -1 means this instance was written earlier in the same pass. Writing
        // the key alone keeps a single copy in the parcel and lets read hand back the same object.
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        parcel.writeInt(identityCollection.put(programData));
        new TypedListConverter().toParcel(programData.cast_members, parcel);
        new ImagesData.ImagesParcelConverter().toParcel(programData.images, parcel);
        parcel.writeString(programData.kind);
        parcel.writeString(programData.description);
        parcel.writeString(programData.synopsis);
        parcel.writeString(programData.type);
        new TypedListConverter().toParcel(programData.genres, parcel);
        parcel.writeString(programData.name);
        // -1 marks a null list so read can tell null from empty: null writes -1, an empty list
        // writes 0, and a list ["FR", "DE"] writes 2, "FR", "DE".
        if (programData.production_countries == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(programData.production_countries.size());
            for (String country : programData.production_countries) {
                parcel.writeString(country);
            }
        }
        parcel.writeString(programData.id);
        new TypedListConverter().toParcel(programData.certification_ratings, parcel);
        parcel.writeString(programData.object);
        // production_year is an int and is always written, as 0 when never set.
        parcel.writeInt(programData.production_year);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public ProgramData getParcel() {
        return programData$$0;
    }

    public static ProgramData read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return (ProgramData) identityCollection.get(identity);
        }
        // The new object is stored under a reserved key before any field is read, then under the
        // parcel's identity once all fields are filled.
        int nextKey = identityCollection.reserve();
        ProgramData programData = new ProgramData();
        identityCollection.put(nextKey, programData);
        programData.cast_members = new TypedListConverter().fromParcel(parcel);
        programData.images = new ImagesData.ImagesParcelConverter().fromParcel(parcel);
        programData.kind = parcel.readString();
        programData.description = parcel.readString();
        programData.synopsis = parcel.readString();
        programData.type = parcel.readString();
        programData.genres = new TypedListConverter().fromParcel(parcel);
        programData.name = parcel.readString();
        int production_countries_size = parcel.readInt();
        // A negative size yields null and the loop below runs zero times, restoring a null list; a
        // size of 0 yields an empty list, and 2 reads two strings.
        ArrayList<String> production_countries = production_countries_size < 0 ? null : new ArrayList<String>(production_countries_size);
        for (int i = 0; i < production_countries_size; i++) {
            production_countries.add(parcel.readString());
        }
        programData.production_countries = production_countries;
        programData.id = parcel.readString();
        programData.certification_ratings = new TypedListConverter().fromParcel(parcel);
        programData.object = parcel.readString();
        programData.production_year = parcel.readInt();
        identityCollection.put(identity, programData);
        return programData;
    }
}
