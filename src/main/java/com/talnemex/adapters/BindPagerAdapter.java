/*
 * Pager adapter that gives each page binding the current event handler before binding its item,
 * and reports one fixed page width for every position. AdapterUtils swaps the handler through
 * setEventHandlerSelector when it reuses the adapter.
 */
package com.talnemex.adapters;

import android.databinding.ViewDataBinding;

import me.tatarka.bindingcollectionadapter.BindingViewPagerAdapter;
import me.tatarka.bindingcollectionadapter.ItemViewArg;

/**
 * Pager adapter whose pages also get the event handler, with an optional page width (a fraction
 * of the pager width).
 */
public class BindPagerAdapter<T> extends BindingViewPagerAdapter<T> {
    /**
     * Fraction of the pager width each page takes, the same for all positions; 1 gives full-width
     * pages, 0.8 leaves part of the next page visible.
     */
    private final float mPageWidth;
    private ItemEventHandlerViewArg<?> mEventHandler;

    public BindPagerAdapter(ItemViewArg<T> arg) {
        // Full-width pages by default.
        this(arg, 1f);
    }

    public BindPagerAdapter(ItemViewArg<T> arg, float pageWidth) {
        super(arg);
        mPageWidth = pageWidth;
    }

    public void setEventHandlerSelector(ItemEventHandlerViewArg<?> eventHandler) {
        mEventHandler = eventHandler;
    }

    @Override
    public void onBindBinding(ViewDataBinding binding, int bindingVariable, int layoutRes, int position, T item) {
        if (mEventHandler != null) {
            mEventHandler.bind(binding);
        }
        super.onBindBinding(binding, bindingVariable, layoutRes, position, item);
    }

    @Override
    public float getPageWidth(int position) {
        return mPageWidth;
    }
}
