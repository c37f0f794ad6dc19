/*
 * Holds one process-wide MultipleTracker that fans every call out to a list of Google Analytics
 * trackers, one per XML resource named analytics, analytics1, analytics2 and so on. The static
 * methods create it lazily or rebuild it under the class lock, and remember the auto activity
 * tracking flag between rebuilds. Receivers then set shared fields on all trackers, store custom
 * dimensions and send hits. Templates in dimension values are expanded at send time.
 */
package com.talnemex.googleanalytics;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.Util;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Map;

class TvTracker {
	private static final String USER_ID_KEY = "&uid";
	private static final String XML_RESOURCE_NAME = "analytics";

	/**
	 * Null until created; it stays null when no analytics XML exists, so each getInstance call
	 * retries.
	 */
	private static MultipleTracker sInstance;
	private static boolean sAutoActivityTracking = true;

	public static synchronized MultipleTracker getInstance() {
		if (sInstance == null) {
			sInstance = createTracker(null, sAutoActivityTracking);
		}
		return sInstance;
	}

	public static synchronized MultipleTracker recreateInstance(String uid)
	{
		// Replaces the instance wholesale: custom fields, app id and app version set on the old
		// one are not carried over.
		sInstance = createTracker(uid, sAutoActivityTracking);
		return sInstance;
	}

	public static synchronized MultipleTracker recreateInstance(String uid, boolean autoTrackActivities)
	{
		sAutoActivityTracking = autoTrackActivities;
		sInstance = createTracker(uid, sAutoActivityTracking);
		return sInstance;
	}
	
	private static MultipleTracker createTracker(String uid, boolean autoTrack)
	{
		MultipleTracker tracker = null;
		Application app = null;
		try {
			app = ApplicationBase.getInstance();
			int resId = app.getResources().getIdentifier(XML_RESOURCE_NAME, "xml", app.getPackageName());
			// Without the base resource no tracker is made, resId stays 0 and the numbered loop
			// below is skipped.
			if(resId != 0)
			{
				tracker = new MultipleTracker();
				tracker.CreateNewTracker(app, resId, uid, autoTrack);
			}
			// Additional trackers are configured as analytics1, analytics2, ...
			for(int i = 1; resId != 0; ++i)
			{
				// Stops at the first missing number: with analytics, analytics1 and analytics3,
				// only two trackers are built.
				resId = app.getResources().getIdentifier(XML_RESOURCE_NAME + i, "xml", app.getPackageName());
				if(resId != 0) {
					tracker.CreateNewTracker(app, resId, uid, autoTrack);
				}
			}
		} catch (Throwable t) {
			// Errors are logged; the result is null or whatever trackers were added before the
			// failure.
			LogTv.e(TvTracker.class.getName(), t);
		}
		return tracker;
	}

	public void setDebugMode(GoogleAnalytics analyticsInstance) {
		// Dry run keeps hits from being sent to Google Analytics, while verbose logging shows
		// them.
		analyticsInstance.setDryRun(true);
		analyticsInstance.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
	}

	public static class MultipleTracker {
		/**
		 * Overwritten by each CreateNewTracker call, so it holds the last tracker's "&cid" value.
		 */
		String mClientId;
		ArrayList<Map.Entry<Integer, String>> mCustomFields;
		
		private ArrayList<Tracker> mTracker = new ArrayList<Tracker>();
		
		public void CreateNewTracker(Application app, int resId, String uid, boolean autoTrack)
		{
			GoogleAnalytics gaInstance = GoogleAnalytics.getInstance(app);
			Tracker tracker = gaInstance.newTracker(resId);
			
			if (!TextUtils.isEmpty(uid)) {
				tracker.set(USER_ID_KEY, uid);
			}
			mClientId = tracker.get("&cid");
			if(autoTrack)
			{
				tracker.enableAutoActivityTracking(true);
				gaInstance.enableAutoActivityReports(app);
			}
			else
			{
				tracker.enableAutoActivityTracking(false);
			}
			mTracker.add(tracker);
		}
		public String getClientId() {
			return mClientId;
		}
		
		public void send(Map<String, String> map)
		{
			for(Tracker tracker: mTracker)
			{
				tracker.send(map);
			}
		}
		
		public void setAppVersion(String ver)
		{
			for(Tracker tracker: mTracker)
			{
				tracker.setAppVersion(ver);
			}
		}

		public void setScreenName(String screenName) {
			for(Tracker tracker: mTracker)
			{
				tracker.setScreenName(screenName);
			}
		}
		
		public void set(String key, String value)
		{
			for(Tracker tracker: mTracker)
			{
				tracker.set(key, value);
			}
		}
		
		public void setAppId(String appId)
		{
			for(Tracker tracker: mTracker)
			{
				tracker.setAppId(appId);
			}
		}
		
		public HitBuilders.EventBuilder appendCustomFields(HitBuilders.EventBuilder builder)
		{
			if(mCustomFields != null) {
				for (Map.Entry<Integer, String> field : mCustomFields) {
					builder = builder.setCustomDimension(field.getKey(), AppendTemplates(field.getValue()));
				}
			}
			return builder;
		}

		public HitBuilders.ScreenViewBuilder appendCustomFields(HitBuilders.ScreenViewBuilder builder)
		{
			if(mCustomFields != null) {

				for (Map.Entry<Integer, String> field : mCustomFields) {
					builder = builder.setCustomDimension(field.getKey(), AppendTemplates(field.getValue()));
				}
			}
			return builder;
		}

		private String AppendTemplates(String text)
		{
			// For example, with client id "555.1" the value "u-%GA_CLIENT_ID%" becomes "u-555.1";
			// the timestamp is taken anew on each call, so each hit gets its own.
			return text.replaceAll("%GA_CLIENT_ID%", mClientId).replaceAll("%GA_UNIX_TIMESTAMP%", Util.getUnixTimeStamp());
		}

		public void setCustomFields(Bundle bundle) {
			// Each call discards earlier fields. A null bundle leaves none, and non-numeric keys
			// such as "x" are dropped while "3" becomes dimension 3.
			mCustomFields = new ArrayList<>();
			if(bundle!= null) {
				for (String key : bundle.keySet()) {
					try {
						mCustomFields.add(new AbstractMap.SimpleEntry<>(Integer.parseInt(key), bundle.getString(key)));
					} catch (NumberFormatException e) {
						// Non-numeric keys are skipped
					}
				}
			}
		}
	}
}
