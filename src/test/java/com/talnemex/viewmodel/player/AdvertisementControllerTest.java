/*
 * Checks pre-roll ads against a backend whose config.json has ads_path set to the xml/vast.xml
 * path under ${host}. Each test signs in, starts the main activity, waits for the loaded config to
 * carry that path and opens a channel. It then follows two players: the AdvertisementController's
 * ad player and the controller's local content player. The ShadowMediaPlayer info registered for
 * each URL before playback fixes its duration and preparation time, which decides whether the ad
 * plays, times out or fails.
 */
package com.talnemex.viewmodel.player;

import android.os.SystemClock;

import com.dradanor.AppProcess;
import com.talnemex.activity.MainPlayerActivity;
import com.talnemex.utils.ConfigManager;
import com.talnemex.utils.PageUtil;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

import static com.talnemex.viewmodel.player.PlaybackTest.await;
import static com.talnemex.viewmodel.player.PlaybackTest.idle;
import static com.talnemex.viewmodel.player.PlaybackTest.media;
import static com.talnemex.viewmodel.player.PlaybackTest.player;
import static com.talnemex.viewmodel.player.PlaybackTest.signIn;
import static com.talnemex.viewmodel.player.PlaybackTest.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * With an ad server in the config (ads_path, here the stand-in's VAST document), content chosen in the
 * main screen plays after the pre-roll the document names.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertisementControllerTest {
    /**
     * changedData edits config.json in the "ads-data" set, replacing the empty ads_path value.
     */
    @ClassRule
    public static final AppProcess BACKEND = AppProcess.withBackend(
            AppProcess.changedData("ads-data", "config.json", "\"ads_path\": \"\"", "\"ads_path\": \"${host}/xml/vast.xml\""));
    @Rule
    public final AppProcess mProcess = new AppProcess();

    private static PlayerController playChannel(String id) throws Exception {
        signIn("+989120000001", "secret123");
        MainPlayerActivity activity = startMain();
        // The channel is asked for only once the loaded config has the ads path, so its playback
        // runs with the ad setting in place.
        await(() -> !ConfigManager.getInstance().getConfig().getAdsPath().isEmpty());
        PageUtil.showChannel(id, null);
        return player(activity);
    }

    @Test
    public void prerollPlaysBeforeTheChannel() throws Exception {
        String ad = BACKEND.server().getBaseUrl() + "media/preroll.mp4";
        // The ad lasts 3000 ms and prepares in 10 ms, so it starts almost at once and finishes
        // after about 3 s of looper time, within the later await's 10 s.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ad), new ShadowMediaPlayer.MediaInfo(3000, 10));
        String url = media("channel", "ch-kids", 4 * 3600000);
        PlayerController player = playChannel("ch-kids");
        AdvertisementController ads = player.getAdvertisementController();
        await(() -> ads.getPlayer().getState().isPlaying());
        assertEquals(ad, ads.getPlayer().getPlayer().getUrl());
        // While the ad plays, the content player has not been started.
        assertTrue(player.getLocalPlayer().getState().isIdle());

        await(() -> player.getLocalPlayer().getState().isPlaying());
        assertTrue(ads.isIdle());
        assertEquals(url, player.getLocalPlayer().getPlayer().getUrl());
    }

    /** An ad that does not prepare in time (ad_view_preparing_timeout_ms) or cannot be opened gives way to the content. */
    @Test
    public void failingPrerollLeavesTheContentPlaying() throws Exception {
        DataSource ad = DataSource.toDataSource(BACKEND.server().getBaseUrl() + "media/preroll.mp4");
        // A 60000 ms preparation delay keeps the ad preparing far longer than any await here
        // waits.
        ShadowMediaPlayer.addMediaInfo(ad, new ShadowMediaPlayer.MediaInfo(3000, 60000));
        String kids = media("channel", "ch-kids", 4 * 3600000);
        String news = media("channel", "ch-news24", 4 * 3600000);
        PlayerController player = playChannel("ch-kids");
        AdvertisementController ads = player.getAdvertisementController();
        await(() -> ads.getPlayer().getState().isPreparing());
        // After 4.5 s of looper time with the ad still preparing, the content is still idle. The
        // await then goes on for at most 10 s more until the preparing timeout hands over to the
        // content, well within the ad's 60 s preparation.
        idle(4500);
        assertTrue(player.getLocalPlayer().getState().isIdle());
        await(() -> player.getLocalPlayer().getState().isPlaying());
        assertEquals(kids, player.getLocalPlayer().getPlayer().getUrl());

        // The same ad URL now fails to open, so the next channel's pre-roll fails at once.
        ShadowMediaPlayer.addException(ad, new IOException("unreachable"));
        PageUtil.showChannel("ch-news24", null);
        await(() -> news.equals(player.getLocalPlayer().getStream()));
        // uptimeMillis follows the looper's clock here, so the check measures looper time: under
        // 4000 ms, against the 4500 ms the timed-out ad had already waited.
        long asked = SystemClock.uptimeMillis();
        await(() -> player.getLocalPlayer().getState().isPlaying());
        assertTrue("at once, not after the preparing timeout", SystemClock.uptimeMillis() - asked < 4000);
        assertEquals(news, player.getLocalPlayer().getPlayer().getUrl());
    }

    /** A screen paused while the pre-roll's VAST answer is on its way plays nothing; resumed, it plays the ad, then the content. */
    @Test
    public void prerollAnsweredWhilePausedWaitsForTheResume() throws Exception {
        String ad = BACKEND.server().getBaseUrl() + "media/preroll.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ad), new ShadowMediaPlayer.MediaInfo(3000, 10));
        media("channel", "ch-kids", 4 * 3600000);
        PlayerController player = playChannel("ch-kids");
        AdvertisementController ads = player.getAdvertisementController();
        await(() -> player.getLocalPlayer().getState().isPlaying());

        // Pause then resume asks for the pre-roll again, and the second pause comes while that
        // VAST request is still out.
        player.onPause();
        player.onResume();
        assertFalse("the pre-roll is asked for again", ads.isIdle());
        player.onPause();
        // The real sleep lets the request's answer arrive on its own thread, and idle(1000)
        // delivers it to the main looper before the checks.
        Thread.sleep(500);
        idle(1000);
        assertTrue("no ad starts while paused", ads.getPlayer().getState().isIdle());
        assertFalse("the content stays paused", player.getLocalPlayer().getState().isPlaying());
        assertTrue("no ad is loading", ads.isIdle());

        player.onResume();
        await(() -> ads.getPlayer().getState().isPlaying());
        await(() -> player.getLocalPlayer().getState().isPlaying());
        assertTrue(ads.isIdle());
    }
}
