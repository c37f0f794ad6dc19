package com.talnemex.tv.market.ui.vod;

import android.os.Bundle;
import android.text.TextUtils;

import com.talnemex.tv.fragments.pages.PageFragmentBase;
import com.talnemex.tv.market.items.ItemsUtils;
import com.talnemex.tv.market.items.interfaces.ItemBase;
import com.talnemex.tv.market.items.interfaces.ItemUi;
import com.talnemex.tv.market.ui.fragments.OnVodDataListener;
import com.talnemex.utils.PreferenceUtil;

import java.util.List;

/**
 * Base of the pages that list the videos of one VOD category. The video last looked at in a
 * category is remembered, and the list opens at it again.
 */
public abstract class MarketPageVodsBase extends PageFragmentBase implements OnVodDataListener {

	protected abstract int getLayoutId();

	@Override
	public abstract void onNewVodVideos(List<? extends ItemUi> videos, ItemBase parent);

	/** A ".page_videos" page: its "items" under the parent "category"; null empties the list. */
	@Override
	public void onNewVodVideos(Bundle data) {
		if (data == null) {
			onNewVodVideos(null, null);
		} else {
			final List<ItemUi> items = data.getParcelableArrayList("items");
			final ItemBase parent = data.getParcelable("category");
			onNewVodVideos(items, parent);
		}
	}

	/** The position of the video remembered for the category; 0 when there is none. */
	protected int getPreferedVideoPosition(String categoryId, List<? extends ItemUi> videos) {
		if (TextUtils.isEmpty(categoryId))
			return 0;
		final int position = ItemsUtils.searchItemById(videos, PreferenceUtil.getVideoForCategory(categoryId));
		return position < 0 ? 0 : position;
	}

	protected void savePreferedVideoId(String categoryId, String videoId) {
		if (!TextUtils.isEmpty(categoryId) && !TextUtils.isEmpty(videoId))
			PreferenceUtil.setVideoIdForCategory(categoryId, videoId);
	}
}
