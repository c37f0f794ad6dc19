/*
 * Shuffles a list response with a fixed seed, so the same seed and the same input order always
 * give the same shuffled order.
 */
package com.talnemex.api.util;

import com.talnemex.content.IContent;

import java.util.Collections;
import java.util.List;
import java.util.Random;

import rx.functions.Func1;

public class ContentMixer implements Func1<ListItemsResponse<? extends IContent>, ListItemsResponse<? extends IContent>> {

    private final long mSeed;

    public ContentMixer(long seed) {
        this.mSeed = seed;
    }

    @Override
    public ListItemsResponse<? extends IContent> call(ListItemsResponse<? extends IContent> response) {
        final List<? extends IContent> data = response.getData();
        // A new Random built from mSeed on each call repeats the permutation. The response's own
        // list is reordered in place, and the returned response wraps that same list.
        Collections.shuffle(data, new Random(mSeed));
        return new ListItemsResponse<>(data, response.getMeta());
    }
}
