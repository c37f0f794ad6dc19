/*
 * Adds one fixed flag to every item in a list response, changing the items in place. Because it is
 * an Rx Func1, it can be used directly in a map step.
 */
package com.talnemex.api.util;

import com.talnemex.data.BaseTvItem;

import rx.functions.Func1;

public class ContentFlagAdd<T extends BaseTvItem> implements Func1<ListItemsResponse<T>, ListItemsResponse<T>> {

    private final int mFlag;

    public ContentFlagAdd(int flag) {
        this.mFlag = flag;
    }

    @Override
    public ListItemsResponse<T> call(ListItemsResponse<T> response) {
        // The response is returned as the same object, and its items are modified in place rather
        // than copied.
        for (T item : response.getData())
            item.addFlag(mFlag);
        return response;
    }
}
