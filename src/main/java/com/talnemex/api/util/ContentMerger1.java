/*
 * Puts a fixed set of items, captured at construction, in front of each incoming list response. It
 * is an Rx Func1, so it can be applied in a map step.
 */
package com.talnemex.api.util;

import com.talnemex.content.IContent;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class ContentMerger1<T extends IContent> implements Func1<ListItemsResponse<T>, ListItemsResponse<T>> {


    private final ListItemsResponse<T> mFirstItems;

    public ContentMerger1(ListItemsResponse<T> firstItems) {
        this.mFirstItems = firstItems;
    }

    @Override
    public ListItemsResponse<T> call(ListItemsResponse<T> response) {
        // Copying into a new list leaves the captured first items unchanged, so the same instance
        // can be applied to many responses.
        final List<T> items = new ArrayList<>(mFirstItems.getData());
        items.addAll(response.getData());
        // Unlike ContentMerger, the meta comes from the incoming response, not from the prepended
        // one.
        return new ListItemsResponse<>(items, response.getMeta());
    }
}
