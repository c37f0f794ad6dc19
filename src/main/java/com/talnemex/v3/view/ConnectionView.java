/*
 * Keeps the online flag that the presenter sets through showOnline, for layouts to bind to.
 */
package com.talnemex.v3.view;

import android.databinding.ObservableBoolean;

import com.talnemex.v3.contract.Connection;

/**
 * Layouts show the offline placeholder while isOnline is false.
 */
public class ConnectionView extends ObservableView<Connection.Presenter> implements Connection.View {
    /**
     * Starts true, so the offline placeholder stays hidden until the presenter reports offline.
     */
    private final ObservableBoolean mOnline = new ObservableBoolean(true);

    public ConnectionView(ViewContext context) {
        super(context);
    }

    public ObservableBoolean isOnline() {
        return mOnline;
    }

    @Override
    public void showOnline(boolean online) {
        mOnline.set(online);
    }
}
