/*
 * Tests that external links open content in a running MainPlayerActivity. startMain builds the
 * main activity and waits until its promo page shows. open builds a link-handling activity from a
 * link intent, asserts it finishes immediately, and delivers the MainPlayerActivity intent it
 * started to the running main activity through newIntent. Three entry activities are covered:
 * custom-scheme links, https links, and calendar events whose "customAppUri" extra holds a
 * custom-scheme link. Results are read from the details container, the main content's name, the
 * current page, or the item loader's loading flag.
 */
package com.talnemex.deeplink;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.dradanor.AppProcess;
import com.talnemex.activity.MainPlayerActivity;
import com.talnemex.content.IContent;
import com.talnemex.smartphone.R;
import com.talnemex.smartphone.databinding.ActivityMainPlayerBinding;
import com.talnemex.v3.fragment.ChannelDetailsFragment;
import com.talnemex.v3.fragment.CollectionsPageFragment;
import com.talnemex.v3.fragment.MovieDetailsFragment;
import com.talnemex.v3.fragment.PromoPageFragment;
import com.talnemex.v3.fragment.SeriesDetailsFragment;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.talnemex.viewmodel.SearchWidgetTest.page;
import static com.talnemex.viewmodel.SearchWidgetTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Links from outside (custom scheme, web host, calendar) open a channel, a movie, a series or a
 * catalogue page in the running main activity; unknown ones leave it on its page.
 */
@RunWith(RobolectricTestRunner.class)
public class DeeplinkTest {
    @ClassRule
    public static final AppProcess BACKEND = AppProcess.withBackend();
    @Rule
    public final AppProcess mProcess = new AppProcess();
    private final Application mApp = RuntimeEnvironment.getApplication();

    /**
     * Every test starts from the promo page, which is also the page unknown links must leave in
     * place.
     */
    private ActivityController<MainPlayerActivity> startMain() {
        ActivityController<MainPlayerActivity> main = Robolectric.buildActivity(MainPlayerActivity.class,
                new Intent(mApp, MainPlayerActivity.class)).setup();
        waitFor(() -> page(main.get()) instanceof PromoPageFragment);
        return main;
    }

    /** Starts the link activity as Android would and hands what it starts to the running main activity. */
    private void open(ActivityController<MainPlayerActivity> main, Class<? extends Activity> type, Intent link) {
        Activity activity = Robolectric.buildActivity(type, link).setup().get();
        assertTrue(activity.isFinishing());
        // The link activity must start the main activity; any other target fails here.
        Intent started = shadowOf(mApp).getNextStartedActivity();
        assertEquals(MainPlayerActivity.class.getName(), started.getComponent().getClassName());
        main.newIntent(started);
    }

    private static Intent view(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    /**
     * Null until a details page has been shown.
     */
    private static Fragment details(MainPlayerActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.details_container);
    }

    private static String name(MainPlayerActivity activity) {
        IContent content = activity.getPlayerContent().getMainContent();
        // Null when no main content has been chosen yet.
        return content == null ? null : content.getName();
    }

    private static boolean loading(MainPlayerActivity activity) {
        // The loading flag is reached through the data binding attached to the search view.
        ActivityMainPlayerBinding binding = DataBindingUtil.findBinding(activity.findViewById(R.id.search_view));
        return binding.getItemLoader().isLoading().get();
    }

    @Test
    public void linksOpenChannelMovieAndSeries() {
        ActivityController<MainPlayerActivity> main = startMain();
        MainPlayerActivity activity = main.get();

        open(main, DeeplinkStartActivity.class, view("dradanor://channels/no-such-channel"));
        // An unknown channel id is only known to be unknown once loading ends, so the test waits
        // for that before checking nothing opened.
        waitFor(() -> !loading(main.get()));
        assertNull(details(activity));
        assertTrue(page(activity) instanceof PromoPageFragment);

        // An unknown link kind is checked at once, without waiting for loading.
        open(main, DeeplinkStartActivity.class, view("dradanor://no-such-kind/sport-one"));
        assertNull(details(activity));
        assertTrue(page(activity) instanceof PromoPageFragment);

        open(main, DeeplinkStartActivity.class, view("dradanor://channels/sport-one"));
        waitFor(() -> details(activity) instanceof ChannelDetailsFragment);
        assertEquals("Sport One", name(activity));

        // https links are handled by their own entry activity; the path has the same kind/slug
        // form as custom-scheme links.
        open(main, DeeplinkHttpStartActivity.class, view("https://127.0.0.1/movies/night-shift"));
        waitFor(() -> details(activity) instanceof MovieDetailsFragment);
        assertEquals("Night Shift", name(activity));

        // The calendar entry activity reads the link from the event's "customAppUri" extra.
        open(main, DeeplinkCalendarStartActivity.class, new Intent("android.provider.calendar.action.HANDLE_CUSTOM_EVENT")
                .putExtra("customAppUri", "dradanor://series/family-house"));
        waitFor(() -> details(activity) instanceof SeriesDetailsFragment);
        assertEquals("Family House", name(activity));
    }

    @Test
    public void pageLinkOpensCatalogPageBySlug() {
        ActivityController<MainPlayerActivity> main = startMain();
        open(main, DeeplinkStartActivity.class, view("dradanor://page/no-such-page"));
        // An unknown page slug leaves the promo page in place once loading ends.
        waitFor(() -> !loading(main.get()));
        assertTrue(page(main.get()) instanceof PromoPageFragment);

        // A known slug opens the collections page, and the activity title takes the page name
        // "Kids".
        open(main, DeeplinkStartActivity.class, view("dradanor://page/kids"));
        waitFor(() -> page(main.get()) instanceof CollectionsPageFragment);
        assertEquals("Kids", main.get().getTitle().toString());
    }
}
