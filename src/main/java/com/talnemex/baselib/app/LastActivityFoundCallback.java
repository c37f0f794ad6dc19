package com.talnemex.baselib.app;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * Remembers the most recently started activity (weakly), so receivers can show UI on it.
 * It is forgotten when it is destroyed.
 */
public class LastActivityFoundCallback extends AbstractActivityLifecycleCallbacks {
	private WeakReference<Activity> mLast = new WeakReference<>(null);

	@Override
	public void onActivityStarted(Activity activity) {
		mLast = new WeakReference<>(activity);
	}

	@Override
	public void onActivityResumed(Activity activity) {
		mLast = new WeakReference<>(activity);
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		if (mLast.get() == activity) {
			mLast = new WeakReference<>(null);
		}
	}

	public Activity getLastStartedActivity() {
		return mLast.get();
	}

	public Intent getLastStartedActivityIntent() {
		final Activity activity = mLast.get();
		return activity == null ? null : activity.getIntent();
	}
}
