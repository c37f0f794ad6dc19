/*
 * Composes a filter page from a FilterView and a ListItemsView, both built with this view's
 * context and handed to the presenter through the contract getters.
 */
package com.talnemex.v3.view;

import com.talnemex.v3.contract.FilterListPage;

public class FilterListPageView extends ObservableView<FilterListPage.Presenter> implements FilterListPage.View {

    private final FilterView mFilter;
    private final ListItemsView mList;

    public FilterListPageView(ViewContext context) {
        super(context);
        mFilter = new FilterView(context);
        mList = new ListItemsView(context);
    }

    @Override
    public ListItemsView getList() {
        return mList;
    }

    @Override
    public FilterView getFilter() {
        return mFilter;
    }

}
