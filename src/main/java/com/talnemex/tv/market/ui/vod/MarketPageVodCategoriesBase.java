/*
 * Base fragment for pages that show several VOD categories at once. On attach it reads the size of
 * one video tile from resources. Once the view exists, it asks the host activity for the videos of
 * every category in the "items" argument. Each answer arrives as a Bundle, which is unpacked into
 * a video list and its parent category and handed to the subclass's abstract handler.
 */
package com.talnemex.tv.market.ui.vod;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.talnemex.R;
import com.talnemex.tv.market.items.interfaces.ItemBase;
import com.talnemex.tv.market.items.interfaces.ItemBrowsable;
import com.talnemex.tv.market.items.interfaces.ItemUi;
import com.talnemex.tv.market.ui.fragments.MarketBaseUiFragment;
import com.talnemex.tv.market.ui.fragments.OnVodDataListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the pages that show several VOD categories (the "items" of the arguments) with their
 * videos. Once the view exists the host is asked for each category's videos
 * (OnMarketVodEventsListener); they come back through onNewVodVideos.
 */
public abstract class MarketPageVodCategoriesBase extends MarketBaseUiFragment implements OnVodDataListener {
	/**
	 * Size of one video tile in pixels, set in onAttach; both stay 0 before that.
	 */
	protected int mVodWidth;
	protected int mVodHeight;

	protected abstract int getLayoutId();

	@Override
	public abstract void onNewVodVideos(List<? extends ItemUi> videos, ItemBase parent);

	@Override
	public void onNewVodVideos(Bundle data) {
		// A null bundle is dropped here, so the subclass is not called, unlike the single-category
		// page base, which passes nulls on.
		if (data != null) {
			// Null reaches the subclass when the bundle has no "items" list.
			final List<ItemUi> items = data.getParcelableArrayList("items");
			final ItemBase parent = data.getParcelable("category");
			onNewVodVideos(items, parent);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		final Resources res = activity.getResources();
		mVodWidth = res.getDimensionPixelSize(R.dimen.vod_width);
		mVodHeight = res.getDimensionPixelSize(R.dimen.vod_height);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Without a listener nothing is requested and the page gets no videos from here.
		final MarketPageVodCategoriesGalleries.OnMarketVodEventsListener listener =
				castActivity(MarketPageVodCategoriesGalleries.OnMarketVodEventsListener.class);
		if (listener != null) {
			// One request per category, in argument order; an empty category list makes no
			// request.
			for (ItemBrowsable category : getCategories())
				listener.onVodRequest(category);
		}
	}

	/** The categories of the page. */
	protected List<? extends ItemBrowsable> getCategories() {
		final Bundle args = getArguments();
		// Missing arguments and a missing list both give an empty list, so callers never get null.
		final List<ItemBrowsable> items = args == null ? null : args.<ItemBrowsable>getParcelableArrayList("items");
		return items == null ? new ArrayList<ItemBrowsable>() : items;
	}

	protected void runOnUiThread(Runnable task) {
		final Activity activity = getActivity();
		// Once detached there is no activity, and the task is dropped without running.
		if (activity != null)
			activity.runOnUiThread(task);
	}
}
