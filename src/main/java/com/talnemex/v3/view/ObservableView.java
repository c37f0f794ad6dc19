/*
 * Base of the bindable views: it implements the data binding Observable contract with a
 * PropertyChangeRegistry created on demand, and takes activity and resources from its ViewContext.
 * The UI visibility flag follows the presenter, set on attach and cleared on detach, and
 * isAttached reports the same state from getPresenter.
 */
package com.talnemex.v3.view;

import android.app.Activity;
import android.content.res.Resources;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.PropertyChangeRegistry;
import android.support.annotation.StringRes;

import com.talnemex.mvp.MvpView;

/**
 * Bindable view: the layouts bind to it as their model. Its UI is shown while a presenter is
 * attached.
 */
public abstract class ObservableView<TPresenter> extends MvpView<TPresenter> implements Observable {
    private final ViewContext mContext;
    /**
     * Default false, so the UI stays hidden until the first presenter attaches.
     */
    private final ObservableBoolean mUiVisible = new ObservableBoolean();
    /**
     * Null until the first callback is added.
     */
    private transient PropertyChangeRegistry mCallbacks;

    public ObservableView(ViewContext context) {
        mContext = context;
    }

    public ObservableBoolean isUiVisible() {
        return mUiVisible;
    }

    public boolean isAttached() {
        return getPresenter() != null;
    }

    @Override
    protected void onPresenterAttached() {
        mUiVisible.set(true);
    }

    @Override
    protected void onPresenterDetached() {
        mUiVisible.set(false);
    }

    public Activity getActivity() {
        return mContext.getActivity();
    }

    public Resources getResources() {
        return mContext.getResources();
    }

    public String getString(@StringRes int resId) {
        return getResources().getString(resId);
    }

    /**
     * Adding, removing and notifying lock on the view, so calls from different threads do not
     * interleave.
     */
    @Override
    public synchronized void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        // Removing or notifying before any callback is added does nothing.
        if (mCallbacks == null) {
            mCallbacks = new PropertyChangeRegistry();
        }
        mCallbacks.add(callback);
    }

    @Override
    public synchronized void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        if (mCallbacks != null) {
            mCallbacks.remove(callback);
        }
    }

    public synchronized void notifyChange() {
        if (mCallbacks != null) {
            // Field id 0 tells data binding that every property changed, so all bindings on this
            // view read again.
            mCallbacks.notifyCallbacks(this, 0, null);
        }
    }

    public synchronized void notifyPropertyChanged(int fieldId) {
        if (mCallbacks != null) {
            mCallbacks.notifyCallbacks(this, fieldId, null);
        }
    }
}
