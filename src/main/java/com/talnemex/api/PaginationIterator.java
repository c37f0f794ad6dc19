/*
 * Base iterator for offset-paged requests: subclasses build one request in createNext, and the
 * iterator records each response's pagination so the next call continues from it. Before the first
 * response the offset is the initial one and hasNext is true.
 */
package com.talnemex.api;

import com.talnemex.api.util.ListItemsResponse;
import com.talnemex.data.meta.Meta;
import com.talnemex.data.meta.Pagination;

import java.util.Iterator;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public abstract class PaginationIterator<T> implements Iterator<Observable<ListItemsResponse<T>>>, Func1<ListItemsResponse<T>, ListItemsResponse<T>> {

    public static final int ITEMS_TO_LOAD = 20;

    Pagination pagination = null;
    boolean hasError;

    private final int initialOffset;

    public PaginationIterator(int initialOffset) {
        this.initialOffset = initialOffset;
    }

    public PaginationIterator() {
        this(0);
    }

    protected abstract Observable<ListItemsResponse<T>> createNext();

    public int getOffset() {
        return pagination == null ? initialOffset : pagination.lastItemIndex();
    }

    protected void onError(Throwable e) {
        if (pagination == null) {
            // After a failure on a later page the pagination stays unchanged, so a retry uses the
            // same offset, and hasError keeps hasNext true.
            pagination = Pagination.EMPTY;
        }
        hasError = true;
    }

    @Override
    public Observable<ListItemsResponse<T>> next() {
        // Each response is mapped through the iterator itself to record its pagination; doOnError
        // only marks the error state, and the error still reaches the subscriber.
        return createNext().map(this).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onError(throwable);
            }
        });

    }

    @Override
    public ListItemsResponse<T> call(ListItemsResponse<T> itemListResponse) {
        hasError = false;
        Meta meta = itemListResponse.getMeta();
        // A response without meta counts as Pagination.EMPTY.
        pagination = meta == null ? Pagination.EMPTY : meta.getPagination();
        return itemListResponse;

    }

    @Override
    public boolean hasNext() {
        return pagination == null || pagination.inProgress() || hasError;
    }

    @Override
    public void remove() {

    }
}
