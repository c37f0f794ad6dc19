/*
 * Sends one user timing hit through every configured tracker, built from the broadcast's string
 * extras and a long value.
 */
package com.talnemex.googleanalytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.HitBuilders;

public class TimingsTracker extends BroadcastReceiver {
	public static final String KEY_EXTRA_CATEGORY = "cat";
	public static final String KEY_EXTRA_VALUE = "val";
	public static final String KEY_EXTRA_ACTION = "act";
	public static final String KEY_EXTRA_LABEL = "labl";

	@Override
	public void onReceive(Context context, Intent intent) {
		TvTracker.MultipleTracker tracker = TvTracker.getInstance();
		if (tracker != null) {
			// The "act" extra becomes the timing variable and a missing "val" gives 0; unlike
			// events, no custom dimensions are appended.
			tracker.send(new HitBuilders.TimingBuilder()
					.setCategory(intent.getStringExtra(KEY_EXTRA_CATEGORY))
					.setValue(intent.getLongExtra(KEY_EXTRA_VALUE, 0))
					.setVariable(intent.getStringExtra(KEY_EXTRA_ACTION))
					.setLabel(intent.getStringExtra(KEY_EXTRA_LABEL))
					.build());
		}
	}
}
