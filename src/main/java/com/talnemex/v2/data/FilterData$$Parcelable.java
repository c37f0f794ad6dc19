/*
 * Writes a FilterData into a Parcel and reads it back for Parceler. The layout is an identity key
 * followed by the three string lists, each written as a count (-1 for null) and then its strings.
 * write and read each keep an IdentityCollection, so an instance met twice in one parcel is
 * written in full once and after that only as its key. read must consume the values in exactly the
 * order write emits them. CREATOR rebuilds the wrapper by reading with a fresh collection, and
 * getParcel returns the wrapped object.
 */
package com.talnemex.v2.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class FilterData$$Parcelable implements Parcelable, ParcelWrapper<com.talnemex.v2.data.FilterData> {

    private com.talnemex.v2.data.FilterData filterData$$2;

    public FilterData$$Parcelable(com.talnemex.v2.data.FilterData filterData$$2) {
        this.filterData$$2 = filterData$$2;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int i) {
        // Each top-level write starts a new identity collection, so back-references only span
        // objects reached within this one call.
        write(filterData$$2, parcel$$0, i, new IdentityCollection());
    }

    public static void write(com.talnemex.v2.data.FilterData filterData$$1, android.os.Parcel parcel$$1, int i, IdentityCollection identityMap$$0) {
        // getKey returns -1 for an instance not yet written in this collection. Otherwise only its
        // existing key is written, as a back-reference that read resolves from its own collection.
        int identity$$0 = identityMap$$0.getKey(filterData$$1);
        if (identity$$0 != -1) {
            parcel$$1.writeInt(identity$$0);
        } else {
            // put registers the instance and returns its new key. That key is written before the
            // fields so read sees it first.
            parcel$$1.writeInt(identityMap$$0.put(filterData$$1));
            {
                if (filterData$$1.mGenres == null) {
                    // -1 separates a null list from an empty one, which writes 0 and no strings.
                    parcel$$1.writeInt(-1);
                } else {
                    parcel$$1.writeInt(filterData$$1.mGenres.size());
                    for (String string$$0 : filterData$$1.mGenres) {
                        parcel$$1.writeString(string$$0);
                    }
                }
            }
            {
                if (filterData$$1.mLanguages == null) {
                    parcel$$1.writeInt(-1);
                } else {
                    parcel$$1.writeInt(filterData$$1.mLanguages.size());
                    for (String string$$1 : filterData$$1.mLanguages) {
                        parcel$$1.writeString(string$$1);
                    }
                }
            }
            {
                if (filterData$$1.mCountries == null) {
                    parcel$$1.writeInt(-1);
                } else {
                    parcel$$1.writeInt(filterData$$1.mCountries.size());
                    for (String string$$2 : filterData$$1.mCountries) {
                        parcel$$1.writeString(string$$2);
                    }
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.talnemex.v2.data.FilterData getParcel() {
        return filterData$$2;
    }

    public static final Parcelable.Creator<FilterData$$Parcelable> CREATOR = new Parcelable.Creator<FilterData$$Parcelable>() {


        @Override
        public FilterData$$Parcelable createFromParcel(android.os.Parcel parcel$$2) {
            // A fresh collection pairs with the fresh one used in writeToParcel, so keys line up
            // between the two sides.
            return new FilterData$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public FilterData$$Parcelable[] newArray(int size) {
            return new FilterData$$Parcelable[size];
        }
    };

    public static com.talnemex.v2.data.FilterData read(android.os.Parcel parcel$$3, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$3.readInt();

        // A known key means this instance was already read. If the key is only reserved, the
        // instance is still being built, so the object loops back to itself through its
        // constructor arguments.
        if (identityMap$$1.containsKey(identity$$1)) {
            if (identityMap$$1.isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.talnemex.v2.data.FilterData) identityMap$$1.get(identity$$1);
        }
        // Reserves a slot before any field is read, so nested reads can detect a loop back to this
        // instance.
        int i$$1 = identityMap$$1.reserve();
        ArrayList<String> arrayList$$0 = null;
        ArrayList<String> arrayList$$1 = null;
        ArrayList<String> arrayList$$2 = null;
        com.talnemex.v2.data.FilterData filterData;
        int int$$0$$0 = parcel$$3.readInt();
        // Any negative count, not only -1, yields a null list.
        if (int$$0$$0 < 0) {
            arrayList$$0 = null;
        } else {
            arrayList$$0 = new ArrayList<String>(int$$0$$0);
            for (int int$$0$$1 = 0; int$$0$$1 < int$$0$$0; int$$0$$1++) {
                String string$$3 = parcel$$3.readString();
                arrayList$$0.add(string$$3);
            }
        }
        int int$$1$$0 = parcel$$3.readInt();
        if (int$$1$$0 < 0) {
            arrayList$$1 = null;
        } else {
            arrayList$$1 = new ArrayList<String>(int$$1$$0);
            for (int int$$1$$1 = 0; int$$1$$1 < int$$1$$0; int$$1$$1++) {
                String string$$4 = parcel$$3.readString();
                arrayList$$1.add(string$$4);
            }
        }
        int int$$2$$0 = parcel$$3.readInt();
        if (int$$2$$0 < 0) {
            arrayList$$2 = null;
        } else {
            arrayList$$2 = new ArrayList<String>(int$$2$$0);
            for (int int$$2$$1 = 0; int$$2$$1 < int$$2$$0; int$$2$$1++) {
                String string$$5 = parcel$$3.readString();
                arrayList$$2.add(string$$5);
            }
        }
        // All three lists must be read before the instance exists, because FilterData is built
        // through its three-list constructor rather than by setting fields afterwards.
        filterData = new com.talnemex.v2.data.FilterData(arrayList$$0, arrayList$$1, arrayList$$2);
        // Fills both the reserved slot and the key read from the parcel, so later back-references
        // resolve to this instance.
        identityMap$$1.put(i$$1, filterData);
        identityMap$$1.put(identity$$1, filterData);
        return filterData;
    }

}
