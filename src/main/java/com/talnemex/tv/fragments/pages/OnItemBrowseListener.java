package com.talnemex.tv.fragments.pages;

import com.talnemex.tv.market.items.interfaces.ItemBrowsable;

/**
 * The host opens an item (its page or its playback).
 */
public interface OnItemBrowseListener {
	void browseItem(ItemBrowsable item);
}
