/*
 * Reports activity starts and stops to Google Analytics by hand, as lifecycle callbacks. The app
 * version is read once in the constructor and pushed onto the shared TvTracker instance before
 * each report, and each stop also dispatches queued hits.
 */
package com.talnemex.googleanalytics;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.talnemex.baselib.app.AbstractActivityLifecycleCallbacks;
import com.talnemex.utils.LogTv;

public class ActivityEventsTracker extends AbstractActivityLifecycleCallbacks {
	private static final String TAG = "ActivityEventsTracker";

	private final String mAppVersion;

	public ActivityEventsTracker(Context AppContext) {
		String appVersion = null;
		try {
			PackageInfo pinfo = AppContext.getPackageManager().getPackageInfo(AppContext.getPackageName(), 0);
			// Formats as versionName(versionCode), e.g. "1.4(14)"; on failure the version stays
			// null and is only logged.
			appVersion = pinfo.versionName + "(" + pinfo.versionCode + ")";
		} catch (Exception ex) {
			LogTv.e(this, ex);
		}
		mAppVersion = appVersion;

		LogTv.d(TAG, "ver " + mAppVersion);
	}

	@Override
	public void onActivityStarted(Activity activity) {
		TvTracker.MultipleTracker tracker = TvTracker.getInstance();
		if (tracker != null) {
			// Set again on every start and stop, so an instance replaced through recreateInstance
			// also gets the version.
			tracker.setAppVersion(mAppVersion);
			GoogleAnalytics.getInstance(activity).reportActivityStart(activity);
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		TvTracker.MultipleTracker tracker = TvTracker.getInstance();
		if (tracker != null) {
			tracker.setAppVersion(mAppVersion);
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(activity);
			analytics.reportActivityStop(activity);
			analytics.dispatchLocalHits();
		}
	}
}
