package com.talnemex.tv.market.ui.grid;

import android.view.ViewGroup;

/**
 * One cell of a MarketGrid. Its size is in grid units (a row is MarketGrid.getRowUnits wide); the
 * grid inflates getLayoutId, binds the cell and tells the item the cell's size in pixels.
 */
public interface MarketGridItem {
	void bind(ViewGroup cell, boolean isColored);

	int getItemType();

	int getLayoutId();

	void onMeasureCel(int newW, int newH);

	int getCellWidth();

	int getCellHeight();
}
