package com.talnemex.app.recievers.activitylaunch;

import android.content.Context;
import android.content.Intent;

import com.talnemex.app.recievers.AccountCacher;
import com.talnemex.baselib.app.LastActivityFoundCallback;
import com.talnemex.baselib.recievers.launchers.BaseRecieverLaunchActivity;

/**
 * Market pages open the market activity with the page in its intent (its MarketEventsHandler
 * shows it and asks for the account when none is loaded).
 */
public class MarketActivityLauncher extends BaseRecieverLaunchActivity {

	public MarketActivityLauncher(LastActivityFoundCallback last, AccountCacher account) {
		super(last);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		launchActivity("market", intent);
	}
}
