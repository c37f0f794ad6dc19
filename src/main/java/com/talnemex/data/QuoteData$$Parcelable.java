/*
 * Carries a QuoteData through a Parcel in the field-based format, with CREATOR and writeToParcel
 * starting a fresh IdentityCollection and delegating to the static read and write. Each quote is
 * preceded by an integer key, so a quote repeated within one operation is written once and
 * restored as one shared instance. The fields follow in the order author, id, text.
 */
package com.talnemex.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class QuoteData$$Parcelable
    implements Parcelable, ParcelWrapper < QuoteData >
{

    public static final Parcelable.Creator<QuoteData$$Parcelable> CREATOR = new Parcelable.Creator<QuoteData$$Parcelable>() {


        public QuoteData$$Parcelable createFromParcel(Parcel parcel)
        {
            return new QuoteData$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public QuoteData$$Parcelable[] newArray(int size)
        {
            return new QuoteData$$Parcelable[size];
        }

    }
    ;
    private QuoteData quoteData$$0;

    public QuoteData$$Parcelable(QuoteData quotedata)
    {
        quoteData$$0 = quotedata;
    }

    public int describeContents()
    {
        return 0;
    }

    public QuoteData getParcel()
    {
        return quoteData$$0;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        write(quoteData$$0, parcel, flags, new IdentityCollection());
    }

    public static QuoteData read(Parcel parcel, IdentityCollection identitycollection)
    {
        int key = parcel.readInt();
        QuoteData quotedata;
        if (identitycollection.containsKey(key))
        {
            // A reserved but unfilled key means the object is needed before it exists, so reading
            // stops with an exception.
            if (identitycollection.isReserved(key))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            quotedata = (QuoteData)identitycollection.get(key);
        } else
        {
            // The quote is registered before its author is read, so a nested reference back to
            // this key gets this instance.
            int reservedKey = identitycollection.reserve();
            quotedata = new QuoteData();
            identitycollection.put(reservedKey, quotedata);
            // author is a nested parcelable read with this class's class loader; it comes back
            // null when null was written.
            quotedata.author = (ImageData)parcel.readParcelable(QuoteData$$Parcelable.class.getClassLoader());
            quotedata.id = parcel.readString();
            quotedata.text = parcel.readString();
            identitycollection.put(key, quotedata);
        }
        return quotedata;
    }

    public static void write(QuoteData quotedata, Parcel parcel, int flags, IdentityCollection identitycollection)
    {
        // -1 marks a quote not yet written in this operation; a known quote is written as its key
        // alone.
        int key = identitycollection.getKey(quotedata);
        if (key != -1)
        {
            parcel.writeInt(key);
        } else
        {
            parcel.writeInt(identitycollection.put(quotedata));
            // The order author, id, text must match read; QuoteData's own writeToParcel uses id,
            // author, text, so the two formats cannot stand in for each other.
            parcel.writeParcelable(quotedata.author, flags);
            parcel.writeString(quotedata.id);
            parcel.writeString(quotedata.text);
        }
    }
}
