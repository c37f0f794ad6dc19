/*
 * Chooses the registration or the settings activity by the received action and starts it from the
 * last started activity, or from the application object when no activity is tracked.
 */
package com.talnemex.app.recievers.activitylaunch;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.app.LastActivityFoundCallback;
import com.talnemex.baselib.prefs.ActivityPreferences;
import com.talnemex.baselib.prefs.ActivityRegistrationV11;

/**
 * ".activity_set" opens the settings, ".activity_reg" the registration data.
 */
public class PreferencesLauncher extends BroadcastReceiver {
	/**
	 * Bare action strings, matched with equals against the received intent's action.
	 */
	public static final String ACTION_SETTINGS = ".activity_set";
	public static final String ACTION_REGISTRATION = ".activity_reg";

	private final LastActivityFoundCallback mLast;

	public PreferencesLauncher(LastActivityFoundCallback last) {
		mLast = last;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final Activity last = mLast.getLastStartedActivity();
		final Context from = last == null ? ApplicationBase.getInstance() : last;
		// Any action other than ACTION_REGISTRATION, null included, opens ActivityPreferences.
		final Intent start = new Intent(from, ACTION_REGISTRATION.equals(intent.getAction())
				? ActivityRegistrationV11.class : ActivityPreferences.class);
		// A start from the application context, which is not an activity, needs
		// FLAG_ACTIVITY_NEW_TASK; started from an activity, the new screen joins that activity's
		// task.
		if (last == null) {
			start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		from.startActivity(start);
	}
}
