/*
 * Decides whether loaded content has gone stale: onDataLoaded stamps the load time, onResume
 * starts listening to the notifier and compares that stamp with the notifier's last change, and
 * onPause stops listening. Changes heard live and changes found stale on resume both reach the
 * callback, and the stamp survives recreation through the saved bundle.
 */
package com.talnemex.viewmodel;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.talnemex.utils.ContentChangeNotifier;

public class ContentChangeChecker extends ContextDependentViewModel implements ContentChangeNotifier.OnContentChangedListener, ContextDependentViewModel.LifecycleDependent, ContextDependentViewModel.StateSavable {

    private final ContentChangeNotifier mNotifier;
    private final ContentChangedCallback mCallback;
    private long mActualContentTimestamp = 0L;

    public interface ContentChangedCallback {
        void onContentChanged();
    }

    public ContentChangeChecker(@NonNull final ViewModelContextDeprecated viewModelContext,
                                final ContentChangeNotifier observable,
                                final ContentChangedCallback callback) {
        super(viewModelContext);
        mCallback = callback;
        mNotifier = observable;
    }

    public void onDataLoaded() {
        mActualContentTimestamp = System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        mNotifier.registerListener(this);

        // Catches changes made while paused: data loaded at 1000 ms and a change at 1500 ms fire
        // the callback on resume. The stamp moves only in onDataLoaded, so this repeats on every
        // resume until that is called again.
        if (mActualContentTimestamp < mNotifier.getLastChangeTimestamp()) {
            onContentChanged();
        }
    }

    @Override
    public void onPause() {
        mNotifier.unregisterListener(this);
    }

    @Override
    public void saveInstanceState(@NonNull final Bundle bundle) {
        bundle.putLong("timestamp", mActualContentTimestamp);
    }

    @Override
    public void restoreInstanceState(@NonNull final Bundle bundle) {
        mActualContentTimestamp = bundle.getLong("timestamp");
    }

    @Override
    public void onContentChanged() {
        mCallback.onContentChanged();
    }
}
