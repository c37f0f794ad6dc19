/*
 * A grid cell for one subscription, whose content comes entirely from a SubscriptionBinder. The
 * cell is sized so that subscriptions_cells_per_row of them share a row. bind hands the inflated
 * cell and an inflater to the binder, and a click listener can be passed on to the binder before
 * binding.
 */
package com.talnemex.tv.market.ui.grid.items;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.talnemex.R;
import com.talnemex.app.Application;
import com.talnemex.tv.market.ui.fragments.OnPageCallListener;
import com.talnemex.tv.market.ui.viewbinders.SubscriptionBinder;

/**
 * A subscription of the market, shown by its SubscriptionBinder (name, channels, period and the
 * buy button). Two fit across a row.
 */
public class ItemSubscription extends BaseMarketGridItem {
	public static final int ITEM_TYPE = 3;

	private final SubscriptionBinder mBinder;

	public ItemSubscription(SubscriptionBinder binder) {
		mBinder = binder;
		final Resources res = Application.getAppResources();
		// Integer division: for example, 12 row units and 2 cells per row give a width of 6 units
		// each, and any remainder is left unused at the end of the row.
		setCellSize(res.getInteger(R.integer.market_item_aspect_width) * res.getInteger(R.integer.featured_items_width)
				/ res.getInteger(R.integer.subscriptions_cells_per_row), res.getInteger(R.integer.market_category_aspect_height));
	}

	public void setOnPageCallListener(OnPageCallListener listener) {
		// With a null binder both the listener and bind are ignored and the cell stays as
		// inflated.
		if (mBinder != null)
			mBinder.setOnPageCallListener(listener);
	}

	@Override
	public void bind(ViewGroup cell, boolean isColored) {
		// isColored is not used here.
		if (mBinder != null)
			mBinder.bindView(cell, LayoutInflater.from(cell.getContext()));
	}

	@Override
	public int getItemType() {
		return ITEM_TYPE;
	}

	@Override
	public int getLayoutId() {
		return R.layout.legacy_market_subscription_item;
	}
}
