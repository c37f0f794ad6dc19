package com.talnemex.baselib.recievers.launchers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.app.LastActivityFoundCallback;

/**
 * A receiver that opens a screen for the page it receives.
 */
public abstract class BaseRecieverLaunchActivity extends BroadcastReceiver {
	protected final LastActivityFoundCallback mLast;

	public BaseRecieverLaunchActivity(LastActivityFoundCallback last) {
		mLast = last;
	}

	/**
	 * Starts the activity registered for key (ApplicationBase.getActivityClass) with a copy of the
	 * page intent (action and extras); a running instance is brought to front and gets the intent.
	 */
	protected void launchActivity(String key, Intent intent) {
		final Class<? extends Activity> cls = ApplicationBase.getInstance().getActivityClass(key);
		if (cls == null) {
			return;
		}
		final Activity last = mLast.getLastStartedActivity();
		final Context context = last == null ? ApplicationBase.getInstance() : last;
		final Intent start = new Intent(intent).setClass(context, cls);
		start.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (last == null) {
			start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(start);
	}
}
