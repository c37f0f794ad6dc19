/*
 * Drives the search page on the generic sections page presenter, with a
 * SearchSectionsListPresenter for the page id. Each section's list gets a creator that asks the
 * section itself for a new data list every time one is needed.
 */
package com.talnemex.v3.presenter;

import android.support.annotation.NonNull;

import com.talnemex.api.lists.DataListBase;
import com.talnemex.v3.items.SearchSectionItem;

public class SearchPagePresenter extends SectionsPagePresenter<SearchSectionItem> {
    public SearchPagePresenter(String pageId) {
        super(new SearchSectionsListPresenter(pageId));
    }

    @NonNull
    @Override
    protected DataListItemsPresenter.DataListCreator getDataListCreator(final SearchSectionItem section) {
        return new DataListItemsPresenter.DataListCreator() {
            @Override
            public DataListBase createDataList() {
                return section.createDataList();
            }
        };
    }
}
