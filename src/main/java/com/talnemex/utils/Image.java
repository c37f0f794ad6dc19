/*
 * Holds an image URL and width and writes them to a Parcel after a version tag of 100.
 */
package com.talnemex.utils;

import android.os.Parcel;

import com.talnemex.storage.ISerializable;

public class Image implements ISerializable
{
	public String	m_url;
	public int		m_width;

	public Image()
	{}

	public Image(String url, int width)
	{
		m_url = url;
		m_width = width;
	}
	
	public void write(Parcel parcel)
	{
		ParcelUtil.writeVersion(parcel, 100);
		parcel.writeString(m_url);
		parcel.writeInt(m_width);
	}

	/**
	 * Reads fields in the order write uses them, after checking the same version 100.
	 */
	public void read(Parcel parcel) throws Exception
	{
		ParcelUtil.checkVersion(parcel, 100);
		m_url = parcel.readString();
		m_width = parcel.readInt();
	}
}
