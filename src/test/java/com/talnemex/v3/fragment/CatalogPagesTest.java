/*
 * Robolectric tests that open catalogue pages in MainPlayerActivity against the backend started by
 * the class rule, then check the texts and list sizes the pages lay out. open puts the page name
 * and arguments in the intent, builds the activity and returns the fragment in page_container.
 * waitFor drives the main looper until a condition holds, and texts and rows read the view tree.
 * Tests that need a user sign in through ApiAuth before opening the page. The helpers are public
 * and static because other tests import them; DataListItemsPresenterTest uses waitFor.
 */
package com.talnemex.v3.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.dradanor.AppProcess;
import com.talnemex.activity.MainPlayerActivity;
import com.talnemex.activity.PageContainerActivity;
import com.talnemex.api.Api;
import com.talnemex.api.ApiAuth;
import com.talnemex.app.Page;
import com.talnemex.smartphone.R;
import com.talnemex.utils.PageUtil;
import com.talnemex.v3.contract.ContinueWatchingListItemsPresenter;
import com.talnemex.v3.items.HeaderTitleItem;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each catalogue page opened by its id in the main activity's page container, loading from the
 * backend stand-in. A tall screen lets every row of a page lay out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h3000dp")
public class CatalogPagesTest {
    /**
     * The backend is built once for the whole class, while mProcess below is a separate rule that
     * JUnit applies around every test.
     */
    @ClassRule
    public static final AppProcess BACKEND = AppProcess.withBackend();
    @Rule
    public final AppProcess mProcess = new AppProcess();

    /** Starts the main activity with the page in its intent, as PageManager does from outside the activity. */
    public static Fragment open(String page, Bundle args) {
        // The page and its arguments travel only as intent extras, so the test depends on the
        // activity reading them while it is created.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainPlayerActivity.class)
                .putExtra(PageContainerActivity.EXTRA_PAGE, page).putExtra(PageContainerActivity.EXTRA_PAGE_ARGS, args);
        // setup() takes the activity through create, start and resume, so the page fragment is
        // already in the container when shown reads it.
        return shown(Robolectric.buildActivity(MainPlayerActivity.class, intent).setup().get());
    }

    public static Fragment shown(MainPlayerActivity activity) {
        // Returns whatever fragment fills page_container at the moment of the call, so after a
        // page switch it is the new page and not the one first opened.
        return activity.getSupportFragmentManager().findFragmentById(R.id.page_container);
    }

