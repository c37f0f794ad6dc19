/*
 * Holds a VOD channel's id, name, url and videos, plus a parent link in the market tree. It
 * parcels the three strings and then the typed list, and reads them back in the same order. The
 * parent is not parcelled, so an unparcelled channel has none until setParent is called.
 */
package com.talnemex.tv.market.items;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnemex.baselib.parcelables.BaseItem;
import com.talnemex.tv.market.items.interfaces.ItemBase;

import java.util.ArrayList;

/**
 * A VOD channel page: its id, name, url and videos. The parent is not parcelled.
 */
public class VodChannel extends BaseItem implements ItemBase {

	public final String mId;
	public final String mName;
	public final String mHref;
	public final ArrayList<VodVideo> mItems;
	private ItemBase mParent;

	public VodChannel(String id, String name, String href, ArrayList<VodVideo> items) {
		mId = id;
		mName = name;
		mHref = href;
		mItems = items;
	}

	private VodChannel(Parcel in) {
		// Arguments are evaluated left to right, which matches the order writeToParcel uses.
		this(in.readString(), in.readString(), in.readString(), in.createTypedArrayList(VodVideo.CREATOR));
	}

	@Override
	public String getId() {
		return mId;
	}

	@Override
	public String getName() {
		return mName;
	}

	@Override
	public String getHref() {
		return mHref;
	}

	@Override
	public void setParent(ItemBase parent) {
		mParent = parent;
	}

	@Override
	public ItemBase getParent() {
		return mParent;
	}

	@Override
	public int getParcelSize() {
		// Sums the size of the three strings and of the video list, as the helpers count them; the
		// parent is not included.
		return getStringsSize(mId, mName, mHref) + ItemsUtils.getItemsSize(mItems);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mId);
		dest.writeString(mName);
		dest.writeString(mHref);
		dest.writeTypedList(mItems);
	}

	public static final Parcelable.Creator<VodChannel> CREATOR = new Parcelable.Creator<VodChannel>() {
		public VodChannel createFromParcel(Parcel source) {
			return new VodChannel(source);
		}

		public VodChannel[] newArray(int size) {
			return new VodChannel[size];
		}
	};
}
