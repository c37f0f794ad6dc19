/*
 * Copies the presenter's showLoading calls into an observable flag for layouts; it starts false,
 * so nothing shows until the presenter turns it on.
 */
package com.talnemex.v3.view;

import android.databinding.ObservableBoolean;

import com.talnemex.v3.contract.LoadingIndicator;

public class LoadingIndicatorView extends ObservableView<LoadingIndicator.Presenter> implements LoadingIndicator.View {
    private final ObservableBoolean mVisible = new ObservableBoolean(false);

    public LoadingIndicatorView(ViewContext context) {
        super(context);
    }

    public ObservableBoolean isVisible() {
        return mVisible;
    }

    @Override
    public void showLoading(boolean visible) {
        mVisible.set(visible);
    }
}
