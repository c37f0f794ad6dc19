/*
 * Turns a broadcast into one Google Analytics event hit sent through every configured tracker.
 * Category, action and label come from string extras, and the shared custom dimensions are
 * appended.
 */
package com.talnemex.googleanalytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.HitBuilders;

public class EventsTracker extends BroadcastReceiver {
	public static final String KEY_EXTRA_CATEGORY = "cat";
	public static final String KEY_EXTRA_ACTION = "act";
	public static final String KEY_EXTRA_LABEL = "labl";
	public static final String KEY_EXTRA_VALUE = "val";

	@Override
	public void onReceive(Context context, Intent intent) {
		TvTracker.MultipleTracker tracker = TvTracker.getInstance();
		if (tracker != null) {
			HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
			// The value extra is read as a long, so a missing or non-long "val" gives 0.
			builder = builder.setCategory(intent.getStringExtra(KEY_EXTRA_CATEGORY))
					.setValue(intent.getLongExtra(KEY_EXTRA_VALUE, 0))
					.setAction(intent.getStringExtra(KEY_EXTRA_ACTION))
					.setLabel(intent.getStringExtra(KEY_EXTRA_LABEL));
			builder = tracker.appendCustomFields(builder);

			tracker.send(builder.build());
		}
	}
}
