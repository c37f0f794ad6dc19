/*
 * Pairs a displayed item view of type T with the search widget that shows it as the top match. A
 * click does not go through the widget: onClick unwraps the view's underlying item and hands it to
 * this object's own default click handlers.
 */
package com.talnemex.viewmodel.item;

import com.talnemex.v3.core.handlers.ItemClickHandlers;
import com.talnemex.v3.view.items.ItemViewBase;
import com.talnemex.viewmodel.BaseViewModel;
import com.talnemex.viewmodel.SearchWidget;

public class SearchTopMatchItem<T extends ItemViewBase> extends BaseViewModel {

    private final T mItem;
    private final SearchWidget mSearchWidget;
    /**
     * Each top match creates its own default handler set at construction time, rather than getting
     * one from the widget.
     */
    private final ItemClickHandlers mItemClickHandlers = ItemClickHandlers.createDefault();

    public SearchTopMatchItem(final SearchWidget searchWidget, final T item) {
        mSearchWidget = searchWidget;
        mItem = item;
    }

    public T getItem() {
        return mItem;
    }

    public SearchWidget getSearchWidget() {
        return mSearchWidget;
    }

    public void onClick() {
        mItemClickHandlers.onItemClick(mItem.getItem(), null);
    }
}
