/*
 * Returns the first content in a list response whose id equals a fixed id, or null when none
 * matches.
 */
package com.talnemex.api.util;

import android.text.TextUtils;

import com.talnemex.content.IContent;

import rx.functions.Func1;

public class FindById implements Func1<ListItemsResponse<? extends IContent>, IContent> {
    private final String mId;

    public FindById(String id) {
        mId = id;
    }

    @Override
    public IContent call(ListItemsResponse<? extends IContent> response) {
        IContent content = null;

        for (IContent data : response.getData()) {
            // TextUtils.equals is null-safe. A null mId therefore matches the first item whose id
            // is also null.
            if (TextUtils.equals(mId, data.getId())) {
                content = data;
                break;
            }
        }

        return content;
    }
}
