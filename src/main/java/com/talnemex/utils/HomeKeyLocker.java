package com.talnemex.utils;

import android.app.Activity;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

/**
 * Locks the player screen: the activity is pinned (lock task), so Home and Recents do not leave it,
 * and the chosen brightness is kept while locked.
 */
public class HomeKeyLocker {
	private WeakReference<Activity> mActivity;

	public boolean isLocked() {
		return mActivity != null;
	}

	/** brightness is a window brightness (0..1); NaN keeps the current one. */
	public void lock(Activity activity, float brightness) {
		mActivity = new WeakReference<>(activity);
		if (!Float.isNaN(brightness)) {
			WindowManager.LayoutParams params = activity.getWindow().getAttributes();
			params.screenBrightness = brightness;
			activity.getWindow().setAttributes(params);
		}
		activity.startLockTask();
	}

	/** Unlocks the given activity, or (null) the one that was locked. */
	public void unlock(Activity activity) {
		Activity locked = activity != null ? activity : (mActivity == null ? null : mActivity.get());
		mActivity = null;
		if (locked != null) {
			try {
				locked.stopLockTask();
			} catch (IllegalStateException | SecurityException ignored) {
				// not pinned any more
			}
		}
	}
}
