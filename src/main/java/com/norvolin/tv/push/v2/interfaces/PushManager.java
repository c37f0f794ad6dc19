package com.norvolin.tv.push.v2.interfaces;

import android.app.Application;

import com.norvolin.tv.push.ActivityEventsTracker;

/**
 * Starts push handling for the app: the activity tracker that registers for GCM messages and keeps
 * the push receiver registered while the main activity is in front.
 */
public class PushManager {
	private static PushManager sInstance;
	private ActivityEventsTracker mTracker;

	public static synchronized PushManager getInstance() {
		if (sInstance == null) {
			sInstance = new PushManager();
		}
		return sInstance;
	}

	public void registerActivityLifecycleCallback(Application application) {
		if (mTracker != null) return;
		mTracker = new ActivityEventsTracker(application);
		application.registerActivityLifecycleCallbacks(mTracker);
	}
}
