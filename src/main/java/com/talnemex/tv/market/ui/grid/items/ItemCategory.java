/*
 * Category grid item that shows a title and an image, and on click passes its id in a Bundle under
 * "itemId" together with the navigation URL. The series flag selects the movie-video layout and
 * the movie row sizing; otherwise the category layout and the subscriptions row sizing are used.
 * The cell size is computed once, in the constructor, from integer resources.
 */
package com.talnemex.tv.market.ui.grid.items;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnemex.R;
import com.talnemex.app.Application;

/**
 * Item with category image
 */
public class ItemCategory extends BaseItemWithImage {
    public static final int ITEM_TYPE = 1;
    protected final String mId;
    protected final boolean mIsSeries;
    protected final String mText;

    /**
     * Delegates with isSeries false, so the category layout and sizing apply.
     */
    public ItemCategory(String id, String imageUrl, String text,String navigeteUrl) {
        this(id, imageUrl, text, navigeteUrl, false);
    }

    public ItemCategory(String id, String imageUrl, String text, String href, boolean isSeries) {
        super(imageUrl,href);
        mId = id;
        mText = text;
        mIsSeries = isSeries;
        initSize();
    }

    @Override
    public void onClick(View v) {
        // Without a listener the click does nothing; unlike the base class, nothing is logged.
        if (mListener != null) {
            Bundle params = new Bundle();
            params.putString("itemId", mId);
            mListener.navigateTo(mNavUrl, params);
        }
    }

    @Override
    public void bind(ViewGroup cell, boolean isEnable) {
        super.bind(cell, isEnable);
        // No null check here, so both possible layouts need a market_item_title view.
        TextView text = (TextView) cell.findViewById(R.id.market_item_title);
        text.setText(mText);
    }

    @Override
    public int getItemType() {
        return ITEM_TYPE;
    }

    @Override
    public int getLayoutId() {
        return mIsSeries ? R.layout.market_item_movie_video : R.layout.market_item_category;
    }

    /**
     * Width is aspect width times featured width divided by cells per row, using integer division;
     * for example 16 × 90 / 4 = 360, and 16 × 90 / 7 = 205 after truncation. Height is taken
     * directly from the matching aspect-height integer.
     */
    private void initSize() {
        final Resources resources = Application.getAppResources();
        if (mIsSeries) {
            int w = (resources.getInteger(R.integer.market_item_aspect_width)
                    * resources.getInteger(R.integer.featured_items_width))
                    / resources.getInteger(R.integer.movie_cells_per_row);
            int h = resources.getInteger(R.integer.market_video_aspect_height);
            setCellSize(w, h);
        } else {
            int w = (resources.getInteger(R.integer.market_item_aspect_width)
                    * resources.getInteger(R.integer.featured_items_width))
                    / resources.getInteger(R.integer.subscriptions_cells_per_row);
            int h = resources.getInteger(R.integer.market_category_aspect_height);
            setCellSize(w, h);
        }
    }
}
