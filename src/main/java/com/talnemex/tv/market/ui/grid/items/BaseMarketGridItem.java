package com.talnemex.tv.market.ui.grid.items;

import android.content.res.Resources;
import android.view.ViewGroup;

import com.talnemex.R;
import com.talnemex.tv.market.ui.grid.MarketGridItem;

/**
 * Base of the grid items: the cell size in grid units. The default cell is one of
 * default_grid_column_count cells across a row.
 */
public abstract class BaseMarketGridItem implements MarketGridItem {
	private int mCellWidth = 1;
	private int mCellHeight = 1;

	@Override
	public abstract void bind(ViewGroup cell, boolean isColored);

	@Override
	public abstract int getItemType();

	@Override
	public abstract int getLayoutId();

	/** Called with the cell's size in pixels whenever the grid measures it. */
	@Override
	public void onMeasureCel(int newW, int newH) {
	}

	@Override
	public int getCellWidth() {
		return mCellWidth;
	}

	@Override
	public int getCellHeight() {
		return mCellHeight;
	}

	protected void setCellSize(int width, int height) {
		mCellWidth = width;
		mCellHeight = height;
	}

	protected void setDefaultCellSize(Resources res) {
		setCellSize(res.getInteger(R.integer.market_item_aspect_width) * res.getInteger(R.integer.featured_items_width)
				/ res.getInteger(R.integer.default_grid_column_count), res.getInteger(R.integer.market_category_aspect_height));
	}
}
