/*
 * Turns a list response into a single-item response holding the first item, keeping the meta.
 */
package com.talnemex.api.util;

import java.util.List;

import rx.functions.Func1;

public class ListToOneItemResponse<T> implements Func1<ListItemsResponse<T>, OneItemResponse<T>> {
    @Override
    public OneItemResponse<T> call(ListItemsResponse<T> response) {
        OneItemResponse<T> res = null;

        // A null response gives null. An empty list gives a response whose item is null but whose
        // meta is kept.
        if (response != null) {
            T item = null;
            List<T> data = response.getData();

            if (!data.isEmpty()) {
                item = data.get(0);
            }

            res = new OneItemResponse<>(item, response.getMeta());
        }

        return res;
    }
}
