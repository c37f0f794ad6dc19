/*
 * Exercises cast discovery and launching against a local DIAL device. Each test points the SSDP
 * search at the device's loopback port, then makes Wi-Fi the active network. Starting the main
 * activity then begins discovery, and the media router lists what is found. Polling goes through
 * await, which idles the main looper before each check. Connectivity broadcasts simulate leaving
 * and rejoining Wi-Fi, and each device is stopped in a finally block so its ports are released
 * even when an assertion fails.
 */
package com.talnemex.libdial;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.media.MediaRouter;

import com.dradanor.AppProcess;
import com.talnemex.activity.MainPlayerActivity;
import com.talnemex.api.ApiAuth;
import com.talnemex.libdial.discovering.DialServerFinder;
import com.talnemex.utils.ConnectionManager;
import com.talnemex.utils.PageUtil;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.function.Supplier;

import stubserver.DialDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main activity's cast discovery finds the TV stand-in over SSDP, and a channel chosen while a TV is
 * selected starts the app on it for the signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class DialManagerTest {
    /**
     * Built once for the class; the user data served carries the replacement string that later
     * appears as the USER command value.
     */
    @ClassRule
    public static final AppProcess BACKEND = AppProcess.withBackend(
            AppProcess.changedData("dial-data", "users.json", "\"pr-sara\"", "\"pr-living-room\""));
    @Rule
    public final AppProcess mProcess = new AppProcess();
    private final Application mApp = RuntimeEnvironment.getApplication();

    /**
     * Polls up to 200 times, 50 ms apart (about 10 s), idling the main looper before each read.
     * Null and Boolean.FALSE count as not ready; any other value is returned. fail throws, so the
     * trailing null is never returned.
     */
    static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            Thread.sleep(50);
        }
        fail("timed out");
        return null;
    }

    /**
     * The order matters: the search address and network state must be in place before the activity
     * starts discovery.
     */
    private void startOnWifi(DialDevice tv) {
        DialServerFinder.setSearchAddress("127.0.0.1", tv.getSearchPort());
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                0, true, NetworkInfo.State.CONNECTED);
        shadowOf(mApp.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        // Sent as sticky, so receivers registered later during activity setup still get the Wi-Fi
        // state.
        mApp.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        Robolectric.buildActivity(MainPlayerActivity.class).setup();
    }

    @Test
    public void discoveryListsTheTvAndCastingStartsTheApp() throws Exception {
        String appId = mApp.getString(R.string.dial_app_id);
        DialDevice tv = DialDevice.start("Living room TV", appId);
        try {
            // Signs in and blocks until done, so the user's id is available when the channel is
            // cast.
            new ApiAuth().authorizeUser("+989120000001", "secret123").toBlocking().single();
            startOnWifi(tv);

            MediaRouter router = MediaRouter.getInstance(mApp);
            // Waits for the first route to appear.
            MediaRouter.RouteInfo route = await(() -> router.getRoutes().isEmpty() ? null : router.getRoutes().get(0));
            assertEquals("Living room TV", route.getName());
            router.selectRoute(route);
            // Connection is checked right after selection, so selecting must connect without
            // waiting.
            assertTrue(DialManager.getInstance().isConnected());

            // Choosing a channel while a TV is selected launches the app on it.
            PageUtil.showChannel("ch-kids", null);
            await(() -> tv.state(appId).equals("running"));
            // The first command carries the chosen channel under "LIVE" and the signed-in user
            // under "USER".
            assertEquals("ch-kids", tv.commands(appId).get(0).get("LIVE"));
            assertEquals("pr-living-room", tv.commands(appId).get(0).get("USER"));
            DialManager.getInstance().stop();
            await(() -> tv.state(appId).equals("stopped"));
        } finally {
            tv.stop();
        }
    }

    /** The selected TV that dropped off with the Wi-Fi is selected again when it comes back. */
    @Test
    public void theSelectedTvIsSelectedAgainWhenItComesBackOnTheNetwork() throws Exception {
        DialDevice tv = DialDevice.start("Living room TV", mApp.getString(R.string.dial_app_id));
        try {
            startOnWifi(tv);
            MediaRouter router = MediaRouter.getInstance(mApp);
            router.selectRoute(await(() -> router.getRoutes().isEmpty() ? null : router.getRoutes().get(0)));
            assertTrue(DialManager.getInstance().isConnected());

            // Losing connectivity withdraws the routes and drops the connection within one looper
            // pass.
            mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(router.getRoutes().isEmpty());
            assertFalse(DialManager.getInstance().isConnected());
            // The broadcast carries the active network info, which is still the Wi-Fi set in
            // startOnWifi, so discovery runs again.
            mApp.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                    mApp.getSystemService(ConnectivityManager.class).getActiveNetworkInfo()));
            await(() -> DialManager.getInstance().isConnected());
            // Reconnection happens without a new selection, and the route name shows it is the
            // same TV.
            assertEquals("Living room TV", DialManager.getInstance().getRouteName());
        } finally {
            tv.stop();
        }
    }

    @Test
    public void tvsWithoutTheAppAreLeftOutAndLeavingWifiWithdrawsTheTvs() throws Exception {
        DialDevice other = DialDevice.start("Kitchen TV", "OtherApp");
        DialDevice tv = DialDevice.start("Living room TV", mApp.getString(R.string.dial_app_id));
        try {
            startOnWifi(other);
            MediaRouter router = MediaRouter.getInstance(mApp);
            // Absence cannot be polled for, so a fixed wait gives discovery time before checking
            // that the TV without the app added no route.
            Thread.sleep(1500);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(router.getRoutes().isEmpty());

            // Retargets the search at the TV that offers the app before the network comes back.
            DialServerFinder.setSearchAddress("127.0.0.1", tv.getSearchPort());
            ConnectionManager.getInstance();
            mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
            shadowOf(Looper.getMainLooper()).idle();
            mApp.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                    mApp.getSystemService(ConnectivityManager.class).getActiveNetworkInfo()));
            // The supplier maps an empty route list to null and a non-empty one to true, so await
            // waits for a route.
            await(() -> router.getRoutes().isEmpty() ? null : true);
            // Leaving Wi-Fi again must withdraw the TV that was just found.
            mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(router.getRoutes().isEmpty());
        } finally {
            other.stop();
            tv.stop();
        }
    }
}
