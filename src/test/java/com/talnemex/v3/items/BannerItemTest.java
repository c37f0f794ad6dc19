/*
 * Robolectric test of the promo banners on the main activity's start page. The class rule supplies
 * banner data with two web page addresses. clickBanner moves the ViewPager to a banner, finds its
 * title and taps the nearest ancestor with a click listener. shownWebPage checks that no activity
 * was started and returns the address loaded in the web view of the latest alert dialog. The page
 * and waitFor helpers come from SearchWidgetTest.
 */
package com.talnemex.v3.items;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dradanor.AppProcess;
import com.talnemex.activity.MainPlayerActivity;
import com.talnemex.activity.WebViewActivity;
import com.talnemex.smartphone.R;
import com.talnemex.v3.fragment.MovieDetailsFragment;
import com.talnemex.v3.fragment.PromoPageFragment;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static com.talnemex.viewmodel.SearchWidgetTest.page;
import static com.talnemex.viewmodel.SearchWidgetTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A promo banner opens its page: a web address through ".handle_web_target" (as WebViewActivity does) in
 * the app's web view, an app link through the deep link handler.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerItemTest {
    @ClassRule
    public static final AppProcess BACKEND = AppProcess.withBackend("banner-data", "banners.json",
            "${host}/web/premium.html", "${host}/web/weekly-offer.html");
    @Rule
    public final AppProcess mProcess = new AppProcess();
    private final Application mApp = RuntimeEnvironment.getApplication();

    /**
     * Depth-first search for the first view of type. When text is given, the view is cast to
     * TextView, so type must then be TextView or a subclass.
     */
    private static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void clickBanner(MainPlayerActivity activity, int index, String title) {
        ViewPager pager = (ViewPager) find(page(activity).getView(), ViewPager.class, null);
        // Moves to the banner without smooth scrolling and then idles, so the pager has created
        // that banner's views before the title is searched inside the pager.
        pager.setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idle();
        View view = find(pager, TextView.class, title);
        // Climbs from the title to the first ancestor with a click listener, which handles the
        // banner tap.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // One second of idle lets the click's work, including any dialog or started activity,
        // happen before the caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The web address the app's web view shows (no activity is started for it). */
    private String shownWebPage() {
        // getNextStartedActivity also removes the intent it returns, so asserting null both proves
        // nothing was started and leaves the queue empty.
        assertNull(shadowOf(mApp).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return shadowOf((WebView) dialog.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void bannersOpenWebPageAndAppPage() {
        ActivityController<MainPlayerActivity> main = Robolectric.buildActivity(MainPlayerActivity.class,
                new Intent(mApp, MainPlayerActivity.class)).setup();
        waitFor(() -> page(main.get()) instanceof PromoPageFragment && find(page(main.get()).getView(), ViewPager.class, null) != null);
        // The expected address is built from the test server's base URL, matching the second
        // address in the banner data.
        String offer = BACKEND.server().getBaseUrl() + "web/weekly-offer.html";
        // No installed activity handles this address, so it can only be shown in the app's own web
        // view.
        assertTrue(mApp.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse(offer)), 0).isEmpty());

        // The banner at index 2 carries the web address.
        clickBanner(main.get(), 2, "All channels in one package");
        assertEquals(offer, shownWebPage());

        // Only create() runs; WebViewActivity given the same url is expected to show it through
        // the same dialog and start nothing.
        Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", offer)).create();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(offer, shownWebPage());

        // The banner at index 0 is the app link for a movie.
        clickBanner(main.get(), 0, "Night Shift");
        // The intent the banner started is delivered back to the running main activity as a new
        // intent, which is expected to open the movie details.
        main.newIntent(shadowOf(mApp).getNextStartedActivity());
        waitFor(() -> main.get().getSupportFragmentManager().findFragmentById(R.id.details_container) instanceof MovieDetailsFragment);
        assertEquals("Night Shift", main.get().getPlayerContent().getMainContent().getName());
    }
}
