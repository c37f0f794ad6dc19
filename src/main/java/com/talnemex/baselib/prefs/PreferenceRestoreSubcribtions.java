package com.talnemex.baselib.prefs;

import android.app.Activity;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import com.talnemex.baselib.R;
import com.talnemex.purchase.PurchaseActivity;
import com.talnemex.purchase.PurchaseHelperTv3;
import com.talnemex.utils.bazaar.IabHelper;
import com.talnemex.utils.bazaar.IabResult;
import com.talnemex.utils.bazaar.Inventory;

/**
 * "Restore purchases": asks the store the app buys through (Google Play billing, as
 * PurchaseActivity) for the owned purchases and sends them to the account's
 * "restore_subscriptions" url. Without the store it shows the store's answer and sends nothing.
 */
public class PreferenceRestoreSubcribtions extends Preference implements IabHelper.OnIabSetupFinishedListener,
		IabHelper.QueryInventoryFinishedListener {
	private IabHelper mBilling;

	public PreferenceRestoreSubcribtions(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onClick() {
		mBilling = new IabHelper(getContext(), getContext().getString(R.string.google_play_billing_key),
				PurchaseActivity.BILLING_ACTION, PurchaseActivity.BILLING_PACKAGE);
		mBilling.startSetup(this);
	}

	@Override
	public void onIabSetupFinished(IabResult result) {
		if (result.isSuccess()) {
			mBilling.queryInventoryAsync(this);
		} else {
			onQueryInventoryFinished(result, null);
		}
	}

	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		final PurchaseHelperTv3 helper = new PurchaseHelperTv3((Activity) getContext());
		if (inventory == null) {
			helper.showMessage(result.getMessage());
		} else {
			helper.restorePurchase(inventory.getAllPurchasesJson());
		}
	}
}
