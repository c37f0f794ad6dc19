/*
 * A grid cell for one channel. It holds the display strings and rating given at construction and
 * writes them into an inflated legacy_market_item_content layout in bind, after the base class has
 * handled the logo and link. Its size is the default cell size read from application resources.
 */
package com.talnemex.tv.market.ui.grid.items;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talnemex.R;
import com.talnemex.app.Application;

/**
 * A channel of the market: logo, name, language, price and rating; a click opens its page.
 */
public class ItemContent extends BaseItemWithImage {
	public static final int ITEM_TYPE = 2;

	private final String mName;
	private final String mLanguage;
	private final String mPrice;
	private final float mRating;

	public ItemContent(String logoUrl, String name, String language, String price, float rating, String href) {
		super(logoUrl, href);
		mName = name;
		mLanguage = language;
		mPrice = price;
		mRating = rating;
		// Sets the width to row units divided by default_grid_column_count, using integer
		// division.
		setDefaultCellSize(Application.getAppResources());
	}

	@Override
	public void bind(ViewGroup cell, boolean isColored) {
		super.bind(cell, isColored);
		((TextView) cell.findViewById(R.id.market_item_title)).setText(mName);
		// Language and price are hidden when empty. The title is always set, even when it is
		// empty.
		setText((TextView) cell.findViewById(R.id.market_item_language), mLanguage);
		setText((TextView) cell.findViewById(R.id.market_item_price), mPrice);
		((RatingBar) cell.findViewById(R.id.market_item_content_rating)).setRating(mRating);
	}

	@Override
	public int getItemType() {
		return ITEM_TYPE;
	}

	@Override
	public int getLayoutId() {
		return R.layout.legacy_market_item_content;
	}

	/**
	 * Collapses the view with GONE, not INVISIBLE, so a missing field takes no space in the cell.
	 */
	private static void setText(TextView view, String text) {
		view.setText(text);
		view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}
}
