/*
 * Tests PlayerActivity as the XML engine opens it when a stream page is broadcast on
 * ".page_send_url". openStreams registers ShadowMediaPlayer media for the preroll and the channel,
 * requests the account and waits until AccountCacher holds it, broadcasts the stream page, and
 * builds the player from the intent the app then starts. playing waits for the activity's m_player
 * field, fires surfaceCreated on every SurfaceView, and polls until that player plays the given
 * URL. The tests cover the loading screen, changing channels, a VAST preroll with its tracking
 * events, resuming a stopped video, and server message dialogs. Each test first clears the static
 * ads page and the cached show times.
 */
package com.talnemex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ToggleButton;

import com.talnemex.baselib.parcelables.Action;
import com.talnemex.tv.fragments.dialogs.DialogActions;
import com.talnemex.tv.market.ui.fragments.ads.FullScreenLoadingNoBanner;

import com.dradanor.AppProcess;
import com.talnemex.app.recievers.AccountCacher;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.R;
import com.talnemex.tv.player.TalneMexMediaPlayer;
import com.talnemex.tv.player.fragments.ChannelsControl;
import com.talnemex.utils.BundlesCache;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.BackendServer;

/**
 * The legacy fullscreen player opened by a stream page from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    @ClassRule
    public static final AppProcess BACKEND = AppProcess.withBackend();
    @Rule
    public final AppProcess mProcess = new AppProcess();
    private final Application mApp = RuntimeEnvironment.getApplication();

    /** A new process has no ads page (ApplicationInit) and no ad show times in memory (BundlesCache). */
    @Before
    public void newProcess() {
        // Both values are static, so they are reset through reflection so that each test begins
        // with no ads page and no ad show times.
        ReflectionHelpers.setStaticField(ApplicationInit.class, "mAdvertisement", null);
        ReflectionHelpers.<Map<?, ?>>getStaticField(BundlesCache.class, "sBundles").clear();
    }

    private String url(String path) {
        return BACKEND.server().getBaseUrl() + path;
    }

    private ActivityController<PlayerActivity> openStreams(String channel) throws Exception {
        // ShadowMediaPlayer only plays data sources given media info: the preroll lasts 3000 ms,
        // the channel 600000 ms, both with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url("media/preroll.mp4")), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url("media/" + channel + ".mp4")), new ShadowMediaPlayer.MediaInfo(600000, 0));
        LocalBroadcastManager.getInstance(mApp).sendBroadcast(new Intent(".request_account"));
        XmlExchangeManagerTest.await(() -> AccountCacher.getInstance().getCachedAccount());
        // Clearing the queue of started activities makes the next one read the activity that this
        // stream page starts.
        shadowOf(mApp).clearNextStartedActivities();
        LocalBroadcastManager.getInstance(mApp).sendBroadcast(new Intent(".page_send_url").putExtra("url", url("xml/streams/" + channel + ".xml")));
        Intent intent = XmlExchangeManagerTest.await(() -> shadowOf(mApp).getNextStartedActivity());
        // The stream page must open PlayerActivity itself, and its intent is reused to build the
        // controller.
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup();
    }

    /** The host makes the player's surfaces, as a device does once the window is shown. */
    private static void createSurfaces(View view) {
        // Robolectric never creates surfaces itself, so the test calls surfaceCreated on every
        // SurfaceView in the tree; it loops over a copy of the callbacks in case one registers or
        // removes callbacks.
        if (view instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static TalneMexMediaPlayer playing(ActivityController<PlayerActivity> player, String url) throws Exception {
        // The surfaces are created only after m_player exists, so the player's surface callbacks
        // are already registered.
        XmlExchangeManagerTest.await(() -> ReflectionHelpers.getField(player.get(), "m_player"));
        createSurfaces(player.get().getWindow().getDecorView());
        return XmlExchangeManagerTest.await(() -> {
            TalneMexMediaPlayer mp = ReflectionHelpers.getField(player.get(), "m_player");
            // A player counts only once it plays this exact URL, which tells an ad apart from the
            // channel stream.
            return mp != null && url.equals(mp.getUrl()) && mp.isPlaying() ? mp : null;
        });
    }

    @Test
    public void streamPageOpensThePlayerAndPlays() throws Exception {
        ActivityController<PlayerActivity> player = openStreams("news");
        Fragment loading = XmlExchangeManagerTest.await(() -> {
            // The loading fragment must be visible before playback, then hidden once the stream
            // plays.
            Fragment shown = player.get().getSupportFragmentManager().findFragmentByTag(PlayerActivity.FR_TAG_LOADING);
            return shown != null && shown.isVisible() ? shown : null;
        });
        assertTrue(loading instanceof FullScreenLoadingNoBanner);
        playing(player, url("media/news.mp4"));
        XmlExchangeManagerTest.await(() -> loading.isVisible() ? null : true);
    }

    @Test
    public void choosingAnotherChannelInTheListPlaysIt() throws Exception {
        // The second channel in the list plays this media, so it needs media info as well.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url("media/sport.mp4")), new ShadowMediaPlayer.MediaInfo(600000, 0));
        ActivityController<PlayerActivity> player = openStreams("news");
        playing(player, url("media/news.mp4"));
        player.get().showChannels();
        ChannelsControl channels = XmlExchangeManagerTest.await(
                () -> (ChannelsControl) player.get().getSupportFragmentManager().findFragmentByTag("contrChannels"));
        XmlExchangeManagerTest.await(() -> channels.getView());
        AdapterView<?> list = channels.getView().findViewById(R.id.channels);
        // Calls the selection listener directly as if position 1 were chosen; the choice only
        // counts once the list has applied it.
        list.getOnItemSelectedListener().onItemSelected(list, null, 1, 1);
        // The list applies a selection once the main queue is idle.
        XmlExchangeManagerTest.await(() -> ReflectionHelpers.<Integer>getField(channels, "mSelectedChannel") == 1 ? true : null);
        // The preview button plays the selected channel, which must then be the second stream.
        channels.getView().findViewById(R.id.preview).performClick();
        playing(player, url("media/sport.mp4"));
    }

    @Test
    public void vastPrerollPlaysAndReportsItsEventsBeforeTheStream() throws Exception {
        // The number of events already tracked, so the later check looks only at events sent
        // during this test.
        int earlier = BACKEND.server().trackedEvents().size();
        // The ad is not cached yet: the player gets it through the ad cache's local server, which downloads it.
        String local = XmlExchangeManagerTest.await(() -> ReflectionHelpers.<String>getField(
                com.talnemex.app.Application.getInstance_2().getAdCacheManager(), "mServerUrl"));
        // The ad's URL is the cache's local server, not yet known when the test starts, so its
        // media info is registered once mServerUrl is set.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ActivityController<PlayerActivity> player = openStreams("news");
        playing(player, local);
        // The ad's toggle shows it playing: the first press pauses it, the next resumes it.
        ToggleButton toggle = player.get().findViewById(R.id.button_play_pause);
        TalneMexMediaPlayer ad = ReflectionHelpers.getField(player.get(), "m_player");
        // While the ad plays, the toggle shows the pause label; after one press it shows play and
        // the ad stops.
        assertEquals(player.get().getString(R.string.pause), toggle.getText().toString());
        toggle.performClick();
        XmlExchangeManagerTest.await(() -> ad.isPlaying() ? null : true);
        assertEquals(player.get().getString(R.string.play), toggle.getText().toString());
        toggle.performClick();
        playing(player, local);
        // The beacons go out on the download threads: they arrive while the ad still plays, before the stream.
        XmlExchangeManagerTest.await(() -> {
            List<String> events = BACKEND.server().trackedEvents();
            return events.subList(earlier, events.size()).containsAll(Arrays.asList("impression", "start")) ? true : null;
        });
        // The impression and start beacons arrived while the ad was still the current player.
        assertEquals(local, ReflectionHelpers.<TalneMexMediaPlayer>getField(player.get(), "m_player").getUrl());
        playing(player, url("media/news.mp4"));
        // The complete event must come once the ad ends and the stream takes over.
        XmlExchangeManagerTest.await(() -> BACKEND.server().trackedEvents().contains("complete") ? true : null);
    }

    @Test
    public void stoppedVideoKeepsItsPositionResumesThereAndSendsItsSession() throws Exception {
        ActivityController<PlayerActivity> player = openStreams("films");
        TalneMexMediaPlayer mp = playing(player, url("media/films.mp4"));
        // Advancing the looper clock by 30 seconds moves the shadow player's position forward, to
        // at least 30000 ms.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        int position = mp.getCurrentPosition();
        assertTrue(position >= 30000);
        Intent intent = player.getIntent();
        // Tearing the activity down must save the position under the "films" key (within 1000 ms),
        // with -1 as the default if nothing was saved.
        player.pause().stop().destroy();
        assertEquals(position, PlaybackPositions.get().getPosition("films", -1), 1000);
        XmlExchangeManagerTest.await(() -> BACKEND.server().trackedEvents().contains("stats") ? true : null);

        // A new activity built from the same intent must start within 1000 ms of the saved
        // position.
        ActivityController<PlayerActivity> again = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        assertTrue(playing(again, url("media/films.mp4")).getCurrentPosition() >= position - 1000);
    }

    @Test
    public void serverMessageShowsItsDialogWithItsButtons() throws Exception {
        ActivityController<PlayerActivity> player = openStreams("news");
        // A message page broadcast while the player is open must show the dialog tagged "frDialog"
        // with the message and both buttons.
        LocalBroadcastManager.getInstance(mApp).sendBroadcast(new Intent(".page_send_url").putExtra("url", url("xml/message.xml")));
        DialogActions dialog = XmlExchangeManagerTest.await(
                () -> (DialogActions) player.get().getSupportFragmentManager().findFragmentByTag("frDialog"));
        assertEquals("The service will be updated tonight.", dialog.getArguments().getString("message"));
        List<Action> buttons = dialog.getArguments().getParcelableArrayList("actions");
        assertEquals(2, buttons.size());
        assertEquals("Premium", buttons.get(0).mValue);
        assertEquals(url("xml/subscriptions/premium.xml"), buttons.get(0).mValue2);
        assertEquals(7, buttons.get(1).mType);
    }

    /** A VAST ad whose transcoder answers without a redirect gives way to the channel's stream. */
    @Test
    public void vastAdTheTranscoderDoesNotRedirectGivesWayToTheStream() throws Exception {
        // A second server uses a copy of vast.xml with a transcoder extension added after the
        // creatives, pointing at its tracking path.
        BackendServer own = BackendServer.start(0, AppProcess.changedData("transcoder-data", "xml/vast.xml", "</Creatives>",
                "</Creatives>\n      <Extensions><Extension type=\"tm\"><rules>"
                        + "<transcoderurl>${host}/track/transcode</transcoderurl></rules></Extension></Extensions>"));
        try {
            // The account URL points at the second server, so the stream page's VAST ad comes from
            // the changed copy.
            ApplicationBase.setAccountXmlUrl(own.getBaseUrl() + "xml/account.xml");
            ActivityController<PlayerActivity> player = openStreams("news");
            // Once the transcoder is called and answers without a redirect, the channel stream
            // must play.
            XmlExchangeManagerTest.await(() -> own.trackedEvents().contains("transcode") ? true : null);
            playing(player, url("media/news.mp4"));
        } finally {
            // Restores the shared account URL and stops the second server even when the test
            // fails.
            ApplicationBase.setAccountXmlUrl(url("xml/account.xml"));
            own.stop();
        }
    }

    /** A plain message (a request's result) leaves the way free for the next server message's dialog. */
    @Test
    public void plainMessageLetsTheNextMessageShowItsDialog() throws Exception {
        ActivityController<PlayerActivity> player = openStreams("news");
        // The restore request returns a plain message, shown as a toast, before a server message
        // is sent.
        LocalBroadcastManager.getInstance(mApp).sendBroadcast(new Intent(".page_send_url").putExtra("url", url("legacy/restore")));
        XmlExchangeManagerTest.await(() -> "No purchases to restore".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        LocalBroadcastManager.getInstance(mApp).sendBroadcast(new Intent(".page_send_url").putExtra("url", url("xml/message.xml")));
        DialogActions dialog = XmlExchangeManagerTest.await(
                () -> (DialogActions) player.get().getSupportFragmentManager().findFragmentByTag("frDialog"));
        assertEquals("The service will be updated tonight.", dialog.getArguments().getString("message"));
    }
}
