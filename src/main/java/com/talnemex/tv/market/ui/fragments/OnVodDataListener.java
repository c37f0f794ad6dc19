package com.talnemex.tv.market.ui.fragments;

import android.os.Bundle;

import com.talnemex.tv.market.items.interfaces.ItemBase;
import com.talnemex.tv.market.items.interfaces.ItemUi;

import java.util.List;

/**
 * Takes the videos of a VOD category: as a ".page_videos" page ("items" and the parent
 * "category") or as the list and its parent.
 */
public interface OnVodDataListener {
	void onNewVodVideos(Bundle data);

	void onNewVodVideos(List<? extends ItemUi> videos, ItemBase parent);
}
