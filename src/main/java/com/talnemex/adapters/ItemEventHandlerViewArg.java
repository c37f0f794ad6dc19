package com.talnemex.adapters;

import android.databinding.ViewDataBinding;

import com.talnemex.smartphone.BR;

/**
 * The event handler that every item binding of an adapter gets as its "handler" variable.
 */
public class ItemEventHandlerViewArg<T> {
    private final IEventHandler mHandler;

    public ItemEventHandlerViewArg(IEventHandler handler) {
        mHandler = handler;
    }

    public IEventHandler getHandler() {
        return mHandler;
    }

    /**
     * Layouts without a "handler" variable ignore it.
     */
    public void bind(ViewDataBinding binding) {
        binding.setVariable(BR.handler, mHandler);
    }
}
