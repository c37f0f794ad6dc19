/*
 * Tests the app's XML page engine end to end under Robolectric, against a class-level backend that
 * serves XML pages, including an account variant whose action plays a film. Each test triggers the
 * engine with a local broadcast such as ".request_account" or ".page_send_url", then uses await to
 * run the main looper until the app caches an account, starts an activity or broadcasts a reply.
 * Page replies arrive in two ways: as local broadcasts, or as global broadcasts carrying the
 * app-name category. Two pieces of state are shared across tests: the AccountCacher singleton and
 * the account URL in ApplicationBase. Tests that change that URL restore it in a finally block so
 * later tests read the default account.
 */
package com.talnemex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

import com.dradanor.AppProcess;
import com.dradanor.SplashScreenActivity;
import com.talnemex.R;
import com.talnemex.activity.MainPlayerActivity;
import com.talnemex.app.recievers.AccountCacher;
import com.talnemex.app.recievers.CastsProviderService;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.parcelables.Action;
import com.talnemex.tv.market.items.Cast;
import com.talnemex.tv.market.items.MarketSubscription;
import com.talnemex.tv.market.items.interfaces.ItemUi;
import com.talnemex.tv.market.items.Stream;
import com.talnemex.utils.FeaturesUtil;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.BackendServer;

/**
 * The legacy XML page engine wired at process start, against the stand-in's XML documents.
 */
@RunWith(RobolectricTestRunner.class)
public class XmlExchangeManagerTest {
    /**
     * Built once per class. changedData derives "account_film.xml" from "account.xml" by text
     * replacement: the closing user_channels tag gets an actions block appended, with one
     * play_video action for "deep-blue" in category films.
     */
    @ClassRule
    public static final AppProcess BACKEND = AppProcess.withBackend(LegacyPages.changedData("film-data", "xml/account.xml",
            "xml/account_film.xml", "</user_channels>", "</user_channels><actions><action type='play_video' category_id='films' video_id='deep-blue'/></actions>"));
    @Rule
    public final AppProcess mProcess = new AppProcess();
    private final Application mApp = RuntimeEnvironment.getApplication();

