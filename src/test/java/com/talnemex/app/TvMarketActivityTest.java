/*
 * Robolectric tests of the channel store TvMarketActivity, opened either from the legacy home's
 * menu or from a push received by the main player. started, storeFromAPush and openMenu are
 * package-level helpers that TvChannelsActivityTest calls as well. The purchase test installs
 * UnpaidStore as the billing service before clicking buy, then checks what product and payload
 * were asked for, that the purchase screen sends the user back to the store, and that it
 * broadcasts the payment error message. The search test feeds queries through onNewIntent and
 * reads what the page shows.
 */
package com.talnemex.app;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dradanor.AppProcess;
import com.talnemex.activity.MainPlayerActivity;
import com.talnemex.R;
import com.talnemex.purchase.PurchaseActivity;
import com.talnemex.tv.market.ui.fragments.SearchPageGrid;
import com.talnemex.utils.FeaturesUtil;
import com.talnemex.utils.TvLocalBroadcastManager;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The channel store, opened from the legacy home on the stand-in's market page; buying there ends unpaid, back in
 * the store; searching it lists the stand-in's matching channels.
 */
@RunWith(RobolectricTestRunner.class)
public class TvMarketActivityTest {
    @ClassRule
    public static final AppProcess BACKEND = AppProcess.withBackend();
    @Rule
    public final AppProcess mProcess = new AppProcess();

