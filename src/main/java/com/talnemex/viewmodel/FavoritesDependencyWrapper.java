/*
 * Wraps a favorites callback so that favorites or user changes missed while a screen was away are
 * replayed on resume; the time of the last handled change is kept and saved in the instance-state
 * bundle.
 */
package com.talnemex.viewmodel;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.talnemex.utils.UserChangeNotifier;

public class FavoritesDependencyWrapper implements ContextDependentViewModel.FavoritesDependent, ContextDependentViewModel.LifecycleDependent, ContextDependentViewModel.StateSavable, ContextDependentViewModel.UserDependent {

    private final static String FAVORITES_CHANGE_TIME_KEY = "favorites_change_time_key";


    private final ContextDependentViewModel.FavoritesDependent mCallback;
    private long mLastHandledChange;

    public FavoritesDependencyWrapper(final ContextDependentViewModel.FavoritesDependent callback) {
        mCallback = callback;
    }

    @Override
    public void saveInstanceState(@NonNull Bundle bundle) {
        bundle.putLong(FAVORITES_CHANGE_TIME_KEY, mLastHandledChange);
    }

    @Override
    public void restoreInstanceState(@NonNull Bundle bundle) {
        mLastHandledChange = bundle.getLong(FAVORITES_CHANGE_TIME_KEY);
    }

    @Override
    public void onResume() {
        // A user switch counts as a favorites change, so either newer timestamp triggers one
        // refresh; a restored value of 0 from a missing key makes any recorded change fire.
        if (mLastHandledChange < UserChangeNotifier.getInstance().whenFavoritesChanged()
                || mLastHandledChange < UserChangeNotifier.getInstance().whenUserChanged()) {
            onFavoritesChanged();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onUserChanged() {
        onFavoritesChanged();
    }

    @Override
    public void onFavoritesChanged() {
        // Stamping before forwarding marks this change as handled for the next resume check.
        mLastHandledChange = System.currentTimeMillis();
        mCallback.onFavoritesChanged();
    }
}
