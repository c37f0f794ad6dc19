/*
 * Forces a chosen ad server into account bundles carried by broadcasts by writing it under
 * "ads_path" in the "bundle" extra. The value starts as Application's stored ads server, or a
 * string resource when that is empty, and setManualAdServer replaces it and stores it in
 * Application.
 */
package com.talnemex.app.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.talnemex.R;
import com.talnemex.app.Application;

public class ProxyRecieverAccount extends BroadcastReceiver {
	private static final String INTENT_KEY_BUNDLE = "bundle";
	private static final String KEY_AD_SERVER = "ads_path";

	/**
	 * This initializer runs before the constructor body, so Application.getInstance() must already
	 * work when this proxy is created.
	 */
	private String mManualAdsServer = Application.getInstance().getAdsServer();

	public ProxyRecieverAccount(Context ctx) {
		if (TextUtils.isEmpty(mManualAdsServer)) {
			mManualAdsServer = ctx.getString(R.string.ads_force_xml_url);
		} else {
			Toast.makeText(ctx, "Ads server: " + mManualAdsServer, Toast.LENGTH_LONG).show();
		}
	}

	public void setManualAdServer(String adServer) {
		mManualAdsServer = adServer;
		Application.getInstance().setAdsServer(adServer);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// An empty or null value leaves the account bundle untouched.
		if (!TextUtils.isEmpty(mManualAdsServer)) {
			Bundle account = intent.getBundleExtra(INTENT_KEY_BUNDLE);
			if (account != null) {
				account.putString(KEY_AD_SERVER, mManualAdsServer);
			}
		}
	}
}