    /**
     * Pops started intents until one targets screen, returning null when none is left; the intents
     * skipped on the way are consumed, so later calls cannot see them.
     */
    static Intent started(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && !screen.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    private ActivityController<TvMarketActivity> openStore() throws Exception {
        TvMainActivity2D home = LegacyPages.home(BACKEND.server()).get();
        shadowOf(home).clickMenuItem(R.id.market_launch);
        LegacyPages.idle();
        Intent intent = started(home, TvMarketActivity.class);
        // The store is reached through the market intent action.
        assertEquals(ApplicationInit.INTENT_FILTER_MARKET, intent.getAction());
        ActivityController<TvMarketActivity> market = Robolectric.buildActivity(TvMarketActivity.class, intent).setup();
        // openStore returns only once the market page shows News 24, so the tests start from a
        // loaded page.
        LegacyPages.waitFor(() -> LegacyPages.shows(market.get().getWindow().getDecorView(), "News 24"));
        return market;
    }

    /**
     * From the app's start a push opens the store on a market page before the legacy account is in; the store asks
     * for it and the test feeds its own.
     */
    static ActivityController<TvMarketActivity> storeFromAPush(BackendServer server) throws Exception {
        LegacyPages.useOwnAccount(server);
        // Marks the new features as seen before the app starts from the launcher.
        FeaturesUtil.get(RuntimeEnvironment.getApplication()).setNewFeaturesSeen();
        MainPlayerActivity home = AppProcess.startFromLauncher().get();
        // The push is a local broadcast with the market page's URL in "market_url".
        TvLocalBroadcastManager.getInstance().sendBroadcast(new Intent(".push_received").putExtra("market_url", server.getBaseUrl() + "xml/market.xml"));
        Intent[] intent = new Intent[1];
        // Assigns inside the lambda and loops until the main player has started the store.
        AppProcess.waitFor(() -> (intent[0] = started(home, TvMarketActivity.class)) != null);
        // The account is fed through LegacyPages.account only after the store is built.
        ActivityController<TvMarketActivity> store = Robolectric.buildActivity(TvMarketActivity.class, intent[0]).setup();
        LegacyPages.account(server.getBaseUrl(), "");
        return store;
    }

    /** The menu, drawn from the screen's edge. */
    static void openMenu(Activity screen) {
        ((DrawerLayout) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).openDrawer(GravityCompat.START, false);
        // The drawer opens without animation; 100 ms of main-looper idle lets its contents settle
        // before clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void storeFromAPushKeepsItsAccountAndItsMenuOpensTheChannelManager() throws Exception {
        TvMarketActivity store = storeFromAPush(BACKEND.server()).get();
        // The store did not send the user back to the main player, so it kept its account.
        assertNull(started(store, MainPlayerActivity.class));
        assertFalse(store.isFinishing());
        openMenu(store);
        LegacyPages.click(store.getWindow().getDecorView(), store.getString(R.string.manage_channels));
        assertNotNull(started(store, TvChannelsActivity.class));
    }

    @Test
    public void storeOpensFromHomeOnTheMarketPage() throws Exception {
        TvMarketActivity market = openStore().get();
        assertTrue(LegacyPages.shows(market.getWindow().getDecorView(), "Premium"));
        assertTrue(LegacyPages.shows(market.getWindow().getDecorView(), "Films"));
    }

    @Test
    public void buyingEndsUnpaidBackInTheStore() throws Exception {
        TvMarketActivity market = openStore().get();
        LegacyPages.click(market.getWindow().getDecorView(), "Premium");
        LegacyPages.waitFor(() -> market.findViewById(R.id.market_buy_button) != null);
        Button buy = (Button) market.findViewById(R.id.market_buy_button);
        // The buy button's label begins with the price.
        assertTrue(buy.getText().toString().startsWith("$4.99"));
        // Installed before the click, so binding to the billing service reaches UnpaidStore.
        UnpaidStore.install();
        buy.performClick();
        LegacyPages.idle();

        Intent purchase = started(market, PurchaseActivity.class);
        assertEquals("premium_month", purchase.getStringExtra("productId"));
        PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class, purchase).setup().get();
        LegacyPages.idle();
        // sAsked joins product and payload; the payload here is the server's legacy purchase URL.
        assertEquals("premium_month " + BACKEND.server().getBaseUrl() + "legacy/purchase", UnpaidStore.sAsked);
        assertTrue(activity.isFinishing());
        assertEquals(TvMarketActivity.class.getName(), started(activity, TvMarketActivity.class).getComponent().getClassName());
        // A ".page_message" broadcast must carry the payment error text in its "bundle" extra
        // under "message".
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(sent ->
                ".page_message".equals(sent.getAction()) && activity.getString(R.string.payment_error)
                        .equals(sent.getBundleExtra("bundle").getString("message"))));
    }

    /** The system search hands the query to the store; the results page lists the matching channels only. */
    @Test
    public void searchListsTheMatchingChannels() throws Exception {
        ActivityController<TvMarketActivity> store = openStore();
        View page = store.get().getWindow().getDecorView();
        // A query with surrounding spaces and capitals still finds Films and Cinema, and no other
        // channels.
        store.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, " FILMS "));
        LegacyPages.waitFor(() -> LegacyPages.shows(page, "Cinema") && !LegacyPages.shows(page, "News 24"));
        assertTrue(LegacyPages.shows(page, "Films"));
        assertFalse(LegacyPages.shows(page, "News 24") || LegacyPages.shows(page, "Sport One")
                || LegacyPages.shows(page, "Premium"));

        // A query matching nothing leaves a search grid under the main page tag, showing neither
        // Films nor Cinema.
        store.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "weather"));
        LegacyPages.waitFor(() -> !LegacyPages.shows(page, "Films"));
        assertTrue(store.get().getSupportFragmentManager().findFragmentByTag(TvMarketActivity.FR_TAG_MARKET_MAIN_PAGE)
                instanceof SearchPageGrid);
        assertFalse(LegacyPages.shows(page, "Cinema") || LegacyPages.shows(page, "Films"));
    }

    /** Google Play's billing service as a store that supports billing but takes no payment. */
    public static final class UnpaidStore extends Binder {
        /** The product and payload of the last purchase asked for. */
        static String sAsked;

        public static void install() {
            // Registers a service for the billing bind intent and binds it to a fresh UnpaidStore,
            // so each install replaces the previous binder.
            Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
            ResolveInfo info = new ResolveInfo();
            info.serviceInfo = new ServiceInfo();
            info.serviceInfo.packageName = "com.android.vending";
            info.serviceInfo.name = "Billing";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(bind, info);
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                    new ComponentName("com.android.vending", "Billing"), new UnpaidStore());
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            reply.writeNoException();
            if (code == FIRST_CALL_TRANSACTION) {
                reply.writeInt(0);
                return true;
            }
            if (code == FIRST_CALL_TRANSACTION + 2) {
                data.enforceInterface("com.android.vending.billing.IInAppBillingService");
                data.readInt();
                data.readString();
                String product = data.readString();
                data.readString();
                sAsked = product + " " + data.readString();
            }
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", code == FIRST_CALL_TRANSACTION + 2 ? 6 : 0);
            answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
            answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
            // The 1 tells the reader a non-null Bundle follows in the parcel.
            reply.writeInt(1);
            answer.writeToParcel(reply, 0);
            return true;
        }
    }
}
