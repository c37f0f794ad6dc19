/*
 * Shows a sectioned page of collections, titled from the page arguments, with presenter, view and
 * layout fixed to the collections page.
 */
package com.talnemex.v3.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.talnemex.data.PageData;
import com.talnemex.smartphone.R;
import com.talnemex.utils.PageUtil;
import com.talnemex.v3.contract.SectionedListPage;
import com.talnemex.v3.presenter.CollectionsPagePresenter;
import com.talnemex.v3.view.SectionedListPageView;
import com.talnemex.v3.view.ViewContext;

public class CollectionsPageFragment extends PageMvpBindingFragment<CollectionsPagePresenter, SectionedListPage.View> {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(PageUtil.extractPageTitle(getArgumentsSafe()));
    }

    @NonNull
    @Override
    protected CollectionsPagePresenter createMvpPresenter() {
        final PageData item = getArgumentsSafe().getParcelable("item");
        // The presenter takes a page id. It comes from the PageData under item when present,
        // otherwise from the plain id argument, so the page can be opened with full page data or
        // with only its id.
        return new CollectionsPagePresenter(item == null ? getArgumentsSafe().getString("id") : item.getId());
    }

    @NonNull
    @Override
    protected SectionedListPage.View createBindableView(ViewContext viewContext) {
        return new SectionedListPageView(viewContext);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_sectioned_list_page;
    }
}
