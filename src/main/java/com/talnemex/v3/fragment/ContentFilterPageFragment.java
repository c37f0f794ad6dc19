/*
 * Base class for catalogue pages that differ only by content type. A subclass supplies
 * getContentType and the presenter through createPresenterInternal. This class builds the
 * saved-filter key from that type, binds a FilterListPageView into the filter-list layout, and
 * sets the page title from the fragment arguments in onCreate.
 */
package com.talnemex.v3.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.talnemex.smartphone.R;
import com.talnemex.utils.PageUtil;
import com.talnemex.v3.contract.FilterListPage;
import com.talnemex.v3.presenter.FilterListPagePresenter;
import com.talnemex.v3.view.FilterListPageView;
import com.talnemex.v3.view.ViewContext;

/**
 * Catalogue page of one content type: a filtered list titled after its page.
 */
public abstract class ContentFilterPageFragment extends FilterPageFragment<FilterListPagePresenter, FilterListPage.View> {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(PageUtil.extractPageTitle(getArgumentsSafe()));
    }

    @NonNull
    @Override
    protected String getFilterSaveIntentKey() {
        // For the type "movies" the key is "filter_movies", so each content type gets its own key
        // in FilterPageFragment.
        return "filter_" + getContentType();
    }

    @NonNull
    @Override
    protected FilterListPage.View createBindableView(ViewContext viewContext) {
        return new FilterListPageView(viewContext);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_filter_list_page;
    }
}
