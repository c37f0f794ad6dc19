/*
 * Base for item view models that holds the wrapped item, fixed at construction, on top of
 * BaseViewModel.
 */
package com.talnemex.v3.view.items;

import com.talnemex.viewmodel.BaseViewModel;

public class ItemViewBase<T> extends BaseViewModel {
    private final T mItem;

    public ItemViewBase(T item) {
        mItem = item;
    }

    public T getItem() {
        return mItem;
    }
}
