package com.talnemex.app.recievers.activitylaunch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talnemex.app.recievers.AccountCacher;
import com.talnemex.baselib.app.ApplicationBase;

/**
 * ".activity_main_launch" (after registration, for one): brings the main activity to the front;
 * the account is requested again when none is cached.
 */
public class MainActivityLauncher extends BroadcastReceiver {
	private final AccountCacher mAccount;
	private final Context mContext;

	public MainActivityLauncher(AccountCacher account, Context ctx) {
		mAccount = account;
		mContext = ctx;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final Intent main = new Intent(mContext, ApplicationBase.getInstance().getActivityClass("main"));
		main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		mContext.startActivity(main);
		if (mAccount.getCachedAccount() == null) {
			ApplicationBase.getInstance().getLocalBroadcastManager().sendBroadcast(new Intent(".request_account"));
		}
	}
}