    /**
     * Checks done before each round. If done is true at once the loop body never runs. Otherwise
     * each round idles the main looper by 50 ms of virtual time and sleeps 20 ms of real time, so
     * main-thread tasks and work on other threads both get a chance to progress.
     */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; !done.call(); Thread.sleep(20)) {
            // Fails with "timed out" once 15000 ms of wall time pass without done returning true.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // This extra 100 ms idle runs even when done was true at once, so work posted after the
        // data arrives is handled before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The visible texts under view, in layout order. */
    public static List<String> texts(View view) {
        // Collects the texts depth first, so a parent's own text comes before its children's, in
        // child-index order. Empty texts are skipped, and a view that is not VISIBLE (invisible or
        // gone) drops its whole subtree.
        List<String> result = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                result.add(((TextView) view).getText().toString());
            }
            // The instanceof test is part of the loop condition, so a plain view runs no rounds.
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                result.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return result;
    }

    /** The item count of the page's first list. */
    public static int rows(Fragment page) {
        return rows(page.getView());
    }

    /**
     * Returns the item count of the first RecyclerView, in depth-first order, whose adapter has
     * items; a list with no adapter counts 0. Because a 0 result lets the search go on, an empty
     * list is passed over for a later one, and 0 means no list with items was found. Lists nested
     * inside a RecyclerView are not searched.
     */
    private static int rows(View view) {
        if (view instanceof RecyclerView) {
            return ((RecyclerView) view).getAdapter() == null ? 0 : ((RecyclerView) view).getAdapter().getItemCount();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            int rows = rows(((ViewGroup) view).getChildAt(i));
            if (rows > 0) return rows;
        }
        return 0;
    }

    private static void signIn(String phone, String password) {
        // Blocks on the login observable and fails the test unless its first value is true.
        assertTrue(new ApiAuth().authorizeUser(phone, password).toBlocking().first());
    }

    @Test
    public void promoShowsBannersSignedInRowsAndCollections() throws Exception {
        signIn("+989120000001", "secret123");
        final Fragment page = open(Page.PROMO, new Bundle());
        // All assertions below read the view tree once "Series to binge" has appeared.
        waitFor(() -> texts(page.getView()).contains("Series to binge"));
        List<String> texts = texts(page.getView());
        assertEquals(6, rows(page));
        // indexOf gives -1 for a missing text, so the 0 <= check proves "Now streaming" is
        // present. Each later index in the chain is greater than a present one, so it is present
        // too, and the chain fixes the order of the sections.
        assertTrue(0 <= texts.indexOf("Now streaming") && texts.indexOf("Now streaming") < texts.indexOf("Continue watching"));
        assertTrue(texts.indexOf("Continue watching") < texts.indexOf("My channels"));
        assertTrue(texts.indexOf("My channels") < texts.indexOf("New movies"));
        assertTrue(texts.containsAll(java.util.Arrays.asList("The Long Road", "Cinema Plus", "Family House")));
    }

    @Test
    public void collectionsPageAndOneCollection() throws Exception {
        Bundle args = new Bundle();
        // The page id goes in the arguments under the key "id".
        args.putString("id", "p-kids");
        final Fragment page = open(Page.COLLECTIONS_PAGE, args);
        waitFor(() -> texts(page.getView()).contains("Series for kids"));
        assertTrue(texts(page.getView()).contains("Channels for kids"));
        // A title shown by other pages must be absent, so only this page's collections are listed.
        assertFalse(texts(page.getView()).contains("New movies"));

        // Opens the first collection of the "p-main" page from outside the fragment. The test then
        // expects a CollectionPageFragment to fill the same activity's container, which shown
        // reads again.
        PageUtil.showCollection(new Api().getCollections("p-main").toBlocking().first().getData().get(0));
        final Fragment collection = shown((MainPlayerActivity) page.getActivity());
        assertTrue(collection instanceof CollectionPageFragment);
        waitFor(() -> rows(collection) == 4);
        assertTrue(texts(collection.getView()).containsAll(java.util.Arrays.asList("Night Shift", "Laughing City")));
    }

    @Test
    public void continueWatchingListHasDateHeaders() throws Exception {
        signIn("+989120000001", "secret123");
        final ContinueWatchingPageFragment page = (ContinueWatchingPageFragment) open(Page.CONTINUE_WATCHING, new Bundle());
        // The presenter fills its items asynchronously, so the test waits until it holds items
        // before taking a snapshot.
        waitFor(() -> !page.getPresenter().isEmpty());
        List<Object> items = page.getPresenter().getItemsSnapshoot();
        assertTrue(items.get(0) instanceof HeaderTitleItem);
        HashSet<String> headers = new HashSet<>();
        int watched = 0;
        for (Object item : items) {
            if (item instanceof HeaderTitleItem) {
                // HashSet.add returns false for a title already seen, so a repeated date header
                // fails this assertion.
                assertTrue(headers.add(((HeaderTitleItem) item).getTitle()));
            } else {
                watched++;
            }
        }
        // a movie and an episode (of Family House) started, one finished movie left out
        assertEquals(2, watched);
        // Headers and watched entries share one adapter, so its count equals the whole snapshot
        // size.
        assertEquals(items.size(), rows(page));
        assertTrue(texts(page.getView()).contains("The Long Road"));
    }

    @Test
    public void movieFilterNarrowsTheListAndStaysWithItsPage() throws Exception {
        final ContentFilterPageFragment movies = (ContentFilterPageFragment) open(Page.MOVIES, new Bundle());
        waitFor(() -> rows(movies) == 5);
        final MainPlayerActivity activity = (MainPlayerActivity) movies.getActivity();
        // The filter button belongs to the activity and not to the fragment's view, and it may
        // appear only after the list has loaded, hence a second wait.
        waitFor(() -> activity.findViewById(R.id.filter) != null);
        activity.findViewById(R.id.filter).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the genre menu item, as a tap on that entry
        // would do.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.genre));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The genre choices may arrive after the dialog opens, so the test waits until a clickable
        // "Drama" entry exists.
        waitFor(() -> clickable(dialog.getWindow().getDecorView(), "Drama") != null);
        clickable(dialog.getWindow().getDecorView(), "Drama").performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming "Drama" narrows the movies from 5 rows to 2.
        waitFor(() -> rows(movies) == 2);
        assertTrue(texts(movies.getView()).containsAll(java.util.Arrays.asList("Genres", "The Long Road", "Night Shift")));

        // Switching to the series page and back checks that the genre filter stays with the movies
        // page: series show no "Genres" text, while movies come back with the 2 filtered rows.
        activity.showPage(Page.SERIALS, new Bundle());
        final Fragment serials = shown(activity);
        waitFor(() -> rows(serials) == 3);
        assertFalse(texts(serials.getView()).contains("Genres"));
        activity.showPage(Page.MOVIES, new Bundle());
        final Fragment again = shown(activity);
        waitFor(() -> rows(again) == 2);
        assertTrue(texts(again.getView()).contains("Genres"));

        ((ContentFilterPageFragment) again).getPresenter().getFilter().getGenresFilter().applyFilters(null);
        waitFor(() -> rows(again) == 5);
    }

    /** The view showing text, or its nearest clickable ancestor. */
    private static View clickable(View view, String text) {
        // Matches the whole text exactly, then climbs to the nearest clickable ancestor. If none
        // is clickable, the topmost view that is still a View is returned.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
            return view;
        }
        // Children are searched in order, and the first match in depth-first order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void seriesPageListsSeries() throws Exception {
        final Fragment page = open(Page.SERIALS, new Bundle());
        waitFor(() -> rows(page) == 3);
        assertTrue(texts(page.getView()).containsAll(java.util.Arrays.asList("Family House", "The Quiet Detective")));
    }

    @Test
    public void channelsPageListsFavouritesFirstWithTheirProgramme() throws Exception {
        signIn("+989120000001", "secret123");
        final Fragment page = open(Page.TV, new Bundle());
        // Waits for both the 6 rows and the "Music Box" text to be laid out before reading the
        // texts.
        waitFor(() -> rows(page) == 6 && texts(page.getView()).contains("Music Box"));
        List<String> texts = texts(page.getView());
        // The same -1 check as in the promo test: "News 24" must be present, and the channel order
        // is News 24, Cinema Plus, Sport One.
        assertTrue(0 <= texts.indexOf("News 24") && texts.indexOf("News 24") < texts.indexOf("Cinema Plus"));
        assertTrue(texts.indexOf("Cinema Plus") < texts.indexOf("Sport One"));
        // each row: the current programme (start time and title), then the channel name
        assertTrue(texts.get(texts.indexOf("Sport One") - 1).matches("\\d{1,2}:\\d{2}.*\\S"));
    }

    /** The system's connectivity broadcasts reach the page, which loads once back online. */
    @Test
    public void offlinePageShowsItsStateAndLoadsOnReconnect() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored, and is then set to null so the
        // page opens with no active network.
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        final Fragment page = open(Page.MOVIES, new Bundle());
        // With no network, the page shows its empty text and no list items.
        waitFor(() -> texts(page.getView()).contains("Nothing here yet"));
        assertEquals(0, rows(page));

        shadowOf(manager).setActiveNetworkInfo(network);
        // After the network is restored, the connectivity broadcast is sent through the
        // application. The test then expects the page to load all 5 movies and drop the empty
        // text.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> rows(page) == 5);
        assertFalse(texts(page.getView()).contains("Nothing here yet"));
    }
}
