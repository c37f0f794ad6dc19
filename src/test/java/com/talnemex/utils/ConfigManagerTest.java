package com.talnemex.utils;

import android.os.Looper;

import com.dradanor.AppProcess;
import com.talnemex.data.ConfigData;
import com.talnemex.viewmodel.player.PlaybackTest;
import com.talnemex.viewmodel.player.PlayerController;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The server's configuration and the DRM it allows, from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {
    @ClassRule
    public static final AppProcess BACKEND = AppProcess.withBackend("drm-data", "channels.json",
            "\"name\": \"Kids Club\", \"allowed_drms\": [\"spbtvcas\"]", "\"name\": \"Kids Club\", \"allowed_drms\": [\"spbtvcas\", \"verimatrix\"]");
    @Rule
    public final AppProcess mProcess = new AppProcess();

    @Test
    public void startLoadsServerConfigAndChoosesDrm() throws Exception {
        assertNotNull("asked for at start-up", ReflectionHelpers.getStaticField(ConfigManager.class, "sInstance"));
        long end = System.currentTimeMillis() + 5000;
        while (ConfigManager.getInstance().getConfig() == ConfigData.EMPTY && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        ConfigData config = ConfigManager.getInstance().getConfig();
        assertEquals("hls", config.getCast_protocol());
        // The server prefers widevine, which this player cannot play, then verimatrix.
        assertEquals("verimatrix", config.getAllowedDrm(Arrays.asList("spbtvcas", "widevine", "verimatrix")));
        assertEquals("spbtvcas", config.getAllowedDrm(Arrays.asList("playready")));
        assertEquals("spbtvcas", config.getAllowedDrm(null));

        // A channel whose live stream allows spbtvcas and verimatrix is asked for with verimatrix: the stand-in's
        // stream for that DRM is the only one the player can open here.
        PlaybackTest.signIn("+989120000001", "secret123");
        PlaybackTest.media("channel", "ch-kids", "verimatrix", 3600000);
        PlayerController player = PlaybackTest.player(PlaybackTest.startMain());
        PageUtil.showChannel("ch-kids", null);
        PlaybackTest.await(() -> player.getLocalPlayer().getState().isPlaying());
    }
}
