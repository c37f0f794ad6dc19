package com.talnemex.tv.market.ui.vod;

import com.talnemex.tv.market.items.interfaces.ItemUi;

/**
 * The host shows the details of a video of a VOD list (its detail button).
 */
public interface OnItemDetailListener {
	void onItemDetail(ItemUi item);
}
