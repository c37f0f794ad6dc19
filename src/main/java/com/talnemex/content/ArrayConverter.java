/*
 * Rx mapping function that copies a list holding any subtype of T into a new ArrayList typed
 * exactly as T.
 */
package com.talnemex.content;

import java.util.ArrayList;

import rx.functions.Func1;

public class ArrayConverter<T> implements Func1<ArrayList<? extends T>, ArrayList<T>> {
    @Override
    public ArrayList<T> call(final ArrayList<? extends T> input) {
        return new ArrayList<>(input);
    }
}
