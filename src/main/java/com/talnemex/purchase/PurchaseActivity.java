package com.talnemex.purchase;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talnemex.R;
import com.talnemex.utils.bazaar.IabHelper;
import com.talnemex.utils.bazaar.IabResult;
import com.talnemex.utils.bazaar.Purchase;

/**
 * The store's purchase screen: buys the market's product ("productId") through Google Play billing
 * with the save address ("purchaseUrl") as its payload, saves a purchase on the account's server,
 * and goes back to the market, with a message when nothing was bought.
 */
public class PurchaseActivity extends Activity implements IabHelper.OnIabSetupFinishedListener,
		IabHelper.OnIabPurchaseFinishedListener {
	public static final String BILLING_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
	public static final String BILLING_PACKAGE = "com.android.vending";
	private static final int REQUEST_PURCHASE = 1;

	private PurchaseHelperTv3 mHelper;
	private IabHelper mBilling;

	/** The market's purchase request (MarketEventsHandler's broadcast, with the market's intent); ApplicationInit registers it. */
	public static class Receiver extends BroadcastReceiver {
		public static final String ACTION = "com.talnemex.tv.intent_purchase";

		@Override
		public void onReceive(Context context, Intent intent) {
			final Intent product = intent.getParcelableExtra("productIntent");
			if (product != null) {
				context.startActivity(new Intent(product).setClass(context, PurchaseActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHelper = new PurchaseHelperTv3(this);
		mBilling = new IabHelper(this, getString(R.string.google_play_billing_key), BILLING_ACTION, BILLING_PACKAGE);
		mBilling.startSetup(this);
	}

	@Override
	public void onIabSetupFinished(IabResult result) {
		if (result.isSuccess()) {
			mBilling.launchSubscriptionPurchaseFlow(this, getIntent().getStringExtra("productId"), REQUEST_PURCHASE, this,
					getIntent().getStringExtra("purchaseUrl"));
		} else {
			onIabPurchaseFinished(result, null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!mBilling.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
		if (purchase == null || !mHelper.savePurchase(purchase.getOriginalJson(), getIntent().getStringExtra("purchaseUrl"))) {
			mHelper.showMessage(getString(R.string.payment_error));
		}
		mHelper.launchMarket();
	}
}
