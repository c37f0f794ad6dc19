/*
 * Sets up analytics when its broadcast arrives. It first rebuilds the shared TvTracker. It then
 * registers each hit receiver on TvLocalBroadcastManager only when that receiver's boolean
 * resource is on. Finally it applies an app id override and the app version to the tracker. The
 * registered receivers all act through TvTracker.getInstance(). Running this again rebuilds the
 * tracker and registers new receiver objects again.
 */
package com.talnemex.googleanalytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.text.TextUtils;

import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.TvLocalBroadcastManager;
import com.talnemex.utils.lifecycle.ActivityLifecycleCompat;

/**
 * This receiver is allows to do some initialization before all library works
 */
public class LibraryInit extends BroadcastReceiver {
	private static final String INTENT_FILTER_ACTION = "if_analytics_action";
	private static final String INTENT_FILTER_VIEW = "if_analytics_view";
	private static final String INTENT_FILTER_VIEW_SCHEME = "SCHEME_viewname";
	private static final String INTENT_FILTER_ECOMMERCE = "if_analytics_ecommerce";
	private static final String INTENT_FILTER_ECOMMERCE_V4 = "if_analytics_ecommerce_v4";
	private static final String INTENT_FILTER_TIMINGS = "if_analytics_timings";
	private static final String INTENT_FILTER_LOGIN = "if_analytics_login";
    private static final String INTENT_FILTER_PROMO = "if_analytics_promo";

	@Override
	public void onReceive(Context context, Intent intent) {
		ApplicationBase app = ApplicationBase.getInstance();
		Resources resources = app.getResources();
		TvLocalBroadcastManager broadcastManager = TvLocalBroadcastManager.getInstance();
		// Starts with no user id and stores the activity flag, which later rebuilds from
		// LoginTracker keep reusing for auto activity tracking.
		TvTracker.recreateInstance(null, resources.getBoolean(R.bool.ga_tracker_activity));

		// Registered unconditionally, so custom dimensions can be set whatever hit types are
		// enabled.
		broadcastManager.registerReceiver(new CustomFieldsTracker(), new IntentFilter("if_custom_fields"));

		if (resources.getBoolean(R.bool.ga_tracker_activity)) {
			// Same flag as the auto-tracking passed above, so when it is on, activities are both
			// auto-tracked and reported by hand.
			ActivityLifecycleCompat.registerActivityLifecycleCallbacks(app, new ActivityEventsTracker(context));
		}
		if (resources.getBoolean(R.bool.ga_tracker_showView)) {
			IntentFilter filter = new IntentFilter(INTENT_FILTER_VIEW);
			// Only intents carrying a data URI with this scheme match; ShowViewTracker takes the
			// screen name from that URI's fragment.
			filter.addDataScheme(INTENT_FILTER_VIEW_SCHEME);
			broadcastManager.registerReceiver(new ShowViewTracker(), filter);
		}
		if (resources.getBoolean(R.bool.ga_tracker_events)) {
			IntentFilter filter = new IntentFilter(INTENT_FILTER_ACTION);
			broadcastManager.registerReceiver(new EventsTracker(), filter);
		}
		if (resources.getBoolean(R.bool.ga_tracker_timings)) {
			IntentFilter filter = new IntentFilter(INTENT_FILTER_TIMINGS);
			broadcastManager.registerReceiver(new TimingsTracker(), filter);
		}
		if (resources.getBoolean(R.bool.ga_tracker_login)) {
			IntentFilter filter = new IntentFilter(INTENT_FILTER_LOGIN);
			broadcastManager.registerReceiver(new LoginTracker(), filter);
		}
		if (resources.getBoolean(R.bool.ga_tracker_ecommerce)) {
			// Both actions go to EcommerceTracker, which picks the enhanced-ecommerce or classic
			// transaction path from the action.
			broadcastManager.registerReceiver(new EcommerceTracker(), new IntentFilter(INTENT_FILTER_ECOMMERCE));
			broadcastManager.registerReceiver(new EcommerceTracker(), new IntentFilter(INTENT_FILTER_ECOMMERCE_V4));
		}
        if (resources.getBoolean(R.bool.ga_tracker_promo)) {
            IntentFilter filter = new IntentFilter(INTENT_FILTER_PROMO);
            broadcastManager.registerReceiver(new PromoTracker(), filter);
        }
		TvTracker.MultipleTracker tracker = TvTracker.getInstance();
		String customAppId = resources.getString(R.string.ga_tracker_override_app_id);

		// An empty override string leaves each tracker's own app id untouched.
		if (!TextUtils.isEmpty(customAppId)) {
			tracker.setAppId(customAppId);
		}
		String appVersion = "";
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// Same "versionName(versionCode)" format as ActivityEventsTracker; on failure an empty
			// string is sent instead.
			appVersion = pinfo.versionName + "(" + pinfo.versionCode + ")";
		} catch (Exception ex) {
			LogTv.e(this, ex);
		}
		tracker.setAppVersion(appVersion);
	}
}
