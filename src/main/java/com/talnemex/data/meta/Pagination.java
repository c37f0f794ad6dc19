package com.talnemex.data.meta;

/**
 * The "pagination" part of a list answer: the page asked for (limit, offset), how many items it
 * holds (count) and how many the whole listing has (total).
 */
public class Pagination {

    public static final Pagination EMPTY = new Pagination(0, 0, 0, 0);

    int limit;
    int offset;
    int count;
    int total;

    public Pagination(int limit, int offset, int count, int total) {
        this.limit = limit;
        this.offset = offset;
        this.count = count;
        this.total = total;
    }

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }

    public int getCount() {
        return count;
    }

    public int getTotal() {
        return total;
    }

    /**
     * The offset of the item after this page, where the next page starts.
     */
    public int lastItemIndex() {
        return offset + count;
    }

    /**
     * True while items remain after this page.
     */
    public boolean inProgress() {
        return lastItemIndex() < total;
    }
}
