package com.talnemex.tv.market.items.interfaces;

import android.os.Parcelable;

/**
 * An item of the market tree.
 */
public interface ItemBase extends Parcelable {
	String getId();

	String getName();

	String getHref();

	void setParent(ItemBase parent);

	ItemBase getParent();

	/**
	 * Rough size of the item's data, for cache accounting.
	 */
	int getParcelSize();
}
