/*
 * Starts the event details screen with the id of the backend's current event and waits until the
 * event's name is visible. It then checks the model's list of other airings of the same programme.
 * The event is read by a direct HTTP request to the guide's current endpoint, and its id and name
 * drive every assertion. Each wait pass idles the main looper and lays the tree out at a fixed
 * 1080 by 1920 before checking again.
 */
package com.talnemex.v3.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradanor.AppProcess;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnemex.smartphone.R;
import com.talnemex.smartphone.databinding.ActivityEventDetailsBinding;
import com.talnemex.v3.view.EventDetailsView;
import com.talnemex.v3.view.items.EventItemView;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The standalone event screen, started with an event id as the deep link starts it, shows that event and
 * the other airings of its programme.
 */
@RunWith(RobolectricTestRunner.class)
public class EventDetailsActivityTest {
    @ClassRule
    public static final AppProcess BACKEND = AppProcess.withBackend(AppProcess.changedData("event-data", "channels.json",
            "{\"name\": \"Morning Headlines\", \"minutes\": 60", "{\"name\": \"Early Edition\", \"minutes\": 45"));
    @Rule
    public final AppProcess mProcess = new AppProcess();

    /**
     * True for a visible TextView whose text equals the given one exactly, or when any descendant
     * matches.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void showsTheEventOfItsIntent() throws Exception {
        JsonObject event;
        // The first element of data is taken, so the endpoint must list at least one event.
        try (InputStreamReader in = new InputStreamReader(new URL(BACKEND.server().getBaseUrl() + "epg/current").openStream(), "UTF-8")) {
            event = new JsonParser().parse(in).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
        }
        String name = event.get("name").getAsString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventDetailsActivity.class)
                .putExtra("id", event.get("id").getAsString());
        EventDetailsActivity activity = Robolectric.buildActivity(EventDetailsActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // Up to 100 passes, each sleeping 50 ms, which is about 5 seconds before the assertion
        // below.
        for (int i = 0; i < 100 && !shows(root, name); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // Measures and lays out the decor view at a fixed 1080 by 1920 on every pass, so newly
            // bound views get sizes as on a phone screen.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
        }
        // The name is the failure message, so a failure states which text was missing.
        assertTrue(name, shows(root, name));

        // the other airings of its programme, from every page of the guide up to its last day
        EventDetailsView page = DataBindingUtil.<ActivityEventDetailsBinding>findBinding(activity.findViewById(R.id.share_floating_button)).getModel();
        // The airings list fills after the page has loaded. The loop stops at the first non-empty
        // list or after about 5 seconds.
        for (int i = 0; i < 100 && page.getProgramEvents().isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        page.expandPrograms();
        // last starts at 0 and keeps the latest start time across the airings; an empty list
        // leaves it at 0 and fails below.
        long last = 0;
        for (EventItemView airing : page.getProgramEvents()) {
            // Every airing must carry the event's name.
            assertEquals(name, airing.getTitle());
            last = Math.max(last, airing.getItem().getStartTime().getTime());
        }
        // Six days are 6 × 86,400,000 = 518,400,000 ms, so the latest airing must start more than
        // six days from now.
        assertTrue(last > System.currentTimeMillis() + 6 * 86400000L);
    }
}
