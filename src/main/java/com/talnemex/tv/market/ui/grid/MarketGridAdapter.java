/*
 * Supplies MarketGrid cells made from market parcelables by the application's MarketUiFactory2.
 * setData and setShowCorpusStrip each replace state and call notifyDataSetChanged, and a
 * MarketGrid registered as observer then rebuilds every cell. getView asks each item for its
 * layout, inflates it and lets the item bind it, passing the current corpus-strip flag as
 * isColored.
 */
package com.talnemex.tv.market.ui.grid;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talnemex.app.Application;
import com.talnemex.tv.market.ui.fragments.OnPageCallListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells of a MarketGrid, made from market items (channels, categories, subscriptions, videos)
 * by the MarketUiFactory2. With the corpus strip, cells are bound as colored.
 */
public class MarketGridAdapter extends BaseAdapter {
	private final Context mContext;
	private List<MarketGridItem> mItems = new ArrayList<>();
	private boolean mShowCorpusStrip;

	public MarketGridAdapter(Context context) {
		mContext = context;
	}

	public void setData(List<Parcelable> items, OnPageCallListener listener) {
		// The whole list is replaced. listener is handed to the factory with the items, and each
		// click on a made item is routed to it.
		mItems = Application.getInstance_2().getMarketUiFactory2().makeItems(items, listener);
		notifyDataSetChanged();
	}

	public void setShowCorpusStrip(boolean show) {
		// Only cells inflated after this call see the new flag, which is why the change is
		// announced so the grid rebuilds all of them.
		mShowCorpusStrip = show;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public MarketGridItem getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The item's ITEM_TYPE, which differs between item classes (for example 2 for channels, 3
		// for subscriptions).
		return getItem(position).getItemType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MarketGridItem item = getItem(position);
		// convertView is ignored and a new cell is inflated on every call, so each cell starts
		// from its layout's default state before bind.
		final ViewGroup cell = (ViewGroup) LayoutInflater.from(mContext).inflate(item.getLayoutId(), parent, false);
		item.bind(cell, mShowCorpusStrip);
		return cell;
	}
}
