/*
 * getAll starts loadFrom at offset 0. Each page is concatMapped into a request for the next page,
 * and toList gathers them all. The pages' data is then merged into one ListItemsResponse whose
 * pagination describes the whole list as a single page.
 */
package com.talnemex.api.util;

import com.talnemex.data.meta.Meta;
import com.talnemex.data.meta.Pagination;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Loads every page of a listing, one request after another, and emits them as one answer.
 */
public abstract class AllItemsLoader<T> {

    public abstract Observable<ListItemsResponse<T>> createLoad(int offset, int count);

    public Observable<ListItemsResponse<T>> getAll(int pageSize) {
        return loadFrom(0, pageSize).toList().map(pages -> {
            final List<T> items = new ArrayList<>();
            for (ListItemsResponse<T> page : pages) {
                items.addAll(page.getData());
            }
            final Meta last = pages.get(pages.size() - 1).getMeta();
            // With pages of 20, 20 and 5 items, every count field is 45 and the offset is 0.
            final Pagination all = new Pagination(items.size(), 0, items.size(), items.size());
            // The last page's status is kept, or 200 when that page has no meta.
            return new ListItemsResponse<>(items, new Meta(all, last == null ? 200 : last.getStatus()));
        });
    }

    private Observable<ListItemsResponse<T>> loadFrom(int offset, final int pageSize) {
        return createLoad(offset, pageSize).concatMap(page -> {
            final Pagination pagination = page.getMeta() == null ? null : page.getMeta().getPagination();
            final Observable<ListItemsResponse<T>> result = Observable.just(page);
            // The next page is requested only after this one has arrived.
            return pagination != null && pagination.inProgress()
                    ? result.concatWith(loadFrom(pagination.lastItemIndex(), pageSize)) : result;
        });
    }
}
