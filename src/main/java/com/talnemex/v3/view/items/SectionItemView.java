/*
 * Wraps a section of items. Its children are converted to item views once through ItemConverters.
 * Both the more button and clicks on a child are passed to the SectionItem, and a click passes the
 * child's underlying item rather than its view.
 */
package com.talnemex.v3.view.items;

import com.talnemex.app.TvApplication;
import com.talnemex.v3.ItemConverters;
import com.talnemex.v3.items.SectionItem;
import com.talnemex.v3.view.ItemViewClickListener;

import java.util.List;

public class SectionItemView extends ItemViewBase<SectionItem> implements ItemViewClickListener {
    private final List<Object> mItemsViews;

    public SectionItemView(SectionItem item) {
        super(item);
        mItemsViews = ItemConverters.getInstance().convertAll(item.getItems());
    }

    public List<Object> getItems() {
        return mItemsViews;
    }

    public String getTitle() {
        return getItem().getTitle(TvApplication.getInstance());
    }

    public void onMoreButtonClick() {
        getItem().onMoreButtonClicked();
    }

    public boolean hasMoreItems() {
        return getItem().hasMoreItems();
    }

    @Override
    public void onItemClick(ItemViewBase item) {
        getItem().onItemClick(item.getItem());
    }
}
