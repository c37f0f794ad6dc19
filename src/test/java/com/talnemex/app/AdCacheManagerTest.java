/*
 * Tests AdCacheManager by asking its static getCachedUri for a creative URL served by the local
 * backend. While the file downloads, the URI is a local HTTP server that must return the same
 * bytes as the backend; once the download ends, the URI becomes a file: URI whose file holds those
 * bytes. The await helper polls up to 100 times, 50 ms apart, idling the main looper each time,
 * and returns the first non-null value. A creative the server refuses must still be offered
 * through the local server.
 */
package com.talnemex.app;

import android.net.Uri;
import android.os.Looper;

import com.dradanor.AppProcess;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.Supplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ad video cache plays a creative through its local server while downloading it, then from the file.
 */
@RunWith(RobolectricTestRunner.class)
public class AdCacheManagerTest {
    @ClassRule
    public static final AppProcess BACKEND = AppProcess.withBackend();
    @Rule
    public final AppProcess mProcess = new AppProcess();

    /**
     * Reads the whole response through a 4096-byte buffer; the loop stops once read returns -1 at
     * the end of the stream.
     */
    private static byte[] read(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static String await(Supplier<String> uri) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String result = uri.get();
            if (result != null) {
                return result;
            }
            Thread.sleep(50);
        }
        // fail throws, so the return that follows only satisfies the compiler.
        fail("timed out");
        return null;
    }

    @Test
    public void playsACreativeWhileCachingItThenFromTheFile() throws Exception {
        String creative = BACKEND.server().getBaseUrl() + "media/ads/spot.mp4";
        // The bytes as the backend serves them, for comparison with the local server and the
        // cached file.
        byte[] expected = read(creative);
        // The first non-null URI appears while downloading, so it must be the local server on
        // 127.0.0.1.
        String local = await(() -> AdCacheManager.getCachedUri(creative));
        assertTrue(local, local.startsWith("http://127.0.0.1:"));
        assertArrayEquals(expected, read(local));
        // A second request to the same local URL is expected to get 416 (Range Not Satisfiable).
        assertEquals(416, ((HttpURLConnection) new URL(local).openConnection()).getResponseCode());
        // Polls until the URI switches from the local server to a file: URI, then compares that
        // file with the backend's bytes.
        String cached = await(() -> {
            String uri = AdCacheManager.getCachedUri(creative);
            return uri != null && uri.startsWith("file:") ? uri : null;
        });
        assertArrayEquals(expected, Files.readAllBytes(new File(Uri.parse(cached).getPath()).toPath()));

        String other = BACKEND.server().getBaseUrl() + "media/ads/banner.mp4";
        // A second creative passed to toCacheUrl must also get some URI within the polling window.
        AdCacheManager.toCacheUrl(other);
        await(() -> AdCacheManager.getCachedUri(other));
    }

    /** A creative the server refuses is dropped from the cache, so the player is offered it again. */
    @Test
    public void aCreativeTheServerRefusesIsOfferedAgain() throws Exception {
        // The backend refuses this path; getCachedUri must still return a local server URL.
        String missing = BACKEND.server().getBaseUrl() + "ads/missing.mp4";
        AdCacheManager.toCacheUrl(missing);
        String local = await(() -> AdCacheManager.getCachedUri(missing));
        assertTrue(local, local.startsWith("http://127.0.0.1:"));
    }
}
