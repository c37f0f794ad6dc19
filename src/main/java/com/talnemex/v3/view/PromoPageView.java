/*
 * Composes a promo page from three child views: a connection view, a loading indicator and an
 * editable item list. Each is created with this view's context and handed to the presenter through
 * the contract getters.
 */
package com.talnemex.v3.view;

import com.talnemex.v3.contract.PromoPage;

public class PromoPageView extends ObservableView<PromoPage.Presenter> implements PromoPage.View {
    private final ConnectionView mConnectionView;
    private final LoadingIndicatorView mLoadingIndicatorView;
    private final EditableItemsListView mEditableItemsListView;

    public PromoPageView(ViewContext context) {
        super(context);
        this.mConnectionView = new ConnectionView(context);
        this.mLoadingIndicatorView = new LoadingIndicatorView(context);
        this.mEditableItemsListView = new EditableItemsListView(context);
    }

    @Override
    public ConnectionView getConnectionView() {
        return mConnectionView;
    }

    @Override
    public LoadingIndicatorView getLoadingIndicatorView() {
        return mLoadingIndicatorView;
    }

    @Override
    public EditableItemsListView getEditableListView() {
        return mEditableItemsListView;
    }
}
