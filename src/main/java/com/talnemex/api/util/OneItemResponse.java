/*
 * Adds one data object to the envelope; getData returns it as stored, possibly null.
 */
package com.talnemex.api.util;

import com.talnemex.data.meta.Meta;

/**
 * A single-item answer: {"data": {...}, "meta": {"status"}}.
 */
public class OneItemResponse<T> extends BaseServerResponse {

    T data;

    public OneItemResponse(T data, Meta meta) {
        super(meta);
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
