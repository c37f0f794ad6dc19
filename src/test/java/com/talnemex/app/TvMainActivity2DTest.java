/*
 * Robolectric tests of the legacy TV home TvMainActivity2D against the shared backend or a server
 * of the test's own. One test clicks channels in the home's list and checks the stream request and
 * the intent that opens the store with its videos. Another delivers a cast page straight to its
 * parser, follows the programme card it opens and checks the calendar intent. A third checks that
 * an agreement is asked for at start, accepted once, and after that no longer asked for.
 */
package com.talnemex.app;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dradanor.AppProcess;
import com.talnemex.R;
import com.talnemex.baselib.activity.OfferActivity;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.tv.market.items.interfaces.ItemUi;
import com.talnemex.tv.parsers.PageParserCastDescription;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The legacy TV home shows the stand-in's account page (a live channel plays, a VOD channel opens
 * its videos), opens a programme card and asks for the offer.
 */
@RunWith(RobolectricTestRunner.class)
public class TvMainActivity2DTest {
    @ClassRule
    public static final AppProcess BACKEND = AppProcess.withBackend();
    @Rule
    public final AppProcess mProcess = new AppProcess();

    /**
     * Used to reach the package manager's shadow when registering the calendar app.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();

    private String base() {
        return BACKEND.server().getBaseUrl();
    }

    @Test
    public void homeListsAccountChannelsAndPlaysOne() throws Exception {
        TvMainActivity2D home = LegacyPages.home(BACKEND.server()).get();
        List<String> requests = LegacyPages.recordRequests();
        // The home's list is the first child of the content view.
        ListView list = (ListView) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Sport One", list.getAdapter().getItem(1));
        // Item 1 is Sport One; clicking it should fetch that channel's stream page, which
        // recordRequests, started just before, must have captured.
        list.performItemClick(null, 1, 1);
        LegacyPages.idle();
        assertTrue(requests.toString(), requests.contains(base() + "xml/streams/sport.xml"));

        // Item 3 is a VOD channel; clicking it opens the store with the channel's videos.
        list.performItemClick(null, 3, 3);
        Intent[] store = new Intent[1];
        // Drains started intents until one targets TvMarketActivity; a one-element array carries
        // the result out of the lambda.
        LegacyPages.waitFor(() -> {
            Intent next = shadowOf(home).getNextStartedActivity();
            if (next != null && TvMarketActivity.class.getName().equals(next.getComponent().getClassName())) {
                store[0] = next;
            }
            return store[0] != null;
        });
        // The videos travel in the intent's "bundle" extra under "items", first of them The Long
        // Road.
        List<ItemUi> videos = store[0].getBundleExtra("bundle").getParcelableArrayList("items");
        assertEquals("The Long Road", videos.get(0).getName());
    }

    @Test
    public void programmeCardAddsCalendarReminder() throws Exception {
        LegacyPages.useOwnAccount(BACKEND.server());
        TvMainActivity2D home = Robolectric.buildActivity(TvMainActivity2D.class).setup().get();
        // The cast page is handed straight to the parser together with its URL instead of being
        // fetched; it describes one broadcast lasting an hour.
        LegacyPages.deliver(new PageParserCastDescription(ApplicationInit.getXmlExchangeManager()), base() + "xml/cast.xml",
                "<response><broadcast id='b1'><name>Evening News</name><start>2036-01-01T20:00:00Z</start>"
                        + "<end>2036-01-01T21:00:00Z</end><description>Today's stories</description></broadcast></response>");
        Intent card = shadowOf(home).getNextStartedActivity();
        assertEquals(CastDescriptionActivity.class.getName(), card.getComponent().getClassName());

        CastDescriptionActivity activity = Robolectric.buildActivity(CastDescriptionActivity.class, card).setup().get();
        assertEquals("Evening News", ((TextView) activity.findViewById(R.id.cast_detail_title)).getText().toString());
        // Registers an app for the calendar's edit-event intent so that an activity exists to
        // handle the reminder.
        Intent edit = new Intent(Intent.ACTION_EDIT).setType("vnd.android.cursor.item/event");
        ResolveInfo calendar = new ResolveInfo();
        calendar.activityInfo = new ActivityInfo();
        calendar.activityInfo.packageName = "calendar";
        calendar.activityInfo.name = "calendar.Edit";
        shadowOf(mApp.getPackageManager()).addResolveInfoForIntent(edit, calendar);
        activity.findViewById(R.id.button_add_calendar_event).performClick();
        Intent reminder = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, reminder.getAction());
        assertEquals("Evening News", reminder.getStringExtra("title"));
        // beginTime and endTime are in milliseconds: 20:00 to 21:00 is 3,600,000 ms, and dividing
        // by 3,600,000 gives 1 hour.
        assertEquals(1, (reminder.getLongExtra("endTime", 0) - reminder.getLongExtra("beginTime", 0)) / 3600000);
    }

    /** The stand-in's account page on an own copy of the data, whose agreement has its own words. */
    @Test
    public void offerIsAskedUntilAccepted() throws Exception {
        // A server of its own whose agreement page has its heading changed, so the text seen below
        // can only have come from this copy.
        BackendServer own = BackendServer.start(0, AppProcess.changedData("offer-data",
                "xml/agreement.html", "<h3>User agreement</h3>", "<h3>Terms of our own</h3>"));
        try {
            // Points the app's account page at the own server before the home is built.
            ApplicationBase.setAccountXmlUrl(own.getBaseUrl() + "xml/account.xml");
            String offer = own.getBaseUrl() + "xml/agreement.html";
            TvMainActivity2D home = Robolectric.buildActivity(TvMainActivity2D.class).setup().get();
            ShadowActivity shadow = shadowOf(home);
            // Waits until the home launches an activity for a result: the agreement screen.
            LegacyPages.waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
            ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
            assertNotNull(asked);
            // The agreement's text comes in EXTRA_TEXT and must carry the changed heading.
            assertTrue(asked.intent.getStringExtra(Intent.EXTRA_TEXT).contains("Terms of our own"));

            OfferActivity activity = Robolectric.buildActivity(OfferActivity.class, asked.intent).setup().get();
            // button1 accepts; the screen answers RESULT_OK and records acceptance under the
            // agreement's URL.
            activity.findViewById(android.R.id.button1).performClick();
            assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertTrue(ApplicationBase.getInstance().isOfferAccepted(offer));
            // A second agreement screen built from the same intent finishes at once, since the
            // offer is already accepted.
            assertTrue(Robolectric.buildActivity(OfferActivity.class, asked.intent).setup().get().isFinishing());
        } finally {
            // In finally, so the own server stops even on failure.
            own.stop();
        }
    }
}
