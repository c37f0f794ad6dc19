/*
 * Exercises the GCM push path under Robolectric. A RECEIVE broadcast makes the app start
 * GCMIntentService, whose onHandleIntent the tests call by hand because Robolectric only records
 * started services. The notification it posts is looked up by its id, and its saved content intent
 * is replayed through SplashScreenActivity into MainPlayerActivity. The class rule serves a data
 * copy in which the account's channel id sport becomes match. The per-test rule resets singletons
 * between tests. await mixes real sleeps with looper idles for results that idling alone does not
 * bring.
 */
package com.norvolin.tv.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.dradanor.AppProcess;
import com.dradanor.SplashScreenActivity;
import com.norvolin.tv.push.v2.interfaces.PushTokenManager;
import com.talnemex.activity.MainPlayerActivity;
import com.talnemex.app.ApplicationInit;
import com.talnemex.app.PlayerActivity;
import com.talnemex.googleplayservices.PlayServicesOnDevice;
import com.talnemex.tv.market.items.Stream;
import com.talnemex.utils.FeaturesUtil;
import com.talnemex.utils.PreferenceUtil;
import com.talnemex.utils.TvLocalBroadcastManager;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A GCM message shows its notification; its tap opens the app, which registers for pushes and acts
 * on the message; the push v2 token is got and kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesOnDevice.Util.class, instrumentedPackages = "com.google.android.gms.common")
public class GCMIntentServiceTest {
    /**
     * The renamed channel lets a push naming match find it, while its stream still points at
     * media/sport.mp4.
     */
    @ClassRule
    public static final AppProcess BACKEND = AppProcess.withBackend(
            AppProcess.changedData("push-data", "xml/account.xml", "id=\"sport\"", "id=\"match\""));
    @Rule
    public final AppProcess mProcess = new AppProcess();
    private final Application mApp = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Allows up to 100 rounds of 50 ms sleep plus an idle, about 5 s in all; the final assert
        // fails the test if the condition never held.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void messageShowsItsNotificationAndTheTapOpensItsLink() throws Exception {
        FeaturesUtil.get(mApp).setNewFeaturesSeen();
        // Runs the Application's queued main-looper tasks before the broadcast is sent.
        idle();
        mApp.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(mApp.getPackageName())
                .putExtra("message", "A new film").putExtra("url", "example.org/film").putExtra("push_id", "p1"));
        idle();
        // The receiver's work shows only as a started-service intent, so the service is built and
        // its handler called directly.
        Intent service = shadowOf(mApp).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(GCMIntentService.class, service).create().get().onHandleIntent(service);

        // Both notification tests look the notification up by this same id.
        Notification notification = shadowOf(mApp.getSystemService(NotificationManager.class)).getNotification(369366801);
        assertEquals("A new film", shadowOf(notification).getContentText());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // Replays the tap as a device would: the splash is set up, then paused while the main
        // activity starts, then stopped and destroyed.
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class, tap).setup();
        Intent main = shadowOf(mApp).getNextStartedActivity();
        splash.pause();
        Robolectric.buildActivity(MainPlayerActivity.class, main).setup();
        splash.stop().destroy();
        idle();

        WebView page = (WebView) ShadowDialog.getLatestDialog().findViewById(com.talnemex.smartphone.R.id.webview);
        assertEquals("http://example.org/film", shadowOf(page).getLastLoadedUrl());
        // A non-empty regId preference shows that registration for pushes finished after the tap.
        await(() -> !PreferenceUtil.getString("regId", "").isEmpty());
    }

    /**
     * After a plain start, as a device starts the app (the launcher resumed before the Application's pending
     * broadcasts run), the app registers for pushes and a push naming a channel of the account plays it once tapped.
     */
    @Test
    public void channelPushTappedAfterAPlainStartPlaysTheChannel() throws Exception {
        FeaturesUtil.get(mApp).setNewFeaturesSeen();
        ActivityController<MainPlayerActivity> main = AppProcess.startFromLauncher();
        // Waits for the account, which the channel lookup needs.
        await(() -> ApplicationInit.getAccount() != null);

        mApp.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(mApp.getPackageName())
                .putExtra("message", "The match starts").putExtra("channel", "match"));
        idle();
        Intent service = shadowOf(mApp).getNextStartedService();
        Robolectric.buildIntentService(GCMIntentService.class, service).create().get().onHandleIntent(service);
        Intent tap = shadowOf(shadowOf(mApp.getSystemService(NotificationManager.class)).getNotification(369366801).contentIntent).getSavedIntent();
        // The main activity is paused first, as when a notification is tapped while the app is in
        // front.
        main.pause();
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class, tap).setup();
        Intent again = shadowOf(mApp).getNextStartedActivity();
        splash.pause();
        Robolectric.buildActivity(MainPlayerActivity.class, again).setup();
        splash.stop().destroy();

        // The player starts some time after the main activity handles the push, so it is polled
        // for and not read at once.
        await(() -> shadowOf(mApp).peekNextStartedActivity() != null);
        Intent player = shadowOf(mApp).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        ArrayList<Stream> streams = player.getBundleExtra("bundle").getParcelableArrayList("streams");
        assertEquals(BACKEND.server().getBaseUrl() + "media/sport.mp4", streams.get(0).mHref);
        await(() -> !PreferenceUtil.getString("regId", "").isEmpty());
    }

    @Test
    public void onlyMessagesWithTextNotifyAndSwitchedOffPushesAreNotActedOn() {
        GCMIntentService service = Robolectric.buildIntentService(GCMIntentService.class).create().get();
        Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // A deleted_messages type that carries text, and a message with no text, both post
        // nothing.
        service.onHandleIntent(new Intent(gcm).putExtra("message_type", "deleted_messages").putExtra("message", "x"));
        service.onHandleIntent(new Intent(gcm).putExtra("url", "example.org"));
        assertTrue(shadowOf(mApp.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());

        // With the push switch off, a push broadcast that reaches a running MainPlayerActivity
        // starts no activity and leaves regId empty.
        PreferenceUtil.putBool(mApp.getString(R.string.switch_push_notifications), false);
        idle();
        Robolectric.buildActivity(MainPlayerActivity.class).setup();
        idle();
        TvLocalBroadcastManager.getInstance().sendBroadcast(new Intent(".push_received").putExtra("url", "example.org"));
        idle();
        assertNull(shadowOf(mApp).getNextStartedActivity());
        assertTrue(PreferenceUtil.getString("regId", "").isEmpty());
    }

    @Test
    public void pushTokenIsGotOnceAndKept() {
        idle();
        String token = PushTokenManager.getInstance().getToken();
        assertNotNull(token);
        assertFalse(token.isEmpty());
        // The second call returns the same token, so it is kept and not fetched anew.
        assertEquals(token, PushTokenManager.getInstance().getToken());
    }
}
