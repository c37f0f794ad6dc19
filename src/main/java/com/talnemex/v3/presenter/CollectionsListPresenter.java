/*
 * Supplies the sections for a collections page. The inherited sections-list logic calls
 * loadSections, which asks CollectionsUtil for the collections, with their items, of the page id
 * given at construction.
 */
package com.talnemex.v3.presenter;

import android.support.annotation.NonNull;

import com.talnemex.v3.items.CollectionItem;
import com.talnemex.v3.utils.CollectionsUtil;

import java.util.List;

import rx.Single;

public class CollectionsListPresenter extends SectionsListPresenterBase<CollectionItem> {
    private final String mPageId;

    public CollectionsListPresenter(String pageId) {
        mPageId = pageId;
    }

    @NonNull
    @Override
    protected Single<List<CollectionItem>> loadSections() {
        return CollectionsUtil.loadCollectionsWithItems(mPageId);
    }
}
