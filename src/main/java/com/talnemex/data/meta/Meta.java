package com.talnemex.data.meta;

/**
 * The "meta" part of every server answer: the HTTP status and, for lists, the pagination.
 */
public class Meta {

    int status;
    Pagination pagination;

    public Meta(Pagination pagination, int status) {
        this.pagination = pagination;
        this.status = status;
    }

    /**
     * Null in answers that are not lists.
     */
    public Pagination getPagination() {
        return pagination;
    }

    public int getStatus() {
        return status;
    }
}
