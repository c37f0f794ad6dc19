/*
 * Checks that calls through both analytics entry points produce Google Analytics hits. Hits are
 * observed as text in Robolectric's captured log for the "GAv4" tag rather than over the network,
 * and dry-run mode keeps them from being dispatched. After each batch of calls the main looper is
 * idled, then the log is polled for a fragment of each expected hit.
 */
package com.talnemex.googleanalytics;

import android.os.Looper;
import android.util.Log;

import com.dradanor.AppProcess;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.talnemex.analytics.AnalyticsManager;
import com.talnemex.app.Analytics;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's analytics calls (v3 AnalyticsManager, app.Analytics) reach the Google Analytics tracker
 * configured by res/xml/analytics.xml.
 */
@RunWith(RobolectricTestRunner.class)
public class TvTrackerTest {
    @Rule
    public final AppProcess mProcess = new AppProcess();

    /**
     * A substring match over every captured message for the tag; the log accumulates during the
     * test.
     */
    private static boolean hitLogged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static void awaitHit(String text) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart (about 5 s), because hits may be logged after the
        // calls return.
        for (int i = 0; i < 100 && !hitLogged(text); i++) {
            Thread.sleep(50);
        }
        assertTrue(text, hitLogged(text));
    }

    @Test
    public void analyticsCallsReachTheTracker() throws Exception {
        // Without verbose logging for this tag, ShadowLog would not keep the hit messages.
        ShadowLog.setLoggable("GAv4", Log.VERBOSE);
        // Dry run keeps hits from being sent to the analytics service.
        GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).setDryRun(true);
        // Runs the main-looper tasks queued during start-up, so the tracker instance exists before
        // it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TvTracker.getInstance() != null);

        AnalyticsManager.getInstance().showAbout();
        AnalyticsManager.getInstance().completePurchase("premium");
        Analytics.sendTiming("Player", 1200L, "start", "channel");
        shadowOf(Looper.getMainLooper()).idle();
        awaitHit("About");
        awaitHit("payment/finish");
        awaitHit("1200");

        // Two calls are made here, but only the login's user id is awaited.
        AnalyticsManager.getInstance().trackAuthSuccessfulLogin("user-7", null);
        shadowOf(Looper.getMainLooper()).idle();
        AnalyticsManager.getInstance().sendVoteAction("Movie", true);
        shadowOf(Looper.getMainLooper()).idle();
        awaitHit("user-7");
    }
}
