/*
 * Robolectric tests that start MainPlayerActivity against a local backend server and check what it
 * shows: the promo page and a drawer menu in server order, a stub page when the server has no
 * pages or cannot be reached, a movie details overlay, and resuming playback on the main page. The
 * helpers read state from the live activity: the fragment in each container, the NavigationView
 * menu, and the PlayerController held by the layout's data binding. Pages and menu load off the
 * main thread, so tests poll with waitFor until the expected state appears. Tests that point
 * ApiClient at another server restore the shared backend's URL in finally, so later tests in the
 * class reach it again.
 */
package com.talnemex.activity;

import android.app.Application;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradanor.AppProcess;
import com.talnemex.api.Api;
import com.talnemex.api.ApiAuth;
import com.talnemex.api.ApiClient;
import com.talnemex.app.Page;
import com.talnemex.data.ChannelData;
import com.talnemex.pagemanager.PageManager;
import com.talnemex.smartphone.R;
import com.talnemex.smartphone.databinding.ActivityMainPlayerBinding;
import com.talnemex.textdrawable.TextDrawable;
import com.talnemex.utils.PageUtil;
import com.talnemex.v3.fragment.CollectionsPageFragment;
import com.talnemex.v3.fragment.MovieDetailsFragment;
import com.talnemex.v3.fragment.MoviesPageFragment;
import com.talnemex.v3.fragment.PromoPageFragment;
import com.talnemex.v3.fragment.StubPageFragment;
import com.talnemex.viewmodel.player.PlayerController;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main activity as the splash starts it, its drawer menu from the server's pages, the page
 * container, the stub page and RESUME_MAIN.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPlayerActivityTest {
    /**
     * One backend serves the whole class; the details test later expects the movie name "Night
     * Watch", which depends on the movies.json arguments given here.
     */
    @ClassRule
    public static final AppProcess BACKEND = AppProcess.withBackend("shell-data", "movies.json",
            "\"name\": \"Night Shift\"", "\"name\": \"Night Watch\"");
    /**
     * A separate AppProcess rule wraps each single test, beside the class-wide backend.
     */
    @Rule
    public final AppProcess mProcess = new AppProcess();
    private final Application mApp = RuntimeEnvironment.getApplication();

    /**
     * Builds the activity from an explicit intent and runs setup (create, start, resume, visible);
     * pages and menu are usually still loading when it returns.
     */
    private MainPlayerActivity start() {
        return Robolectric.buildActivity(MainPlayerActivity.class, new Intent(mApp, MainPlayerActivity.class))
                .setup().get();
    }

    /**
     * Each pass sleeps 20 ms, then idles the main looper so callbacks posted by background loads
     * run; once 20000 ms have passed with the condition still false, the assertion fails with
     * "timed out".
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        final long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Fragment page(MainPlayerActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.page_container);
    }

    private static PlayerController player(MainPlayerActivity activity) {
        // The first child of the content view is the root of the data-bound layout; its
        // ActivityMainPlayerBinding exposes the PlayerController as its player variable.
        return DataBindingUtil.<ActivityMainPlayerBinding>getBinding(
                ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getPlayer();
    }

    private static Menu menu(MainPlayerActivity activity) {
        // The menu fragment's root view is the NavigationView, so its menu holds the drawer
        // entries.
        return ((android.support.design.widget.NavigationView) activity.getSupportFragmentManager()
                .findFragmentById(R.id.menu_fragment).getView()).getMenu();
    }

    /**
     * Keeps the titles of visible items only, in menu order, so hidden entries count neither in
     * the order check nor in the stub page's empty check.
     */
    private static List<String> visibleEntries(Menu menu) {
        final List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) titles.add(menu.getItem(i).getTitle().toString());
        }
        return titles;
    }

    /**
     * Returns the first item whose title matches exactly; a missing title fails the test with that
     * title as the message.
     */
    private static MenuItem entry(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(menu.getItem(i).getTitle().toString())) return menu.getItem(i);
        }
        throw new AssertionError(title);
    }

    @Test
    public void startShowsMainPageAndMenuInServerOrder() throws Exception {
        final MainPlayerActivity activity = start();
        // The page and the menu fill separately, so the test waits for both: the promo fragment
        // and a menu with more than one item.
        waitFor(() -> page(activity) instanceof PromoPageFragment && menu(activity).size() > 1);
        assertEquals(Page.PROMO, page(activity).getTag());
        final Menu menu = menu(activity);
        // Titles must match the server's page order exactly; comparing lists also catches extra or
        // missing entries.
        assertEquals(Arrays.asList("Home", "TV channels", "TV guide", "Movies", "Series", "Kids"), visibleEntries(menu));

        // built-in icons for known uids, a letter icon for the others
        final Drawable promo = mApp.getResources().getDrawable(R.drawable.ic_menu_promo);
        // getDrawable gives new instances that share a constant state, so comparing states shows
        // that Home uses the built-in promo icon.
        assertSame(promo.getConstantState(), entry(menu, "Home").getIcon().getConstantState());
        assertNotSame(promo.getConstantState(), entry(menu, "Movies").getIcon().getConstantState());
        assertFalse(entry(menu, "Movies").getIcon() instanceof TextDrawable);
        assertTrue(entry(menu, "Kids").getIcon() instanceof TextDrawable);

        // choosing entries shows their pages in the page container
        menu.performIdentifierAction(entry(menu, "Movies").getItemId(), 0);
        // Idling the looper lets the fragment transaction from the menu action run before the
        // container is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(activity) instanceof MoviesPageFragment);
        assertEquals(Page.MOVIES, page(activity).getTag());
        assertTrue(entry(menu, "Movies").isChecked());
        menu.performIdentifierAction(entry(menu, "Kids").getItemId(), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(activity) instanceof CollectionsPageFragment);
        // Collection pages are tagged with the COLLECTIONS_PAGE prefix followed by the page's
        // suffix, here "kids".
        assertEquals(Page.COLLECTIONS_PAGE + "kids", page(activity).getTag());
        // Switching pages from the menu adds nothing to the back stack.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void stubPageWhenServerHasNoPages() throws Exception {
        // Copies the backend data, replaces pages.json with an empty array, and serves that copy
        // from a second server on a free port (port 0).
        final File data = AppProcess.changedData("no-pages-data");
        Files.write(new File(data, "pages.json").toPath(), "[]".getBytes());
        final BackendServer empty = BackendServer.start(0, data);
        ApiClient.setBaseUrl(empty.getBaseUrl());
        try {
            assertStubPage(start());
        } finally {
            ApiClient.setBaseUrl(BACKEND.server().getBaseUrl());
            empty.stop();
        }
    }

    @Test
    public void stubPageWhenServerIsDownPastRetries() throws Exception {
        // Starting and at once stopping a server gives a base URL on a port where nothing answers.
        final BackendServer down = BackendServer.start(0);
        down.stop();
        ApiClient.setBaseUrl(down.getBaseUrl());
        try {
            final long started = System.currentTimeMillis();
            // The start time measures how long the activity takes to give up, which the next
            // assertion checks against 3000 ms.
            assertStubPage(start());
            // three retries a second apart before giving up
            assertTrue(System.currentTimeMillis() - started >= 3000);
        } finally {
            ApiClient.setBaseUrl(BACKEND.server().getBaseUrl());
        }
    }

    /** A movie's details cover the page while they show and go with the player's content (Back). */
    @Test
    public void movieDetailsCoverThePageAndGoWithTheContent() throws Exception {
        final MainPlayerActivity activity = start();
        waitFor(() -> page(activity) instanceof PromoPageFragment);
        final Bundle args = new Bundle();
        // Loads the movie synchronously through Api and passes its data as the "item" argument of
        // the details page.
        args.putParcelable("item", new Api().getMovie("m-night-shift").toBlocking().first().getData());
        PageManager.getInstance().showPage(activity, Page.MOVIE_DETAILS, args);
        // Waits for both the fragment and its view, since the background check below needs the
        // view.
        waitFor(() -> details(activity) instanceof MovieDetailsFragment && details(activity).getView() != null);
        assertEquals("Night Watch", activity.getPlayerContent().getMainContent().getName());
        // An alpha of 255 means the details background is fully opaque, so it covers the page
        // beneath.
        assertEquals(255, Color.alpha(((ColorDrawable) details(activity).getView().getBackground()).getColor()));

        // Back closes the details along with the content; the container must then be empty.
        activity.onBackPressed();
        waitFor(() -> details(activity) == null);
        // Switching to another page afterwards must not bring the details back.
        menu(activity).performIdentifierAction(entry(menu(activity), "Movies").getItemId(), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(activity) instanceof MoviesPageFragment);
        assertNull(details(activity));
    }

    private static Fragment details(MainPlayerActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.details_container);
    }

    /**
     * Waits for any page, then requires the stub fragment whose first child shows the no_content
     * text, and a menu with no visible entries.
     */
    private void assertStubPage(MainPlayerActivity activity) throws Exception {
        waitFor(() -> page(activity) != null);
        assertTrue(page(activity) instanceof StubPageFragment);
        assertEquals(mApp.getString(R.string.no_content),
                ((TextView) ((ViewGroup) page(activity).getView()).getChildAt(0)).getText().toString());
        assertEquals(0, visibleEntries(menu(activity)).size());
    }

    @Test
    public void resumeMainPlaysChosenContent() throws Exception {
        // The user is signed in synchronously before the activity starts.
        new ApiAuth().authorizeUser("+989120000002", "watcher456").toBlocking().first();
        final MainPlayerActivity activity = start();
        waitFor(() -> page(activity) instanceof PromoPageFragment);
        final ChannelData channel = new Api().getChannel("ch-news24").toBlocking().first().getData();
        final Bundle args = new Bundle();
        args.putParcelable("item", channel);
        // With force_start false, the channel is loaded into the player without playing, so the
        // player must be ready yet idle.
        args.putBoolean("force_start", false);
        PageManager.getInstance().showPage(activity, Page.CHANNEL_DETAILS, args);
        waitFor(() -> player(activity).getAccessibility().isReadyToPlay());
        assertSame(channel, activity.getPlayerContent().getMainContent());
        assertTrue(player(activity).getState().isIdle());

        // resumeMain starts the chosen content; the player leaves idle while the promo page stays
        // in the container.
        PageUtil.resumeMain();
        waitFor(() -> !player(activity).getState().isIdle());
        assertTrue(page(activity) instanceof PromoPageFragment);
    }
}
