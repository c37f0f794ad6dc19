package com.talnemex.v3.items;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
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

import java.time.Duration;

import static com.talnemex.viewmodel.SearchWidgetTest.page;
import static com.talnemex.viewmodel.SearchWidgetTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 20: a promo banner opens its page: a web address through ".handle_web_target" (as WebViewActivity does), an
 * app link through the deep link handler.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerItemTest {
    @ClassRule
    public static final AppProcess BACKEND = AppProcess.withBackend();
    @Rule
    public final AppProcess mProcess = new AppProcess();
    private final Application mApp = RuntimeEnvironment.getApplication();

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
        pager.setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idle();
        View view = find(pager, TextView.class, title);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The web address the next started chooser offers to open. */
    private String chosenWebPage() {
        Intent chooser = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    @Test
    public void bannersOpenWebPageAndAppPage() {
        ActivityController<MainPlayerActivity> main = Robolectric.buildActivity(MainPlayerActivity.class,
                new Intent(mApp, MainPlayerActivity.class)).setup();
        waitFor(() -> page(main.get()) instanceof PromoPageFragment && find(page(main.get()).getView(), ViewPager.class, null) != null);
        String premium = BACKEND.server().getBaseUrl() + "web/premium.html";

        clickBanner(main.get(), 2, "All channels in one package");
        assertEquals(premium, chosenWebPage());

        Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", premium)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(premium, chosenWebPage());

        clickBanner(main.get(), 0, "Night Shift");
        main.newIntent(shadowOf(mApp).getNextStartedActivity());
        waitFor(() -> main.get().getSupportFragmentManager().findFragmentById(R.id.details_container) instanceof MovieDetailsFragment);
        assertEquals("Night Shift", main.get().getPlayerContent().getMainContent().getName());
    }
}
