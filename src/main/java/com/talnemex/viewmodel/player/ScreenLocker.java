/*
 * Wraps a HomeKeyLocker as a bindable lock flag whose state lives in the locker itself; turning
 * the feature off also releases any current lock.
 */
package com.talnemex.viewmodel.player;

import android.app.Activity;
import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.talnemex.utils.HomeKeyLocker;

/**
 * Pins the player screen (Home and Recents do not leave it) while watching, if enabled.
 */
public class ScreenLocker extends BaseObservable {
    private final Activity mActivity;
    private final HomeKeyLocker mLocker = new HomeKeyLocker();
    private boolean mEnabled = true;

    ScreenLocker(Activity activity) {
        mActivity = activity;
    }

    public void setScreenLockerEnabled(boolean enabled) {
        mEnabled = enabled;
        if (!enabled) {
            setLocked(false);
        }
    }

    @Bindable
    public boolean isLocked() {
        return mLocker.isLocked();
    }

    public void setLocked(boolean locked) {
        // Nothing happens when the state already matches, and a lock request is refused while the
        // feature is disabled; unlocking still goes through.
        if (locked == isLocked() || locked && !mEnabled) {
            return;
        }
        if (locked) {
            mLocker.lock(mActivity, Float.NaN);
        } else {
            mLocker.unlock(mActivity);
        }
        // Every bindable getter is refreshed, since isLocked reads from the locker.
        notifyChange();
    }
}
