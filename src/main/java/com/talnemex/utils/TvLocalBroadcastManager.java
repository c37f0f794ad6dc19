package com.talnemex.utils;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.talnemex.baselib.app.ApplicationBase;

/**
 * The app's local broadcast bus. It delegates to the support LocalBroadcastManager of the application
 * context, so receivers and senders that use LocalBroadcastManager.getInstance(context) directly share it.
 */
public final class TvLocalBroadcastManager {
	private static TvLocalBroadcastManager sInstance;

	private final LocalBroadcastManager mManager;

	private TvLocalBroadcastManager(LocalBroadcastManager manager) {
		mManager = manager;
	}

	public static synchronized TvLocalBroadcastManager getInstance() {
		if (sInstance == null) {
			sInstance = new TvLocalBroadcastManager(
					LocalBroadcastManager.getInstance(ApplicationBase.getInstance().getApplicationContext()));
		}
		return sInstance;
	}

	public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		mManager.registerReceiver(receiver, filter);
	}

	public void unregisterReceiver(BroadcastReceiver receiver) {
		mManager.unregisterReceiver(receiver);
	}

	public boolean sendBroadcast(Intent intent) {
		return mManager.sendBroadcast(intent);
	}
}
