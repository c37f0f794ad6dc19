/*
 * Checks that an event page's share button starts a chooser wrapping an ACTION_SEND text. It also
 * checks that the web link inside that text, opened through the deep-link activity, starts an
 * event page for the same event. The event is not fixed in the test: it is read from the backend's
 * current-guide endpoint for one channel, and its id and name feed every expectation. Activity
 * starts are taken from the application shadow's queue in order, so each peek or get must match
 * what the step before launched.
 */
package com.talnemex.utils;

import android.app.Application;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Looper;

import com.dradanor.AppProcess;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnemex.deeplink.DeeplinkHttpStartActivity;
import com.talnemex.smartphone.R;
import com.talnemex.smartphone.databinding.ActivityEventDetailsBinding;
import com.talnemex.v3.activity.EventDetailsActivity;
import com.talnemex.v3.view.EventDetailsView;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static com.talnemex.viewmodel.SearchWidgetTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The share button of an event page offers the event's text and web link to the apps that take text; the
 * link opens that event's page.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentSharingHelperTest {
    @ClassRule
    public static final AppProcess BACKEND = AppProcess.withBackend(AppProcess.changedData("sharing-data", "channels.json",
            "\"name\": \"News 24\"", "\"name\": \"Newsroom\""));
    @Rule
    public final AppProcess mProcess = new AppProcess();
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void shareButtonSendsEventLink() throws Exception {
        // Asks the backend over plain HTTP for the current guide event of channel ch-news24. The
        // first element of the data array is taken, so get(0) throws if the backend lists none.
        URL current = new URL(BACKEND.server().getBaseUrl() + "epg/current?channel_ids=ch-news24");
        JsonObject event;
        // try-with-resources closes the stream even if parsing throws.
        try (InputStreamReader reader = new InputStreamReader(current.openStream(), StandardCharsets.UTF_8)) {
            event = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
        }
        EventDetailsActivity activity = Robolectric.buildActivity(EventDetailsActivity.class,
                new Intent(mApp, EventDetailsActivity.class).putExtra("id", event.get("id").getAsString())).setup().get();
        // The click is repeated inside each poll until some activity start is queued, so clicks
        // made before the page can share are simply retried.
        waitFor(() -> {
            activity.findViewById(R.id.share_floating_button).performClick();
            return shadowOf(mApp).peekNextStartedActivity() != null;
        });

        // getNextStartedActivity removes the intent that peek only looked at, which leaves the
        // queue clear for the deep-link step below.
        Intent chooser = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The actual ACTION_SEND intent travels inside the chooser as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The expected link is the web_url string resource followed by "event/" and the id. For an
        // id e-1 it is web_url + "event/e-1".
        String link = mApp.getString(R.string.web_url) + "event/" + event.get("id").getAsString();
        assertEquals("Watch " + event.get("name").getAsString() + " again on DradaNor: " + link,
                send.getStringExtra(Intent.EXTRA_TEXT));

        // the link opens that programme's page
        Robolectric.buildActivity(DeeplinkHttpStartActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        // The deep-link activity queued a start for the event page; building it shows where the
        // link leads.
        EventDetailsActivity opened = Robolectric.buildActivity(EventDetailsActivity.class,
                shadowOf(mApp).getNextStartedActivity()).setup().get();
        // The binding is found from a view inside the layout, and its model holds the loaded
        // details.
        EventDetailsView page = DataBindingUtil.<ActivityEventDetailsBinding>findBinding(
                opened.findViewById(R.id.share_floating_button)).getModel();
        // The details arrive asynchronously, so the id and name are compared only once they are
        // set.
        waitFor(() -> page.getDetails().get() != null);
        assertEquals(event.get("id").getAsString(), page.getDetails().get().getItem().getId());
        assertEquals(event.get("name").getAsString(), page.getDetails().get().getName());
    }
}
