/*
 * Page listing content the user has started watching, built on PageMvpBindingFragment. It creates
 * a ContinueWatchingListItemsPresenter and binds a ListItemsView into the continue-watching
 * layout. In onCreate it stores a title and turns on the back button, which getTitle and
 * isBackButtonVisible later report.
 */
package com.talnemex.v3.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.talnemex.smartphone.R;
import com.talnemex.v3.contract.ContinueWatchingListItemsPresenter;
import com.talnemex.v3.contract.ListItems;
import com.talnemex.v3.view.ListItemsView;
import com.talnemex.v3.view.ViewContext;

/**
 * Everything the user started watching (page CONTINUE_WATCHING).
 */
public class ContinueWatchingPageFragment extends PageMvpBindingFragment<ContinueWatchingListItemsPresenter, ListItems.View> {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The title and back button are set before any view exists; PageMvpBindingFragment only
        // stores them.
        super.onCreate(savedInstanceState);
        setTitle(R.string.continue_watching);
        setBackButtonVisible(true);
    }

    @NonNull
    @Override
    protected ContinueWatchingListItemsPresenter createMvpPresenter() {
        return new ContinueWatchingListItemsPresenter();
    }

    @NonNull
    @Override
    protected ListItems.View createBindableView(ViewContext viewContext) {
        return new ListItemsView(viewContext);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_continue_watching;
    }
}
