/*
 * Writes a LanguageData into a Parcel and rebuilds it for Parceler, wrapping the instance so it
 * can be passed as a Parcelable. writeToParcel and CREATOR start a fresh IdentityCollection and
 * defer to the static write and read. These tag each record with an identity key, so an instance
 * seen earlier in the same pass is written as only its key and read back as the same object. A
 * full record holds iso2 plus the inherited name, flags, description and id.
 */
package com.talnemex.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class LanguageData$$Parcelable
    implements Parcelable, ParcelWrapper<LanguageData>
{

    /**
     * Instance held by the wrapper and returned by getParcel.
     */
    private LanguageData languageData$$0;
    public static final android.os.Parcelable.Creator<LanguageData$$Parcelable> CREATOR = new android.os.Parcelable.Creator<LanguageData$$Parcelable>() {


        public LanguageData$$Parcelable createFromParcel(Parcel parcel) {
            return new LanguageData$$Parcelable(LanguageData$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public LanguageData$$Parcelable[] newArray(int size) {
            return new LanguageData$$Parcelable[size];
        }

    }
    ;

    public LanguageData$$Parcelable(LanguageData languageData) {
        languageData$$0 = languageData;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(languageData$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(LanguageData languageData, Parcel parcel, int flags, IdentityCollection identityCollection) {
        int key = identityCollection.getKey(languageData);
        // -1 means the instance has not been written in this pass, so the full record follows its
        // key.
        if (key != -1) {
            parcel.writeInt(key);
        } else {
            key = identityCollection.put(languageData);
            parcel.writeInt(key);
            // read consumes iso2, name, flags, description and id in this exact order; changing
            // one side alone shifts every later field.
            parcel.writeString(languageData.iso2);
            parcel.writeString(languageData.name);
            parcel.writeInt(languageData.flags);
            parcel.writeString(languageData.description);
            parcel.writeString(languageData.id);
        }
    }

    public LanguageData getParcel() {
        return languageData$$0;
    }

    public static LanguageData read(Parcel parcel, IdentityCollection identityCollection) {
        int key = parcel.readInt();
        LanguageData languageData;
        if (identityCollection.containsKey(key)) {
            // A reserved key means the record points back to an object whose fields are still
            // being read, which cannot be completed.
            if (identityCollection.isReserved(key)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            languageData = (LanguageData)identityCollection.get(key);
        } else {
            int reservedKey = identityCollection.reserve();
            languageData = new LanguageData();
            // The empty instance is registered before its fields are read, and again under the
            // parcel key once filled.
            identityCollection.put(reservedKey, languageData);
            languageData.iso2 = parcel.readString();
            languageData.name = parcel.readString();
            languageData.flags = parcel.readInt();
            languageData.description = parcel.readString();
            languageData.id = parcel.readString();
            identityCollection.put(key, languageData);
        }
        return languageData;
    }

}
