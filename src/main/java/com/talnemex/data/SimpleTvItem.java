/*
 * A TV item with no fields beyond its superclass; it can be parceled through Parceler or through
 * its CREATOR, which reads only the superclass part.
 */
package com.talnemex.data;

import android.os.Parcelable;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

@Parcel
public class SimpleTvItem extends BaseTvItem
{
    public SimpleTvItem(String subscriptionsStr)
    {
        // Passes the given string first, with two empty strings and 0 for the remaining superclass
        // arguments.
        super(subscriptionsStr, "", "", 0);
    }

    @ParcelConstructor
    SimpleTvItem() { } // for parcel deserialization


    //=====mandatory Parcelable stuff===============================================================

    protected SimpleTvItem(android.os.Parcel in)
    {
        super(in);
    }

    public static final Parcelable.Creator<SimpleTvItem> CREATOR = new Parcelable.Creator<SimpleTvItem>()
    {
        @Override
        public SimpleTvItem createFromParcel(android.os.Parcel in)
        {
            return new SimpleTvItem(in);
        }

        @Override
        public SimpleTvItem[] newArray(int size)
        {
            return new SimpleTvItem[size];
        }
    };
}
