/*
 * Wraps one data object and answers getId with that object's id; setData can replace the wrapped
 * object later.
 */
package com.talnemex.v3.items;

import android.support.annotation.NonNull;

import com.talnemex.difflist.WithId;

public class ContentItemBase<T extends WithId> implements WithId {
    private T mData;

    public ContentItemBase(@NonNull T data) {
        setData(data);
    }

    public final T getData() {
        return mData;
    }

    public final void setData(T data) {
        mData = data;
    }

    @Override
    public final String getId() {
        // A null passed to setData makes this throw NullPointerException.
        return getData().getId();
    }
}
