/*
 * Launches the activity registered under the key "channels", handing over the received intent,
 * through BaseRecieverLaunchActivity's launch logic and the last-started-activity tracker passed
 * to it.
 */
package com.talnemex.app.recievers.activitylaunch;

import android.content.Context;
import android.content.Intent;

import com.talnemex.baselib.app.LastActivityFoundCallback;
import com.talnemex.baselib.recievers.launchers.BaseRecieverLaunchActivity;

/**
 * "activity_manage_ch_launch": opens the channel manager.
 */
public class ManageChannelsLauncher extends BaseRecieverLaunchActivity {

	public ManageChannelsLauncher(LastActivityFoundCallback last) {
		super(last);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		launchActivity("channels", intent);
	}
}
