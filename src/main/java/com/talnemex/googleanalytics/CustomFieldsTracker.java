/*
 * Replaces the shared tracker's custom dimensions with the Bundle in the "cust" extra;
 * setCustomFields keeps numeric keys only, as dimension indexes.
 */
package com.talnemex.googleanalytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class CustomFieldsTracker extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getParcelableExtra("cust");
		TvTracker.MultipleTracker tracker = TvTracker.getInstance();
		tracker.setCustomFields(bundle);
	}
}
