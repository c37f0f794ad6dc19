/*
 * Restarts the app: it asks the alarm service to start the launch activity half a second later,
 * then closes this task's activities and kills the process.
 */
package com.talnemex.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public final class RestartHelper {
	private static final int RESTART_DELAY_MILLIS = 500;

	private RestartHelper() {
	}

	/** Schedules the launcher activity, then ends this activity and the process. */
	public static void restartApp(Activity activity) {
		Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		// Without a launch intent nothing is scheduled, yet the app still closes.
		if (launch != null) {
			launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			PendingIntent pending = PendingIntent.getActivity(activity, 0, launch,
					PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			AlarmManager alarm = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
			alarm.set(AlarmManager.RTC, System.currentTimeMillis() + RESTART_DELAY_MILLIS, pending);
		}
		activity.finishAffinity();
		// Killing the process means the alarm's start runs in a new process.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
