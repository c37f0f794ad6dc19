/*
 * Extracts the payload from a single-item response.
 */
package com.talnemex.api.util;

import android.os.Parcelable;

import rx.functions.Func1;

public class ItemDataFunc<T extends Parcelable> implements Func1<OneItemResponse<T>, T> {
    @Override
    public T call(OneItemResponse<T> response) {
        return response.getData();
    }
}
