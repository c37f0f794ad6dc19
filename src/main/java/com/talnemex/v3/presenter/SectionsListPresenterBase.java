/*
 * Hands each loaded batch of sections to one optional listener before the base presenter adds it.
 */
package com.talnemex.v3.presenter;

import java.util.List;

public abstract class SectionsListPresenterBase<TSection> extends SimpleListItemsPresenter<TSection> {
    private OnSectionLoadedListener<TSection> mCollectionsLoadedListener;

    public void setSectionsLoadedListener(OnSectionLoadedListener<TSection> collectionsLoadedListener) {
        mCollectionsLoadedListener = collectionsLoadedListener;
    }

    @Override
    protected void onItemsLoaded(List<TSection> items) {
        if (mCollectionsLoadedListener != null) {
            mCollectionsLoadedListener.onCollectionsLoaded(items);
        }

        // Runs after the listener, so the listener can set the view's mode before the items are
        // added.
        super.onItemsLoaded(items);
    }

    public interface OnSectionLoadedListener<TSection> {
        void onCollectionsLoaded(List<TSection> sections);
    }
}
