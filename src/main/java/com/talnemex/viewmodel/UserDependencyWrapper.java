/*
 * Passes user-change notifications on when a screen resumes: the wrapper keeps the time it last
 * handled a change and, in onResume, forwards onUserChanged to the callback when
 * UserChangeNotifier reports a later change. The time is saved in the instance state Bundle and
 * restored from it, so a recreated screen does not handle the same change again.
 */
package com.talnemex.viewmodel;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.talnemex.utils.UserChangeNotifier;

public class UserDependencyWrapper implements ContextDependentViewModel.LifecycleDependent, ContextDependentViewModel.StateSavable, ContextDependentViewModel.UserDependent {

    private final static String USER_CHANGE_TIME_KEY = "user_change_time_key";

    private final ContextDependentViewModel.UserDependent mCallback;
    /**
     * Starts at 0, so the first onResume forwards a change whenever the notifier reports a time
     * above 0.
     */
    private long mLastHandledUserChange;

    public UserDependencyWrapper(ContextDependentViewModel.UserDependent mCallback) {
        this.mCallback = mCallback;
    }

    @Override
    public void saveInstanceState(@NonNull Bundle outState) {
        outState.putLong(USER_CHANGE_TIME_KEY, mLastHandledUserChange);
    }

    @Override
    public void restoreInstanceState(@NonNull Bundle inState) {
        // Bundle.getLong returns 0 when the key is missing, which makes the next onResume forward
        // any recorded change.
        mLastHandledUserChange = inState.getLong(USER_CHANGE_TIME_KEY);
    }

    @Override
    public void onResume() {
        if (mLastHandledUserChange < UserChangeNotifier.getInstance().whenUserChanged()) {
            onUserChanged();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onUserChanged() {
        // The time is set before the callback runs, and only a change recorded after this time
        // triggers it again on a later resume.
        mLastHandledUserChange = System.currentTimeMillis();
        mCallback.onUserChanged();
    }

}
