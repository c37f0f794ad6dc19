/*
 * Opens the three stub details pages and checks that each shows its title: one for a channel given
 * by id, and one each for a movie and a series handed in as items. The movie and series are
 * fetched with blocking Api calls and wrapped into items for the stub click handlers, which queue
 * the matching activity start. startNext builds that start after checking its class. shows polls
 * the view tree for a visible TextView with the exact text, advancing the main looper between
 * tries.
 */
package com.talnemex.v3.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradanor.AppProcess;
import com.talnemex.api.Api;
import com.talnemex.utils.PageUtil;
import com.talnemex.v3.core.handlers.ItemClickHandlers;
import com.talnemex.v3.items.MovieItem;
import com.talnemex.v3.items.SeriesItem;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Content picked from a product's list opens its details page without a player; a channel given by id
 * is loaded in full.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailsStubTest {
    /**
     * The channel page is expected to show the changed name, "Tune Box", so what it shows comes
     * from this data.
     */
    @ClassRule
    public static final AppProcess BACKEND = AppProcess.withBackend(AppProcess.changedData("stub-data", "channels.json",
            "\"name\": \"Music Box\"", "\"name\": \"Tune Box\""));
    @Rule
    public final AppProcess mProcess = new AppProcess();

    /**
     * No waiting is done here: getNextStartedActivity gives null when nothing was started, which
     * fails at getComponent. The start must therefore be queued by the step before.
     */
    private static Activity startNext(Class<? extends Activity> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Makes up to 200 tries, each advancing the looper 50 ms and sleeping 20 ms: about 10 seconds
     * of looper time and 4 of real time before giving up.
     */
    private static boolean shows(View view, String text) throws Exception {
        for (int i = 0; i < 200; i++) {
            if (hasText(view, text)) return true;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return false;
    }

    private static boolean hasText(View view, String text) {
        // isShown needs the view and all its ancestors visible. contentEquals compares against the
        // CharSequence without toString, and only an exact match counts.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void stubPagesShowDetailsWithoutPlaying() throws Exception {
        PageUtil.showChannelStub("ch-music");
        Activity channel = startNext(ChannelDetailsStubActivity.class);
        assertTrue(shows(channel.getWindow().getDecorView(), "Tune Box"));

        // These handlers open the stub pages, and onItemClick is given a null view.
        ItemClickHandlers handlers = ItemClickHandlers.createStubHandlers();
        // toBlocking().first() waits for the first response, whose data is wrapped in a MovieItem.
        handlers.onItemClick(new MovieItem(new Api().getMovie("m-laughing-city").toBlocking().first().getData()), null);
        Activity movie = startNext(MovieDetailsStubActivity.class);
        assertTrue(shows(movie.getWindow().getDecorView(), "Laughing City"));

        handlers.onItemClick(new SeriesItem(new Api().getSerial("s-detective").toBlocking().first().getData()), null);
        Activity series = startNext(SerialDetailsStubActivity.class);
        assertTrue(shows(series.getWindow().getDecorView(), "The Quiet Detective"));
    }
}
