/*
 * Base for simple list pages. Subclasses provide a data list creator, and the presenter is built
 * from it plus item converters, which default to the shared data converters. The view and layout
 * are final, so every subclass shows the same list view.
 */
package com.talnemex.v3.fragment;

import android.support.annotation.NonNull;

import com.talnemex.smartphone.R;
import com.talnemex.v3.contract.ListItems;
import com.talnemex.v3.items.converters.Converters;
import com.talnemex.v3.items.converters.DataConverters;
import com.talnemex.v3.presenter.DataListItemsPresenter;
import com.talnemex.v3.view.ListItemsView;
import com.talnemex.v3.view.ViewContext;

public abstract class ItemsListPageFragment extends PageMvpBindingFragment<DataListItemsPresenter, ListItems.View> {
    protected abstract @NonNull
    DataListItemsPresenter.DataListCreator getDataListCreator();

    @NonNull
    @Override
    protected DataListItemsPresenter createMvpPresenter() {
        return new DataListItemsPresenter(getDataListCreator(), createDataConverters());
    }

    /**
     * Override to change how list data becomes items; the default is the shared DataConverters
     * instance.
     */
    protected Converters createDataConverters() {
        return DataConverters.getInstance();
    }

    @Override
    @NonNull
    protected final ListItems.View createBindableView(ViewContext viewContext) {
        return new ListItemsView(viewContext);
    }

    @Override
    protected final int getLayoutRes() {
        return R.layout.fragment_simple_list;
    }
}
