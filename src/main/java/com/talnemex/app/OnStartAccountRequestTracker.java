package com.talnemex.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.talnemex.baselib.app.AbstractActivityLifecycleCallbacks;

/**
 * Requests the account again each time the app comes to the foreground (its first activity
 * starts).
 */
class OnStartAccountRequestTracker extends AbstractActivityLifecycleCallbacks {
	private final Context mContext;
	private int mStarted;

	OnStartAccountRequestTracker(Context context) {
		mContext = context;
	}

	@Override
	public void onActivityStarted(Activity activity) {
		if (mStarted++ == 0) {
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(ApplicationInit.INTENT_FILTER_REQUEST_ACCOUNT));
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		mStarted--;
	}
}
