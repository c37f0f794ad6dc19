package com.talnemex.baselib.prefs;

import android.app.Activity;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import com.talnemex.purchase.PurchaseHelperTv3;

/**
 * "Restore purchases": sends the store purchases of this device to the account's
 * "restore_subscriptions" url. No store is connected, so the list sent is empty and the server
 * restores nothing.
 */
public class PreferenceRestoreSubcribtions extends Preference {

	public PreferenceRestoreSubcribtions(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onClick() {
		new PurchaseHelperTv3((Activity) getContext()).restorePurchase("");
	}
}
