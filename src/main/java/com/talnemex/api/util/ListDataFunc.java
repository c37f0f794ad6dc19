/*
 * Extracts the item list from a list response, returning the response's own list.
 */
package com.talnemex.api.util;

import android.os.Parcelable;

import java.util.List;

import rx.functions.Func1;

public class ListDataFunc<T extends Parcelable> implements Func1<ListItemsResponse<T>, List<T>> {
    @Override
    public List<T> call(ListItemsResponse<T> response) {
        return response.getData();
    }
}
