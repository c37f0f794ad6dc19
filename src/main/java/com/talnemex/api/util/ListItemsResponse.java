package com.talnemex.api.util;

import com.talnemex.data.meta.Meta;
import com.talnemex.data.meta.Pagination;

import java.util.ArrayList;
import java.util.List;

/**
 * A list answer: {"data": [...], "meta": {"status", "pagination": {limit, offset, count, total}}}.
 */
public class ListItemsResponse<T> extends BaseServerResponse {

    List<T> data;

    public ListItemsResponse(List<T> data) {
        this(data, null);
    }

    public ListItemsResponse(List<T> data, Meta meta) {
        super(meta);
        this.data = data;
    }

    /**
     * Never null; the list itself, not a copy.
     */
    public List<T> getData() {
        if (data == null) {
            data = new ArrayList<>(0);
        }
        return data;
    }

    /**
     * The size of the whole listing; without pagination, the size of this page.
     */
    public int getPaginationTotalCount() {
        final Pagination pagination = getPagination();
        return pagination == null ? getData().size() : pagination.getTotal();
    }

    /**
     * The offset the next page starts at; without pagination, the size of this page.
     */
    public int getPaginationLoadingOffset() {
        final Pagination pagination = getPagination();
        return pagination == null ? getData().size() : pagination.lastItemIndex();
    }

    private Pagination getPagination() {
        return getMeta() == null ? null : getMeta().getPagination();
    }
}
