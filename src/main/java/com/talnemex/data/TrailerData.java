/*
 * A trailer or teaser item with an optional image set and a type string; its getters return an
 * empty string or ImagesData.EMPTY in place of null, and it is never marked as possibly
 * inappropriate. Its writeToParcel and Parcel constructor must keep the same order: superclass
 * fields, then type, then images.
 */
package com.talnemex.data;

import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.talnemex.content.IContent;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;
import org.parceler.ParcelProperty;
import org.parceler.ParcelPropertyConverter;

@Parcel
public class TrailerData extends BaseTvItem implements IContent
{
	/**
	 * Shared placeholder that SerialData returns for a missing trailer or teaser; its fields keep
	 * their defaults.
	 */
	public final static TrailerData EMPTY = new TrailerData();

	@ParcelPropertyConverter(ImagesData.ImagesParcelConverter.class)
	@ParcelProperty("images")
	private ImagesData images;

	@ParcelProperty("type")
	private String type;

	@ParcelConstructor
	TrailerData() {}

	@NonNull
	public String getType()
	{
		return type == null ? "" : type;
	}

	@NonNull
	public ImagesData getImages()
	{
		return images == null ? ImagesData.EMPTY : images;
	}

	@Override
	public boolean mayBeInappropriate()
	{
		return false;
	}

	@Override
	public int describeContents()
	{
		// Reports the TRAILER constant through the Parcelable hook.
		return TRAILER;
	}

	//=====mandatory Parcelable stuff===============================================================
	@Override
    public void writeToParcel(android.os.Parcel dest, int flags)
    {
	    super.writeToParcel(dest, flags);
        dest.writeString(type);
        writeParcelableItem(images, flags, dest);
    }

    protected TrailerData(android.os.Parcel in)
    {
	    super(in);
        type = in.readString();
        images = readParcelableItem(in, ImagesData.CREATOR);
    }

    public static final Parcelable.Creator<TrailerData> CREATOR = new Parcelable.Creator<TrailerData>()
    {
        @Override
        public TrailerData createFromParcel(android.os.Parcel in)
        {
            return new TrailerData(in);
        }

        @Override
        public TrailerData[] newArray(int size)
        {
            return new TrailerData[size];
        }
    };
}
