/*
 * Runs developer console commands in one ordered sequence and checks the toast, app setting or
 * broadcast each one produces. run resets the toast shadow, asserts the command was accepted,
 * drains the main looper and returns the newest toast text. Local broadcasts for page loads,
 * account requests and "add_all_free_ch" are captured into mSent, and last looks them up newest
 * first. Order matters because later steps read state left by earlier ones. For example, the dev
 * host is set before it is shown, and reset to the default before the next show.
 */
package com.talnemex.app.recievers;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.dradanor.AppProcess;
import com.talnemex.app.Application;
import com.talnemex.tools.dev.console.DevConsole;
import com.talnemex.tv.player.PlayerUtils;
import com.talnemex.utils.LogTv;
import com.talnemex.widgets.HUDDebug;

import org.apache.http.NameValuePair;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each developer command typed into the search box does what its handler says.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsoleCommandsHandlerTest {
    @ClassRule
    public static final AppProcess BACKEND = AppProcess.withBackend();
    @Rule
    public final AppProcess mProcess = new AppProcess();
    private final List<Intent> mSent = new ArrayList<>();

    /**
     * Resetting first makes a command that shows no toast return null rather than the previous
     * command's text.
     */
    private String run(String command) {
        ShadowToast.reset();
        assertTrue(DevConsole.getInstance().processCommand(command));
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void eachCommandDoesWhatItsHandlerSays() throws Exception {
        Application app = Application.getInstance_2();
        shadowOf(Looper.getMainLooper()).idle();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mSent.add(intent);
            }
        }, filter(".page_send_url", ".request_account", "add_all_free_ch"));
        // Plain text without a leading '#' is not treated as a command, so processCommand returns
        // false.
        assertFalse(DevConsole.getInstance().processCommand("news"));

        assertEquals("log disabled", run("#log-disable"));
        assertFalse(LogTv.isLogEnabled());
        run("#log-enable");
        assertTrue(LogTv.isLogEnabled());

        String devHost = BACKEND.server().getBaseUrl().substring(7) + "xml/dev.xml";
        assertEquals("New host: http://" + devHost, run("#" + devHost + "#dev-host-set"));
        assertEquals("Host: http://" + devHost, run("#dev-host-show"));
        // The page load for the new host is seen only after the main looper has advanced by a
        // second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("http://" + devHost, last(".page_send_url").getStringExtra("url"));
        run("#dev-host-default");
        assertEquals("Host: " + app.getAccountXmlUrl(), run("#dev-host-show"));

        // The bind for HUDDebug is routed to this service instance, so "#5#dbg" leaves exactly one
        // bound connection to count.
        HUDDebug hud = Robolectric.buildService(HUDDebug.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HUDDebug.class),
                hud.onBind(new Intent(app, HUDDebug.class).putExtra(HUDDebug.AUTO_ERASE, 5)));
        run("#5#dbg");
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        // The player type can be given after a space, as in "#setp 1", or before the name, as in
        // "#0#setp".
        String player = run("#setp 1");
        assertEquals("Player: 1 (" + PlayerUtils.getPlayerName() + ")", player);
        assertEquals(1, PlayerUtils.getPlayerType());
        run("#0#setp");
        assertEquals(0, PlayerUtils.getPlayerType());
        assertEquals("Player info: enabled!", run("#pinfo"));
        assertTrue(PlayerUtils.hasPlayerInfo());
        run("#prender");
        assertEquals(1, PlayerUtils.getPlayerRender());
        run("#testmode");
        assertTrue(app.isTestMode());
        // An activity for market-scheme view intents is installed so that "#testing" has somewhere
        // to go. The command then opens the details page for the test package.
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addDataScheme("market");
        AppProcess.installActivity(new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity"), market);
        run("#testing");
        assertEquals("market://details?id=com.talnemex.test", shadowOf(app).getNextStartedActivity().getDataString());

        run("#add_all");
        // last throws when nothing was sent, so this line alone checks that "#add_all" broadcast
        // "add_all_free_ch".
        last("add_all_free_ch");
        assertEquals("new ad server: ads.example/xml", run("#ads.example/xml#ad-server-set"));
        assertEquals("http://ads.example/xml", app.getAdsServer());
        assertTrue(last(".page_send_url").getBooleanExtra("forceDwnl", false));
        // An account page that arrives afterwards with its own ads_path does not replace the ad
        // server set from the console, as the next toast shows.
        Bundle account = new Bundle();
        account.putString("ads_path", "http://ads.example/account");
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(".page_account").putExtra("bundle", account));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ad server: http://ads.example/xml", run("#ad-server-show"));
        assertEquals("adv debug enabled", run("#adv-debug"));
        assertTrue(app.isAdvDubugEnabled());
        run("#hls-disable");
        assertFalse(app.isHlsEnabled());
        run("#hls-default");
        assertTrue(app.isHlsEnabled());
        run("#ads.example/vast#newadserver");
        assertEquals("http://ads.example/vast", app.getNewAdsServer());
        run("#http://ads.example/spot.mp4#videoad");
        assertEquals("http://ads.example/spot.mp4", app.getVideoAdUrl());
        run("#did");
        List<NameValuePair> params = new ArrayList<>();
        // After "#did", the parameters added by addParams include a "did" value containing "_rnd".
        app.addParams(3, params);
        boolean randomDid = false;
        for (NameValuePair pair : params) {
            randomDid |= pair.getName().equals("did") && pair.getValue().contains("_rnd");
        }
        assertTrue(randomDid);
    }

    private static IntentFilter filter(String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        return filter;
    }

    /**
     * Scans newest first, so a repeated action returns its latest broadcast.
     */
    private Intent last(String action) {
        for (int i = mSent.size() - 1; i >= 0; i--) {
            if (mSent.get(i).getAction().equals(action)) {
                return mSent.get(i);
            }
        }
        throw new AssertionError("not sent: " + action);
    }
}
