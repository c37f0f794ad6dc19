/*
 * Carries a PageData through a Parcel in the field-based format, using the static write and read
 * pair that CREATOR and writeToParcel call with a fresh IdentityCollection. Each page is preceded
 * by an integer key, so a page written twice in one operation is restored as one instance. This
 * format stores visible as an int and orders the fields uid, visible, name, id, object, which
 * differs from PageData's own writeToParcel.
 */
package com.talnemex.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PageData$$Parcelable
    implements Parcelable, ParcelWrapper<PageData>
{

    public static final Parcelable.Creator<PageData$$Parcelable> CREATOR = new Parcelable.Creator<PageData$$Parcelable>() {


        public PageData$$Parcelable createFromParcel(Parcel parcel)
        {
            return new PageData$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public PageData$$Parcelable[] newArray(int size)
        {
            return new PageData$$Parcelable[size];
        }

    }
;
    private PageData pageData$$0;

    public PageData$$Parcelable(PageData pagedata)
    {
        pageData$$0 = pagedata;
    }

    public int describeContents()
    {
        return 0;
    }

    public PageData getParcel()
    {
        return pageData$$0;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        write(pageData$$0, parcel, flags, new IdentityCollection());
    }

    public static PageData read(Parcel parcel, IdentityCollection identitycollection)
    {
        int key = parcel.readInt();
        PageData pagedata;
        if (identitycollection.containsKey(key))
        {
            // A key that is present but only reserved points to an object still being built, which
            // cannot be resolved, so reading stops with an exception.
            if (identitycollection.isReserved(key))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            pagedata = (PageData)identitycollection.get(key);
        } else
        {
            // Registers the new page before reading its fields so any back-reference to this key
            // finds the same object.
            int reservedKey = identitycollection.reserve();
            pagedata = new PageData();
            identitycollection.put(reservedKey, pagedata);
            pagedata.uid = parcel.readString();
            // visible travels as an int: true is written as 1, and only 1 reads back as true, so
            // any other value gives false.
            pagedata.visible = parcel.readInt() == 1;
            pagedata.name = parcel.readString();
            pagedata.id = parcel.readString();
            pagedata.object = parcel.readString();
            // Stores the finished page under the key read from the parcel for later occurrences.
            identitycollection.put(key, pagedata);
        }
        return pagedata;
    }

    public static void write(PageData pagedata, Parcel parcel, int flags, IdentityCollection identitycollection)
    {
        // -1 means this page has not been written in this operation, so its fields follow;
        // otherwise only the key goes out.
        int key = identitycollection.getKey(pagedata);
        if (key != -1)
        {
            parcel.writeInt(key);
        } else
        {
            parcel.writeInt(identitycollection.put(pagedata));
            parcel.writeString(pagedata.uid);
            parcel.writeInt(pagedata.visible ? 1 : 0);
            parcel.writeString(pagedata.name);
            parcel.writeString(pagedata.id);
            parcel.writeString(pagedata.object);
        }
    }
}
