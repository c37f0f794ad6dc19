/*
 * Holds the view state for a page that shows either a list of sections or the items of a single
 * section. It owns two list views built from the same ViewContext, plus an observable mode flag
 * that the presenter sets through setSingleSectionMode and setSectionsListMode. Bindings can
 * observe that flag through isSingleSectionMode.
 */
package com.talnemex.v3.view;

import android.databinding.ObservableBoolean;

import com.talnemex.v3.contract.LoadingIndicator;
import com.talnemex.v3.contract.SectionedListPage;

public class SectionedListPageView extends ObservableView<SectionedListPage.Presenter> implements SectionedListPage.View {
    private final ListItemsView mSectionsList;
    private final ListItemsView mSingleSectionItemsList;
    /**
     * Starts false, so the page is in sections-list mode until setSingleSectionMode is called.
     */
    private final ObservableBoolean mIsSingleSectionMode = new ObservableBoolean();

    public SectionedListPageView(ViewContext context) {
        super(context);
        mSectionsList = new ListItemsView(context);
        mSingleSectionItemsList = new ListItemsView(context);
    }

    @Override
    public LoadingIndicator.View getLoadingIndicatorView() {
        return null;
    }

    @Override
    public ListItemsView getSectionsList() {
        return mSectionsList;
    }

    @Override
    public ListItemsView getSingleSectionItemsList() {
        return mSingleSectionItemsList;
    }

    @Override
    public void setSingleSectionMode(Object listPreferenceTag) {
        mIsSingleSectionMode.set(true);
    }

    @Override
    public void setSectionsListMode() {
        mIsSingleSectionMode.set(false);
    }

    public ObservableBoolean isSingleSectionMode() {
        return mIsSingleSectionMode;
    }
}
