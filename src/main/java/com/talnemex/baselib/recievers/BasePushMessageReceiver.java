package com.talnemex.baselib.recievers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Acts on a push message (".push_received", extras = the push). The push names what to do:
 * "url" opens a link, "channel" switches to a channel, "market_url" opens a market page; its
 * "push_id" goes to the push statistics. A push that opened the app (the launch intent with
 * "app_push_bundle") is counted as opened.
 */
public abstract class BasePushMessageReceiver extends BroadcastReceiver implements DialogInterface.OnClickListener {
	private static final String KEY_LAUNCH_PUSH = "app_push_bundle";

	protected Context mContext;
	protected String mPushResourceURL;
	protected String mPushStatsURL;
	protected String mChannelPathURL;
	private ProgressDialog mProgress;

	public BasePushMessageReceiver() {
	}

	public BasePushMessageReceiver(Context context) {
		mContext = context;
	}

	/** Loads the account data pushes need (urls, channels); false when there is no account yet. */
	public abstract boolean initDataFromAccount();

	public abstract void openURL(Bundle extras);

	public abstract void openMarketURL(String url);

	public abstract void switchChannel(String channelId);

	public abstract void sendPushAnalytics(String pushId);

	public abstract void sendPushAnalytics(String pushId, String event);

	/** The context UI (dialogs) is shown on; null when no activity is in front. */
	public void setContext(Context context) {
		if (context != mContext && mProgress != null) {
			mProgress.dismiss();
			mProgress = null;
		}
		mContext = context;
	}

	public void receiveIntent(Intent intent) {
		final Bundle launchPush = intent.getBundleExtra(KEY_LAUNCH_PUSH);
		if (launchPush != null) {
			initDataFromAccount();
			sendPushAnalytics(launchPush.getString("push_id"), "open");
		} else if (intent.getExtras() != null) {
			handlePush(intent.getExtras());
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		receiveIntent(intent);
	}

	protected void handlePush(Bundle push) {
		initDataFromAccount();
		sendPushAnalytics(push.getString("push_id"));
		if (!TextUtils.isEmpty(push.getString("url"))) {
			openURL(push);
		} else if (!TextUtils.isEmpty(push.getString("channel"))) {
			switchChannel(push.getString("channel"));
		} else if (!TextUtils.isEmpty(push.getString("market_url"))) {
			openMarketURL(push.getString("market_url"));
		}
	}

	/** Opens the market page of id: template with the token replaced by id. */
	protected void openMarket(String id, String template, String token) {
		if (!TextUtils.isEmpty(template)) {
			openMarketURL(template.replace(token, id));
		}
	}

	/** Shown on the activity until it leaves (or Cancel). */
	protected void showProgressDialog() {
		if (mContext instanceof Activity && mProgress == null) {
			mProgress = new ProgressDialog(mContext);
			mProgress.setIndeterminate(true);
			mProgress.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getString(android.R.string.cancel), this);
			mProgress.show();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		mProgress = null;
	}
}
