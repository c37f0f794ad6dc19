package com.talnemex.tv.market.ui.viewbinders;

import android.view.LayoutInflater;
import android.view.View;

/**
 * Adds its block to a details page: container is the page's view.
 */
public interface IViewBinder {
	void bindView(View container, LayoutInflater inflater);
}
