package com.talnemex.tv.market.items.interfaces;

/**
 * An item shown in lists and grids.
 */
public interface ItemUi extends ItemBrowsable {
	String getDescription();

	String getLogoUrl(int targetWidth);

	boolean isLocked();
}