    /**
     * Polls for up to 10 seconds of wall-clock time. Each round advances the main looper by 20 ms
     * of fake time so posted and delayed work runs, then calls value and returns the first
     * non-null result. Between rounds it sleeps 20 ms of real time so background work can
     * progress. Because null means "not yet", a callable whose real answer is null always ends in
     * the "timed out" AssertionError.
     */
    static <T> T await(Callable<T> value) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            T result = value.call();
            if (result != null) {
                return result;
            }
        }
        throw new AssertionError("timed out");
    }

    private void sendLocal(Intent intent) {
        LocalBroadcastManager.getInstance(mApp).sendBroadcast(intent);
    }

    /**
     * Absolute address of an XML page on the backend, for example the base URL followed by
     * "xml/account.xml"; tests compare app output against these strings.
     */
    private String xml(String name) {
        return BACKEND.server().getBaseUrl() + "xml/" + name;
    }

    /** Records the app's ordered page broadcasts of one action. */
    private List<Intent> pages(String action) {
        // The list is filled on the main looper as broadcasts are delivered, so read it only
        // through await or after idling.
        final List<Intent> pages = new ArrayList<>();
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(mApp.getString(R.string.app_name));
        // Registered with the application context rather than LocalBroadcastManager, because these
        // page broadcasts go through the global broadcast path with the app_name category.
        mApp.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                pages.add(intent);
            }
        }, filter);
        return pages;
    }

    /**
     * Most tests call this first: it loads the account so that channels, the programme address and
     * actions can be resolved, and it returns the cached account bundle.
     */
    private Bundle requestAccount() throws Exception {
        sendLocal(new Intent(".request_account"));
        return await(() -> AccountCacher.getInstance().getCachedAccount());
    }

    @Test
    public void accountRequestFetchesCachesAndOpensMain() throws Exception {
        Bundle account = requestAccount();
        // The account bundle's "items" holds the channel list. "chHash" maps a channel id to its
        // index in that list, so looking up "sport" yields the index of the item named "Sport
        // One".
        List<ItemUi> items = account.getParcelableArrayList("items");
        assertEquals(4, items.size());
        assertEquals("Sport One", items.get(account.getBundle("chHash").getInt("sport")).getName());
        // "cast" is the programme address template; the app substitutes the channel into the
        // $CHANNELID placeholder later.
        assertTrue(account.getString("cast").startsWith(xml("broadcasts.xml?channel=$CHANNELID")));
        assertEquals(account, ApplicationInit.getAccount());
        // The parcel cache is keyed by request URL and stores the page bundle together with the
        // intent filter it was broadcast under.
        Bundle cached = com.talnemex.app.Application.getInstance_2().getParcelCache().getByUrl(xml("account.xml"));
        assertEquals(".page_account", cached.getString("intentFilter"));
        Intent main = await(() -> shadowOf(mApp).getNextStartedActivity());
        assertEquals(MainPlayerActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void accountActionPlaysItsChannel() throws Exception {
        // account_play.xml carries an action that plays a channel. The engine therefore starts
        // PlayerActivity with the ".page_streams" action and the channel's streams inside the
        // "bundle" extra.
        sendLocal(new Intent(".page_send_url").putExtra("url", xml("account_play.xml")));
        Intent player = await(() -> shadowOf(mApp).getNextStartedActivity());
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(".page_streams", player.getAction());
        ArrayList<Stream> streams = player.getBundleExtra("bundle").getParcelableArrayList("streams");
        assertEquals(BACKEND.server().getBaseUrl() + "media/sport.mp4", streams.get(0).mHref);
    }

    /** The app started as a new user starts it, on an account whose action plays a film (the account is put back after). */
    private void startOnTheFilmAccount() throws Exception {
        // Points the account request at the film variant and launches the splash with the launcher
        // intent, as a fresh start would. It waits until the account is cached. The finally block
        // puts the default account URL back even if the wait times out.
        ApplicationBase.setAccountXmlUrl(xml("account_film.xml"));
        try {
            FeaturesUtil.get(mApp).setNewFeaturesSeen();
            Robolectric.buildActivity(SplashScreenActivity.class, mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName())).setup();
            await(() -> AccountCacher.getInstance().getCachedAccount());
        } finally {
            ApplicationBase.setAccountXmlUrl(xml("account.xml"));
        }
    }

    @Test
    public void filmActionAtStartPlaysTheFilmUnderItsTitle() throws Exception {
        startOnTheFilmAccount();
        // Other activities such as MainPlayerActivity may start first. Non-player intents are
        // dropped, so polling continues until the PlayerActivity intent appears.
        Intent intent = await(() -> {
            Intent next = shadowOf(mApp).getNextStartedActivity();
            return next == null || PlayerActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        // The title is set asynchronously after setup, so it is awaited rather than read once.
        assertEquals("Deep Blue", await(() -> "Deep Blue".equals(player.getTitle().toString()) ? "Deep Blue" : null));
    }

    @Test
    public void openSubscriptionActionOpensTheStorePage() throws Exception {
        requestAccount();
        // Discards the MainPlayerActivity start caused by the account load, so the next started
        // activity is the one the action opens.
        shadowOf(mApp).clearNextStartedActivities();
        sendLocal(new Intent(Action.INTENT_FILTER_ACTION).putExtra(Action.KEY_ACTION, new Action(12, "premium", null, 0)));
        Intent market = await(() -> shadowOf(mApp).getNextStartedActivity());
        assertEquals(TvMarketActivity.class.getName(), market.getComponent().getClassName());
        MarketSubscription subscription = market.getBundleExtra("bundle").getParcelable("subscription");
        assertEquals("Premium", subscription.mName);
    }

    /** On an account that lists a channel twice, an action playing that channel by its id plays that channel. */
    @Test
    public void aChannelListedTwiceIsPlayedByItsId() throws Exception {
        // Inserted before the cinema channel, this element makes the served account list "sport"
        // twice.
        String sportAgain = "<channel id=\"sport\"><name>Sport One</name><streams href=\"streams/sport.xml\"/></channel>";
        BackendServer own = BackendServer.start(0, AppProcess.changedData("twice-data", "xml/account.xml",
                "<channel id=\"cinema\">", sportAgain + "<channel id=\"cinema\">"));
        try {
            ApplicationBase.setAccountXmlUrl(own.getBaseUrl() + "xml/account.xml");
            requestAccount();
            // The action names the channel by its id "sport". The expected stream URL is under
            // this second server's base URL, which proves the channel came from this account.
            sendLocal(new Intent(Action.INTENT_FILTER_ACTION).putExtra(Action.KEY_ACTION, new Action(0, "sport", null, 0)));
            Intent player = await(() -> {
                Intent next = shadowOf(mApp).getNextStartedActivity();
                return next == null || PlayerActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
            });
            ArrayList<Stream> streams = player.getBundleExtra("bundle").getParcelableArrayList("streams");
            assertEquals(own.getBaseUrl() + "media/sport.mp4", streams.get(0).mHref);
        } finally {
            ApplicationBase.setAccountXmlUrl(xml("account.xml"));
            own.stop();
        }
    }

    @Test
    public void castsRequestIsAnsweredThenServedFromTheCache() throws Exception {
        requestAccount();
        final List<Intent> replies = new ArrayList<>();
        LocalBroadcastManager.getInstance(mApp).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                replies.add(intent);
            }
        }, new IntentFilter(CastsProviderService.ACTION_SEND_CASTS));
        // Asks for the programme of channel "news"; the reply arrives as a local ACTION_SEND_CASTS
        // broadcast collected in replies.
        Intent request = new Intent(CastsProviderService.ACTION_REQUEST_CASTS)
                .putExtra(CastsProviderService.INTENT_KEY_CHANNEL_ID, "news").putExtra(CastsProviderService.INTENT_KEY_TAG, "news");
        // The programme cache reads the clock through android.text.format.Time: set the host clock to the real time.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        sendLocal(request);
        Intent reply = await(() -> replies.isEmpty() ? null : replies.get(0));
        ArrayList<Cast> casts = reply.getParcelableArrayListExtra(CastsProviderService.KEY_CASTS);
        assertEquals(5, casts.size());
        // Of the 5 programmes, index 2 is the current one and is about halfway through (0.5 within
        // 0.05).
        assertEquals(2, reply.getIntExtra(CastsProviderService.KEY_SELECTED_CAST_INDEX, -1));
        assertEquals(0.5f, reply.getFloatExtra(CastsProviderService.KEY_PROGRESS_FLOAT, -1), 0.05f);

        // The second identical request is followed only by idle(), which runs queued main-thread
        // work without waiting for real time. The second reply therefore has to come from the
        // programme cache with no fresh download.
        sendLocal(request);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, replies.size());
    }

    /** An account that carries actions (here from the start) still gives the programme address. */
    @Test
    public void castsAreAnsweredAfterAnAccountWithActions() throws Exception {
        // The listener is set up before the app starts, so replies are collected from the first
        // request on.
        List<Intent> replies = LegacyPages.received(CastsProviderService.ACTION_SEND_CASTS);
        startOnTheFilmAccount();
        // Same host clock alignment as in the previous test, needed before the programme cache
        // computes the current programme.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        sendLocal(new Intent(CastsProviderService.ACTION_REQUEST_CASTS).putExtra(CastsProviderService.INTENT_KEY_CHANNEL_ID, "sport")
                .putExtra(CastsProviderService.INTENT_KEY_TAG, "sport"));
        assertEquals(5, await(() -> replies.isEmpty() ? null : replies.get(0)).getParcelableArrayListExtra(CastsProviderService.KEY_CASTS).size());
    }

    @Test
    public void unreadablePagesReportTheEngineError() throws Exception {
        List<Intent> messages = pages(".page_message");
        // weather.xml is a page the engine cannot parse. It answers on ".page_message" with the
        // engine's error text and the "cannot open channel" message.
        sendLocal(new Intent(".page_send_url").putExtra("url", xml("weather.xml")));
        Bundle failure = await(() -> messages.isEmpty() ? null : messages.get(0)).getBundleExtra("bundle");
        assertEquals("Can`t parse page", failure.getString("error"));
        assertEquals(mApp.getString(R.string.cannot_open_channel), failure.getString("message"));

        // A page the server does not have yields an HTTP 404 error. It is awaited as the second
        // message, since the first one stays in the list.
        sendLocal(new Intent(".page_send_url").putExtra("url", xml("missing.xml")));
        assertEquals("HTTP status code 404", await(() -> messages.size() < 2 ? null : messages.get(1)).getBundleExtra("bundle").getString("error"));
    }
}
