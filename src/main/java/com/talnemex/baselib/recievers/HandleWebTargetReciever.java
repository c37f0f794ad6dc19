package com.talnemex.baselib.recievers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.app.LastActivityFoundCallback;

/**
 * Opens a web link (".handle_web_target": "target", or "url"). With "default_browser" it goes
 * straight to the default browser; otherwise the user picks the app, under EXTRA_TITLE.
 */
public class HandleWebTargetReciever extends BroadcastReceiver {
	private final LastActivityFoundCallback mLast;
	private final Context mContext;

	public HandleWebTargetReciever(LastActivityFoundCallback last, Context ctx) {
		mLast = last;
		mContext = ctx;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String target = intent.getStringExtra("target");
		if (target == null) {
			target = intent.getStringExtra("url");
		}
		if (TextUtils.isEmpty(target)) {
			return;
		}
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
		if (!intent.getBooleanExtra("default_browser", false)) {
			view = Intent.createChooser(view, intent.getStringExtra(Intent.EXTRA_TITLE));
		}
		final Activity last = mLast.getLastStartedActivity();
		if (last == null) {
			view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			(last == null ? mContext : last).startActivity(view);
		} catch (ActivityNotFoundException e) {
			ApplicationBase.bugsnagNotify(e, target);
		}
	}
}
