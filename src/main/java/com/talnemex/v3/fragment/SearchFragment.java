/*
 * Shows search results as a sectioned page. The query argument is the title and is also handed to
 * the search presenter, whose sections the sectioned list view displays.
 */
package com.talnemex.v3.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.talnemex.smartphone.R;
import com.talnemex.v3.contract.SectionedListPage;
import com.talnemex.v3.presenter.SearchPagePresenter;
import com.talnemex.v3.view.SectionedListPageView;
import com.talnemex.v3.view.ViewContext;

public class SearchFragment extends PageMvpBindingFragment<SearchPagePresenter, SectionedListPage.View> {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getArgumentsSafe().getString("query"));
        setBackButtonVisible(true);
    }

    @NonNull
    @Override
    protected SearchPagePresenter createMvpPresenter() {
        // The query is read from the arguments again, so the title and the presenter both use the
        // same argument value.
        final String query = getArgumentsSafe().getString("query");
        return new SearchPagePresenter(query);
    }

    @NonNull
    @Override
    protected SectionedListPage.View createBindableView(ViewContext viewContext) {
        return new SectionedListPageView(viewContext);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_search_page;
    }
}
