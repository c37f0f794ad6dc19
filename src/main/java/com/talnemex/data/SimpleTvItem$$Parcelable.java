/*
 * Converts a SimpleTvItem to and from a Parcel for Parceler. Only the inherited name, flags,
 * description and id are sent, each object led by an identity key, so a repeat within one pass is
 * sent as the key alone. read must take the values in the same order write puts them.
 */
package com.talnemex.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SimpleTvItem$$Parcelable
    implements Parcelable, ParcelWrapper<SimpleTvItem>
{

    private SimpleTvItem simpleTvItem$$0;
    public static final android.os.Parcelable.Creator<SimpleTvItem$$Parcelable> CREATOR = new Creator<SimpleTvItem$$Parcelable>() {


        @Override
        public SimpleTvItem$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level read starts a fresh identity map.
            return new SimpleTvItem$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public SimpleTvItem$$Parcelable[] newArray(int size) {
            return new SimpleTvItem$$Parcelable[size];
        }

    }
    ;

    public SimpleTvItem$$Parcelable(SimpleTvItem simpleTvItem) {
        simpleTvItem$$0 = simpleTvItem;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(simpleTvItem$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(SimpleTvItem simpleTvItem, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(simpleTvItem);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // A new object's key comes first, then name, flags, description and id; read depends
            // on this exact order.
            parcel.writeInt(identityMap.put(simpleTvItem));
            parcel.writeString(simpleTvItem.name);
            parcel.writeInt(simpleTvItem.flags);
            parcel.writeString(simpleTvItem.description);
            parcel.writeString(simpleTvItem.id);
        }
    }

    public int describeContents() {
        return  0;
    }

    public SimpleTvItem getParcel() {
        return simpleTvItem$$0;
    }

    public static SimpleTvItem read(Parcel parcel, IdentityCollection identityMap) {
        SimpleTvItem simpleTvItem;
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A key that is reserved but not yet filled means a loop back to an object still being
            // built, which cannot be resolved.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            simpleTvItem = ((SimpleTvItem) identityMap.get(identity));
        } else {
            // The blank item takes the reserved key before its fields are read, marking it as in
            // progress.
            int reserved = identityMap.reserve();
            simpleTvItem = new SimpleTvItem();
            identityMap.put(reserved, simpleTvItem);
            String name;
            name = parcel.readString();
            simpleTvItem.name = name;
            int itemFlags;
            itemFlags = parcel.readInt();
            simpleTvItem.flags = itemFlags;
            String description;
            description = parcel.readString();
            simpleTvItem.description = description;
            String id;
            id = parcel.readString();
            simpleTvItem.id = id;
            // Stores the item under the key from the parcel, so later references to that key
            // return this item.
            identityMap.put(identity, simpleTvItem);
        }
        return simpleTvItem;
    }

}
