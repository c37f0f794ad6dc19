/*
 * Sends purchase requests to a page loader by local broadcast. restorePurchase posts the raw
 * purchases to the account's restore URL. savePurchase adds token, package and product id to a
 * purchase URL and requests it with GET. Both go through sendUrl, which builds the
 * ".page_send_url" intent. showMessage reports errors with an ordered broadcast, and launchMarket
 * passes the current intent on to TvMarketActivity.
 */
package com.talnemex.purchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.talnemex.R;
import com.talnemex.app.ApplicationInit;
import com.talnemex.app.TvMarketActivity;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.TvPurshaseHelper;

import java.util.TreeMap;

import org.json.JSONObject;

public class PurchaseHelperTv3 implements TvPurshaseHelper {
    private static final String TAG = "TvPurchaseManager";
    //intents
    private static final String INTENT_FILTER_SEND_URL   = ".page_send_url";
    private static final String INTENT_KEY_REQUEST_EXTRAS= "reqExtras";
    private static final String INTENT_KEY_PARAMS_GET    = "getPar";
    private static final String INTENT_KEY_PARAMS_POST   = "postPar";
    private static final String KEY_URL                  = "url";
    private static final String KEY_FORCE_CACHE          = "firstCache";
    private static final String INTENT_KEY_SEND_ONLY     = "sendOnly";
    private static final String KEY_FORCE_REDOWNLOAD     = "forceDwnl";

    /**
     * Used as the POST key in restorePurchase and as query parameter names in savePurchase;
     * IN_APP_AND joins those parameters.
     */
    static final String IN_APP_PURCHASES = "in_app_purchases";
    static final String IN_APP_SUBSCRIPTION_ID = "in_app_subscription_id";
    static final String IN_APP_PACKAGE_NAME = "in_app_package_name";
    static final String IN_APP_TOKEN = "in_app_token";
    static final String IN_APP_AND = "&";

    private Activity mActivity;

    public PurchaseHelperTv3(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void restorePurchase(String huaweyPurchases) {
        // Without an account bundle, or without its restore_subscriptions URL, nothing is sent:
        // the user is told no subscriptions were found and the activity is finished, without
        // waiting for the broadcast message to appear.
        Bundle bundle = ApplicationInit.getAccount();
        if (bundle == null) {
            //need to show some information about error
            showMessage(mActivity.getResources().getString(R.string.no_subscriptions_found));
            mActivity.finish();
        } else {
            String restoreUrl = bundle.getString("restore_subscriptions");
            if (TextUtils.isEmpty(restoreUrl)) {
                //need to show some information about error
                showMessage(mActivity.getResources().getString(R.string.no_subscriptions_found));
                mActivity.finish();
            } else {

                // TreeMap is Serializable, so sendUrl can put it in a Bundle; the purchases string
                // is posted unchanged.
                TreeMap<String, String> postData = new TreeMap<String, String>();
                postData.put(IN_APP_PURCHASES, huaweyPurchases);
                sendUrl(restoreUrl, postData);
            }
        }
    }

    @Override
    public boolean savePurchase(String purchaseJson) {
        return savePurchase(purchaseJson, null);
    }

    @Override
    public boolean savePurchase(String purchaseJson, String purchaseUrl) {
        // Stays false for a null purchaseJson or when a needed JSON key is missing, because
        // getString throws and the catch swallows it.
        boolean isOk = false;
        if (purchaseJson != null) {
            try {
                JSONObject jsonObject = new JSONObject(purchaseJson);
                String token = jsonObject.getString("purchaseToken");
                //get final purchase url
                String url;
                // An explicit purchaseUrl wins; otherwise the purchase's developerPayload is used
                // as the URL.
                if (TextUtils.isEmpty(purchaseUrl)) {
                    url = jsonObject.getString("developerPayload");
                } else {
                    url = purchaseUrl;
                }
                // Starts a query or extends one. Example: a URL with no '?', token T, package P
                // and product S gets
                // '?in_app_token=T&in_app_package_name=P&in_app_subscription_id=S'.
                String subQuerySeparator = url.contains("?") ? IN_APP_AND : "?";
                String getIds = subQuerySeparator + IN_APP_TOKEN + "=" + token;
                getIds += IN_APP_AND;
                getIds += IN_APP_PACKAGE_NAME + "=" + mActivity.getPackageName();
                getIds += IN_APP_AND;
                getIds += IN_APP_SUBSCRIPTION_ID + "=" + jsonObject.getString("productId");
                url += getIds;
                //mark the cache of the current page to be cleared
                mActivity.getIntent().putExtra("cleareCache", true);
                sendUrl(url, null);
                isOk = true;
            } catch (Exception e) {

            }
        }
        return isOk;
    }

    @Override
    public void launchMarket() {
        // The copy keeps the current extras for the market screen, except productId and
        // purchaseUrl.
        Intent intent = new Intent(mActivity.getIntent());
        intent.setClass(mActivity, TvMarketActivity.class);
        intent.removeExtra("productId");
        intent.removeExtra("purchaseUrl");
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    @Override
    public void showMessage (String message) {
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        Intent alert = new Intent(".page_message");
        alert.putExtra("bundle", bundle);
        mActivity.sendOrderedBroadcast(alert, null);
    }

    private void sendUrl(String url, TreeMap<String, String> map) {
        // Logged before the check, so an empty URL is logged but never broadcast.
        LogTv.d(TAG, "sending url: " + url);
        if (!TextUtils.isEmpty(url)) {
            Intent startIntent = new Intent(INTENT_FILTER_SEND_URL);
            startIntent.putExtra(KEY_URL, url);
            startIntent.putExtra(KEY_FORCE_CACHE, false);
            startIntent.putExtra(INTENT_KEY_SEND_ONLY, false);
            startIntent.putExtra(KEY_FORCE_REDOWNLOAD, true);
            startIntent.putExtra(INTENT_KEY_PARAMS_GET, 2);
            startIntent.putExtra(INTENT_KEY_PARAMS_POST, 0);

            // POST parameters are attached only when a map is given; savePurchase passes null, so
            // its data goes only in the query string.
            if (map != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("postParams", map);
                startIntent.putExtra(INTENT_KEY_REQUEST_EXTRAS, bundle);
            }

            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(startIntent);
        }
    }
}
