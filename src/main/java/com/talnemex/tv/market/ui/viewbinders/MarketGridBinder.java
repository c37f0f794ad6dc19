package com.talnemex.tv.market.ui.viewbinders;

import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.tv.market.ui.fragments.OnPageCallListener;
import com.talnemex.tv.market.ui.grid.MarketGrid;
import com.talnemex.tv.market.ui.grid.MarketGridAdapter;

import java.util.List;

/**
 * A grid of market items (the channels of a subscription, the videos of a channel) in a details
 * page; a click on an item goes to the listener.
 */
public class MarketGridBinder implements IViewBinder {
	private final int mParentLayoutId;
	private final List<Parcelable> mItems;
	private final OnPageCallListener mListener;

	public MarketGridBinder(int parentLayoutId, List<Parcelable> items, OnPageCallListener listener) {
		mParentLayoutId = parentLayoutId;
		mItems = items;
		mListener = listener;
	}

	@Override
	public void bindView(View container, LayoutInflater inflater) {
		final ViewGroup parent = (ViewGroup) container.findViewById(mParentLayoutId);
		if (parent == null)
			return;
		final MarketGrid grid = new MarketGrid(inflater.getContext());
		final MarketGridAdapter adapter = new MarketGridAdapter(inflater.getContext());
		adapter.setData(mItems, mListener);
		grid.setHasTopGutter(false);
		grid.setAdapter(adapter);
		parent.addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}
}
