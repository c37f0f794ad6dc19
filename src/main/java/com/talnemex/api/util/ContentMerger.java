/*
 * Joins two list responses into one, with the first list's items first, as an Rx Func2 suitable
 * for zip or combine operators.
 */
package com.talnemex.api.util;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func2;

public class ContentMerger<T> implements Func2<ListItemsResponse<T>, ListItemsResponse<T>, ListItemsResponse<T>> {
    @Override
    public ListItemsResponse<T> call(ListItemsResponse<T> list1, ListItemsResponse<T> list2) {
        final List<T> join = new ArrayList<>(list1.getData().size() + list2.getData().size());
        join.addAll(list1.getData());
        join.addAll(list2.getData());
        // Only the first response's meta is kept. For example, lists of 3 and 2 items give 5 items
        // in that order, carrying list1's meta.
        return new ListItemsResponse<>(join, list1.getMeta());
    }
}
