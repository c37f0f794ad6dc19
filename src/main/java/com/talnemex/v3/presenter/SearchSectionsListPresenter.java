/*
 * Builds search results as up to four sections, one per content kind, each previewing at most ten
 * matches for the current query. loadSections runs the channel, event, movie and series searches
 * one after another, turns each response into a SearchSectionItem and drops sections with no
 * items. A new query clears the results and starts a fresh load, while an empty or null query
 * loads nothing.
 */
package com.talnemex.v3.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talnemex.api.Api;
import com.talnemex.api.util.ListItemsResponse;
import com.talnemex.v3.items.SearchSectionItem;

import java.util.List;

import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SearchSectionsListPresenter extends SectionsListPresenterBase<SearchSectionItem> {
    /**
     * Page size of every search request, so a section holds at most ten items while its item still
     * carries the server's total count.
     */
    private static final int SECTION_ITEMS_LIMIT = 10;
    private String mQuery;

    public SearchSectionsListPresenter(String query) {
        mQuery = query;
    }

    public void setQuery(String query) {
        // TextUtils.equals treats two nulls as equal, so repeating the same query, null included,
        // keeps the current results. clean() comes before loadNextChunk() because loading only
        // starts while the list is empty and no request is pending.
        if (!TextUtils.equals(mQuery, query)) {
            mQuery = query;
            clean();
            loadNextChunk();
        }
    }

    @Override
    protected void loadNextChunkInternal() {
        if (!TextUtils.isEmpty(mQuery)) {
            super.loadNextChunkInternal();
        }
    }

    @Override
    @NonNull
    protected Single<List<SearchSectionItem>> loadSections() {
        // Sections come out in this concat order (channels, events, movies, series), not in the
        // order of their type numbers, and a failure in any one search fails the whole result.
        return Single.concat(loadChannels(), loadEvents(), loadMovies(), loadSeries())
                .filter(item -> !item.getItems().isEmpty())
                .toList()
                .toSingle();
    }

    private Single<SearchSectionItem> loadChannels() {
        return sectionFromItems(new Api().searchChannels(mQuery, 0, SECTION_ITEMS_LIMIT), 0);
    }

    private Single<SearchSectionItem> loadMovies() {
        return sectionFromItems(new Api().searchMovies(mQuery, 0, SECTION_ITEMS_LIMIT), 1);
    }

    private Single<SearchSectionItem> loadSeries() {
        return sectionFromItems(new Api().searchSeries(mQuery, 0, SECTION_ITEMS_LIMIT), 2);
    }

    private Single<SearchSectionItem> loadEvents() {
        return sectionFromItems(new Api().getSearchEvents(mQuery, 0, SECTION_ITEMS_LIMIT), 3);
    }

    private <T> Single<SearchSectionItem> sectionFromItems(Observable<ListItemsResponse<T>> data, int type) {
        return data.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseToSectionConverter(mQuery, type))
                .toSingle();
    }

    private static final class ResponseToSectionConverter implements Func1<ListItemsResponse, SearchSectionItem> {
        private final int mType;
        private String mQuery;

        private ResponseToSectionConverter(String query, int type) {
            mType = type;
            mQuery = query;
        }

        @Override
        public SearchSectionItem call(ListItemsResponse response) {
            return createSectionItem(response);
        }

        @NonNull
        private SearchSectionItem createSectionItem(ListItemsResponse response) {
            return new SearchSectionItem(mQuery, response.getData(), response.getPaginationTotalCount(), mType);
        }
    }
}
