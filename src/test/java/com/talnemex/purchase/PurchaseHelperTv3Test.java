/*
 * Tests the legacy settings' restore action and saving a store purchase. settings() builds either
 * the home screen or an own account page, and registers a receiver that records every
 * ".page_send_url" request. It then opens settings through the menu. Restore is clicked on the
 * settings list, first without a store and then with an installed store that owns nothing. The
 * requests and status-message broadcasts are inspected. The last test saves a purchase JSON
 * directly and checks the URL the helper requests.
 */
package com.talnemex.purchase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;

import com.dradanor.AppProcess;
import com.talnemex.R;
import com.talnemex.app.LegacyPages;
import com.talnemex.app.TvMainActivity2D;
import com.talnemex.app.TvMarketActivityTest;
import com.talnemex.baselib.prefs.ActivityPreferences;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Restore purchases from the legacy settings, and saving a store purchase on the account's server. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseHelperTv3Test {
    @ClassRule
    public static final AppProcess BACKEND = AppProcess.withBackend();
    @Rule
    public final AppProcess mProcess = new AppProcess();

    /**
     * Filled by the receiver in settings(); JUnit makes a new instance per test, so each test
     * starts empty.
     */
    private final List<Intent> mRequests = new ArrayList<>();

    /** Settings from the home, on the stand-in's account page or (accountExtra not null) on an own one. */
    private PreferenceActivity settings(String accountExtra) throws Exception {
        // The own account must be set up before the home activity is built.
        if (accountExtra != null) {
            LegacyPages.useOwnAccount(BACKEND.server());
        }
        TvMainActivity2D home = accountExtra == null ? LegacyPages.home(BACKEND.server()).get()
                : Robolectric.buildActivity(TvMainActivity2D.class).setup().get();
        if (accountExtra != null) {
            LegacyPages.account(BACKEND.server().getBaseUrl(), accountExtra);
        }
        // Registered on the home's local broadcast manager so every page request made afterwards
        // is recorded.
        LocalBroadcastManager.getInstance(home).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mRequests.add(intent);
            }
        }, new IntentFilter(".page_send_url"));
        shadowOf(home).clickMenuItem(R.id.settings);
        // The settings activity is built from the intent the menu click started.
        return Robolectric.buildActivity(ActivityPreferences.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static void clickRestore(PreferenceActivity settings) {
        // Finds the restore preference by its key string, then finds its row by identity in the
        // list adapter.
        Preference restore = settings.findPreference(settings.getString(R.string.preferences_restore));
        ListView list = settings.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == restore) {
                list.performItemClick(null, i, i);
            }
        }
        // Lets the work started by the click run.
        LegacyPages.idle();
    }

    /** On an own account page: without the store nothing is sent; the store (owning nothing) gives an empty list. */
    @Test
    public void restoreSendsStorePurchasesToAccountUrl() throws Exception {
        // The account page's restore link points at "/legacy/restore".
        PreferenceActivity settings = settings("<restore_subscriptions><google href='/legacy/restore'/></restore_subscriptions>");
        clickRestore(settings);
        // With no store, no restore request is sent and a message starting "Billing service
        // unavailable" is broadcast.
        assertTrue(mRequests.toString(), mRequests.stream().noneMatch(r -> r.getStringExtra("url").contains("restore")));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(sent -> sent.getBundleExtra("bundle")
                != null && String.valueOf(sent.getBundleExtra("bundle").getString("message")).startsWith("Billing service unavailable")));

        TvMarketActivityTest.UnpaidStore.install();
        clickRestore(settings);
        LegacyPages.waitFor(() -> mRequests.stream().anyMatch(r -> r.getStringExtra("url").contains("restore")));
        Intent request = mRequests.get(mRequests.size() - 1);
        // The relative href resolves against the server's base URL.
        assertEquals(BACKEND.server().getBaseUrl() + "legacy/restore", request.getStringExtra("url"));
        Map<?, ?> post = (Map<?, ?>) request.getBundleExtra("reqExtras").getSerializable("postParams");
        // With no purchases, the in-app purchases parameter is posted as an empty string.
        assertEquals("", post.get(PurchaseHelperTv3.IN_APP_PURCHASES));
        LegacyPages.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(sent ->
                sent.getBundleExtra("bundle") != null && "No purchases to restore".equals(sent.getBundleExtra("bundle").getString("message"))));
        // After the "No purchases to restore" message, settings stays open.
        assertFalse(settings.isFinishing());
    }

    @Test
    public void restoreWithoutAccountUrlEndsSettings() throws Exception {
        // An empty extra gives an account page with no restore link, so restoring closes settings
        // without sending a request.
        PreferenceActivity settings = settings("");
        TvMarketActivityTest.UnpaidStore.install();
        clickRestore(settings);
        LegacyPages.waitFor(settings::isFinishing);
        assertTrue(mRequests.toString(), mRequests.stream().noneMatch(r -> r.getStringExtra("url").contains("restore")));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void savedPurchaseGoesToPayloadUrlWithToken() throws Exception {
        PreferenceActivity settings = settings("");
        PurchaseHelperTv3 helper = new PurchaseHelperTv3(settings);
        // The payload URL already has a query, so the token, package name and product id are
        // appended with "&". For token "tok1" and product "premium_month", the request ends in
        // "&in_app_token=tok1&in_app_package_name=<package>&in_app_subscription_id=premium_month".
        assertTrue(helper.savePurchase("{\"purchaseToken\":\"tok1\",\"productId\":\"premium_month\","
                + "\"developerPayload\":\"" + BACKEND.server().getBaseUrl() + "xml/buy.xml?s=1\"}"));
        LegacyPages.idle();
        assertEquals(BACKEND.server().getBaseUrl() + "xml/buy.xml?s=1&in_app_token=tok1&in_app_package_name="
                + settings.getPackageName() + "&in_app_subscription_id=premium_month",
                mRequests.get(mRequests.size() - 1).getStringExtra("url"));
        // Without a token or payload, the purchase is rejected and false is returned.
        assertFalse(helper.savePurchase("{\"productId\":\"premium_month\"}"));
    }
}
