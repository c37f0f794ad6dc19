/*
 * Runs in-app billing against a store app's billing service by binding it and sending raw binder
 * transactions with hand-built parcels. startSetup must come first: it binds the service, keeps
 * the binder in mService and probes in-app and subscription support. Every later service call goes
 * through transact, which throws RemoteException while no binder is connected. queryInventoryAsync
 * pages through owned purchases on a worker thread and keeps only those whose signature verifies
 * against the app's public key. launchSubscriptionPurchaseFlow and handleActivityResult share the
 * stored request code and listener to start and finish one purchase.
 */
package com.talnemex.utils.bazaar;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.talnemex.utils.LogTv;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * In-app billing through the Bazaar store app (billing API 3). The helper binds the store's
 * billing service and speaks its binder protocol itself. Every purchase the store reports must
 * carry a valid signature of the app's public key, or it is ignored. Without the store app, setup
 * fails with BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE and nothing counts as bought.
 */
public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	/**
	 * These negative codes are set by the helper itself for failures it detects locally: binder
	 * errors, malformed replies, bad signatures and intent failures.
	 */
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE = -1009;

	public static final String ITEM_TYPE_INAPP = "inapp";
	public static final String ITEM_TYPE_SUBS = "subs";

	private static final String SERVICE_ACTION = "ir.cafebazaar.pardakht.InAppBillingService.BIND";
	private static final String SERVICE_PACKAGE = "com.farsitel.bazaar";
	/**
	 * Written as the interface token at the head of every request parcel.
	 */
	private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
	private static final int API_VERSION = 3;
	/**
	 * Binder codes of the service's methods, counted from FIRST_CALL_TRANSACTION. They must follow
	 * the method order of the service interface, or a call reaches a different method.
	 */
	private static final int TRANSACTION_IS_BILLING_SUPPORTED = IBinder.FIRST_CALL_TRANSACTION;
	private static final int TRANSACTION_GET_BUY_INTENT = IBinder.FIRST_CALL_TRANSACTION + 2;
	private static final int TRANSACTION_GET_PURCHASES = IBinder.FIRST_CALL_TRANSACTION + 3;

	private static final String RESPONSE_CODE = "RESPONSE_CODE";
	private static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
	private static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	private static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
	private static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
	private static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
	/**
	 * A non-empty token in a purchases reply means more pages follow. The token is sent back to
	 * fetch the next page.
	 */
	private static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	private final Context mContext;
	private final String mPublicKey;
	private final String mServiceAction;
	private final String mServicePackage;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mDebug;
	/**
	 * Set on connect and cleared on disconnect. While it is null, every service call throws
	 * RemoteException from transact.
	 */
	private IBinder mService;
	/**
	 * Stays false unless setup found in-app billing supported and the subscription probe also
	 * returned OK.
	 */
	private boolean mSubscriptionsSupported;
	/**
	 * -1 means no purchase flow is pending. It is set together with mPurchaseListener and reset
	 * when the result is handled.
	 */
	private int mRequestCode = -1;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context context, String base64PublicKey) {
		this(context, base64PublicKey, SERVICE_ACTION, SERVICE_PACKAGE);
	}

	/** A helper for another store's billing service that speaks the same protocol. */
	public IabHelper(Context context, String base64PublicKey, String serviceAction, String servicePackage) {
		// Only the application context is kept, so binding and package lookups hold no activity.
		mContext = context.getApplicationContext();
		mPublicKey = base64PublicKey;
		mServiceAction = serviceAction;
		mServicePackage = servicePackage;
	}

	public void enableDebugLogging(boolean enable) {
		mDebug = enable;
	}

	/** Binds the store's billing service; the listener hears whether billing can be used. */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		// setPackage makes the intent explicit, so only the named package's service can resolve
		// it.
		final Intent intent = new Intent(mServiceAction).setPackage(mServicePackage);
		final ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = service;
				final String pkg = mContext.getPackageName();
				try {
					int response = isBillingSupported(pkg, ITEM_TYPE_INAPP);
					// Subscriptions are only probed when in-app billing answered OK.
					if (response == BILLING_RESPONSE_RESULT_OK)
						mSubscriptionsSupported = isBillingSupported(pkg, ITEM_TYPE_SUBS) == BILLING_RESPONSE_RESULT_OK;
					log("setup: billing response ", response, ", subscriptions ", mSubscriptionsSupported);
					listener.onIabSetupFinished(new IabResult(response,
							response == BILLING_RESPONSE_RESULT_OK ? "Setup successful." : "Billing is not supported."));
				} catch (RemoteException e) {
					listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Setup failed."));
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}
		};
		// The && skips bindService when no service resolves the action. If resolving or binding
		// fails, the listener is called synchronously inside startSetup; otherwise it hears later
		// from onServiceConnected.
		final boolean bound = !mContext.getPackageManager().queryIntentServices(intent, 0).isEmpty()
				&& mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		if (!bound) {
			log("setup: no billing service");
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
		}
	}

	/** Asks the store for the owned purchases in the background; the listener runs on the main thread. */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Inventory inventory = new Inventory();
				IabResult result;
				try {
					int response = queryPurchases(inventory, ITEM_TYPE_INAPP);
					// Subscriptions are added only after in-app purchases were read OK. If they
					// are, the subscription response replaces the in-app one.
					if (response == BILLING_RESPONSE_RESULT_OK && mSubscriptionsSupported)
						response = queryPurchases(inventory, ITEM_TYPE_SUBS);
					result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Inventory refreshed."
							: "Error refreshing inventory.");
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
				} catch (JSONException e) {
					result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
				}
				final IabResult finalResult = result;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// On failure the listener gets null instead of a partly filled inventory.
						listener.onQueryInventoryFinished(finalResult, finalResult.isSuccess() ? inventory : null);
					}
				});
			}
		}, "iabQueryInventory").start();
	}

	/**
	 * Starts the store's purchase screen for the subscription; the result arrives in the activity's
	 * onActivityResult with requestCode and must be passed to handleActivityResult.
	 */
	public void launchSubscriptionPurchaseFlow(Activity activity, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		// This is checked before any binder call, and it stays false until setup has succeeded.
		if (!mSubscriptionsSupported) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE,
					"Subscriptions are not available."), null);
			return;
		}
		try {
			final Bundle buyIntentBundle = getBuyIntent(mContext.getPackageName(), sku, ITEM_TYPE_SUBS, extraData);
			// A null bundle maps to IABHELPER_BAD_RESPONSE here, so the pending intent is read
			// only from an OK reply.
			final int response = getResponseCode(buyIntentBundle);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
				return;
			}
			final PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
			// The request code and listener are stored before the store screen starts, so
			// handleActivityResult can match the result to this flow.
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
		} catch (RemoteException e) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
					"Remote exception while starting purchase flow"), null);
		}
	}

	/**
	 * Handles the result of this helper's purchase flow: returns false for any other request,
	 * else tells the purchase listener (a purchase only with a valid signature) and returns true.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning false leaves other results to the activity. With mRequestCode 10, a result for
		// request 11 is not handled here.
		if (requestCode != mRequestCode || mPurchaseListener == null)
			return false;
		final OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// The flow state is cleared before the listener runs, so a repeated result for the same
		// code returns false and the listener fires once per flow.
		mPurchaseListener = null;
		mRequestCode = -1;
		if (data == null) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
			return true;
		}
		final int response = getResponseCode(data.getExtras());
		final String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
		final String signature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
		// There are three outcomes. When both codes are OK, a purchase is reported only with a
		// verified signature. RESULT_OK with a store error passes the store's code on. Any other
		// resultCode is reported as a user cancel.
		if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
			if (purchaseData == null || signature == null || !verifyPurchase(purchaseData, signature)) {
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED,
						"Signature verification failed."), null);
				return true;
			}
			try {
				listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"),
						new Purchase(purchaseData, signature));
			} catch (JSONException e) {
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
			}
		} else if (resultCode == Activity.RESULT_OK) {
			listener.onIabPurchaseFinished(new IabResult(response, "Problem purchashing item."), null);
		} else {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled."), null);
		}
		return true;
	}

	private int queryPurchases(Inventory inventory, String itemType) throws RemoteException, JSONException {
		String continuationToken = null;
		do {
			final Bundle owned = getPurchases(mContext.getPackageName(), itemType, continuationToken);
			final int response = getResponseCode(owned);
			if (response != BILLING_RESPONSE_RESULT_OK)
				return response;
			final ArrayList<String> data = owned.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
			final ArrayList<String> signatures = owned.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
			// A reply missing either list is reported as a bad response. Otherwise entries are
			// paired by index, stopping at the shorter list.
			if (data == null || signatures == null)
				return IABHELPER_BAD_RESPONSE;
			for (int i = 0; i < data.size() && i < signatures.size(); i++) {
				if (verifyPurchase(data.get(i), signatures.get(i)))
					inventory.addPurchase(new Purchase(data.get(i), signatures.get(i)));
				else
					log("purchase signature verification failed, ignored");
			}
			// The loop ends when the token is absent or empty. A non-OK page returns at once, and
			// entries already added stay in the inventory object.
			continuationToken = owned.getString(INAPP_CONTINUATION_TOKEN);
		} while (!TextUtils.isEmpty(continuationToken));
		return BILLING_RESPONSE_RESULT_OK;
	}

	/** The signature must be the store's SHA1withRSA signature of the data with the app's key. */
	private boolean verifyPurchase(String signedData, String signature) {
		try {
			// The key is decoded and parsed on every call. Any exception, such as a malformed key
			// or signature, counts as unverified instead of propagating.
			final PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(mPublicKey, Base64.DEFAULT)));
			final Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			sig.update(signedData.getBytes("UTF-8"));
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			log("signature check failed: ", e);
			return false;
		}
	}

	private static int getResponseCode(Bundle bundle) {
		if (bundle == null)
			return IABHELPER_BAD_RESPONSE;
		final Object code = bundle.get(RESPONSE_CODE);
		// A reply without RESPONSE_CODE is read as OK, and a non-numeric value as a bad response.
		if (code == null)
			return BILLING_RESPONSE_RESULT_OK;
		return code instanceof Number ? ((Number) code).intValue() : IABHELPER_BAD_RESPONSE;
	}

	// ---- the billing service's binder calls

	private int isBillingSupported(String packageName, String type) throws RemoteException {
		final Parcel data = Parcel.obtain();
		final Parcel reply = Parcel.obtain();
		// Parcels from obtain are recycled in finally, whether the transaction returns or throws.
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			// The field order must match the order in which the service reads its arguments.
			data.writeInt(API_VERSION);
			data.writeString(packageName);
			data.writeString(type);
			transact(TRANSACTION_IS_BILLING_SUPPORTED, data, reply);
			// The support code comes back as a plain int after the exception header.
			return reply.readInt();
		} finally {
			data.recycle();
			reply.recycle();
		}
	}

	private Bundle getBuyIntent(String packageName, String sku, String type, String developerPayload)
			throws RemoteException {
		final Parcel data = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(API_VERSION);
			data.writeString(packageName);
			data.writeString(sku);
			data.writeString(type);
			data.writeString(developerPayload);
			return transactForBundle(TRANSACTION_GET_BUY_INTENT, data);
		} finally {
			data.recycle();
		}
	}

	private Bundle getPurchases(String packageName, String type, String continuationToken) throws RemoteException {
		final Parcel data = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(API_VERSION);
			data.writeString(packageName);
			data.writeString(type);
			data.writeString(continuationToken);
			return transactForBundle(TRANSACTION_GET_PURCHASES, data);
		} finally {
			data.recycle();
		}
	}

	private Bundle transactForBundle(int code, Parcel data) throws RemoteException {
		final Parcel reply = Parcel.obtain();
		try {
			transact(code, data, reply);
			// A presence flag comes before the Bundle, and 0 means the service returned null.
			return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
		} finally {
			reply.recycle();
		}
	}

	private void transact(int code, Parcel data, Parcel reply) throws RemoteException {
		// The binder is read once into a local, so the null check and the call use the same
		// reference.
		final IBinder service = mService;
		if (service == null)
			throw new RemoteException("billing service not connected");
		service.transact(code, data, reply, 0);
		// readException rethrows an exception the service wrote into the reply. It has to run
		// before any payload is read.
		reply.readException();
	}

	private void log(Object... parts) {
		// Nothing is logged unless enableDebugLogging(true) was called.
		if (mDebug)
			LogTv.d("IabHelper", parts);
	}
}
