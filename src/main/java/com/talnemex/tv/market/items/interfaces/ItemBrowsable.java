package com.talnemex.tv.market.items.interfaces;

/**
 * An item that opens a page: getBrowseHref is the url to request.
 */
public interface ItemBrowsable extends ItemBase {
	String getBrowseHref();
}
