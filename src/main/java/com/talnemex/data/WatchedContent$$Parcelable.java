/*
 * Flattens a WatchedContent, which pairs a WatchProgressData with an IContent, into a Parcel and
 * rebuilds it through Parceler's ParcelWrapper. writeToParcel and the CREATOR each start a fresh
 * IdentityCollection and pass it to the static write and read. Those methods prefix each object
 * with an int key so that repeated instances are written once and restored as the same object. The
 * two nested values are written and read in the same fixed order.
 */
package com.talnemex.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnemex.content.IContent;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class WatchedContent$$Parcelable
    implements Parcelable, ParcelWrapper<WatchedContent>
{

    /**
     * The wrapped WatchedContent, given to the constructor or produced by read, and returned by
     * getParcel.
     */
    private WatchedContent watchedContent;

    public WatchedContent$$Parcelable(WatchedContent watchedContent) {
        this.watchedContent = watchedContent;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(watchedContent, parcel, flags, new IdentityCollection());
    }

    /**
     * Writes only the key when this instance was already written in the same operation; otherwise
     * the key, then the progress, then the content.
     */
    public static void write(WatchedContent watchedContent, Parcel parcel, int flags, IdentityCollection $$identity) {
        int $$key = $$identity.getKey(watchedContent);
        if ($$key != -1) {
            parcel.writeInt($$key);
        } else {
            int $$identity1 = $$identity.put(watchedContent);
            parcel.writeInt($$identity1);
            // Both members are written as Parcelables, so each must itself be Parcelable, or null,
            // at write time.
            parcel.writeParcelable(watchedContent.mWatchProgress, flags);
            parcel.writeParcelable(watchedContent.mContent, flags);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public WatchedContent getParcel() {
        return watchedContent;
    }

    public static final Parcelable.Creator<com.talnemex.data.WatchedContent$$Parcelable> CREATOR = new Parcelable.Creator<com.talnemex.data.WatchedContent$$Parcelable>() {


        @Override
        public com.talnemex.data.WatchedContent$$Parcelable createFromParcel(Parcel parcel) {
            return new WatchedContent$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public com.talnemex.data.WatchedContent$$Parcelable[] newArray(int size) {
            return new WatchedContent$$Parcelable[size];
        }
    
    };

    /**
     * Mirrors write: the key comes first, then the two nested parcelables in the same order.
     */
    public static WatchedContent read(Parcel parcel, IdentityCollection $$identity) {
        WatchedContent watchedContent;
        int $$key = parcel.readInt();
        // A known key that is still reserved means this object is already being rebuilt, so
        // reading it again would loop.
        if ($$identity.containsKey($$key)) {
            if ($$identity.isReserved($$key)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }

            return ((WatchedContent) $$identity.get($$key));
        } else {
            // Registers the empty instance under a reserved slot before its members are read, so
            // self-references are caught.
            int $$identity1 = $$identity.reserve();
            watchedContent = new WatchedContent();
            $$identity.put($$identity1, watchedContent);
            // Both nested values are loaded with this class's class loader, which must be able to
            // load their concrete classes.
            watchedContent.mWatchProgress = ((WatchProgressData) parcel.readParcelable(WatchedContent$$Parcelable.class .getClassLoader()));
            watchedContent.mContent = ((IContent) parcel.readParcelable(WatchedContent$$Parcelable.class .getClassLoader()));
            // After the members are set, the finished instance is also stored under the key from
            // the parcel.
            $$identity.put($$key, watchedContent);
        }
        return watchedContent;
    }

}
