/*
 * Sends a screen view through every tracker, naming the screen after the fragment of the intent's
 * data URI.
 */
package com.talnemex.googleanalytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.HitBuilders;

public class ShowViewTracker extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		TvTracker.MultipleTracker tracker = TvTracker.getInstance();
		if (tracker != null) {
			// E.g. data "SCHEME_viewname:main#Settings" gives screen "Settings".
			tracker.setScreenName(intent.getData().getFragment());
			tracker.send(new HitBuilders.AppViewBuilder().build());
		}
	}
}
