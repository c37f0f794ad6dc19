/*
 * Robolectric tests of the product details screen, reached two ways. From the signed-in user's
 * subscriptions list, the subscription is cancelled and the package's channels are listed. From a
 * movie's details, a guest sees plans and content but no subscription. The class rule starts a
 * backend with paid data built by AppProcess.paidData. Each test taps through the real screens,
 * takes each started intent from the application's shadow and builds the next activity from it.
 * The product screen's state is read from the ProductDetailsView bound to its layout.
 */
package com.talnemex.v3.fragment;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradanor.AppProcess;
import com.talnemex.activity.MainPlayerActivity;
import com.talnemex.api.Api;
import com.talnemex.api.ApiAuth;
import com.talnemex.app.Page;
import com.talnemex.pagemanager.PageManager;
import com.talnemex.smartphone.R;
import com.talnemex.smartphone.databinding.ActivityProductDetailsBinding;
import com.talnemex.v3.activity.ChannelsByProductActivity;
import com.talnemex.v3.activity.ProductDetailsActivity;
import com.talnemex.v3.items.PlanItem;
import com.talnemex.v3.items.ProductContentSectionItem;
import com.talnemex.v3.items.ProductContentSectionType;
import com.talnemex.v3.items.SubscriptionItem;
import com.talnemex.v3.view.ProductDetailsView;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static com.dradanor.AppProcess.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * My subscriptions lists the user's subscription; its product page shows the package
 * content, cancels the subscription and lists the package's channels.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionsPageFragmentTest {
    @ClassRule
    public static final AppProcess BACKEND = AppProcess.withBackend(AppProcess.paidData("products-data", "products.json",
            "\"movies\": [], \"series\": [\"s-blue-planet-kids\"]", "\"movies\": [\"m-laughing-city\"], \"series\": [\"s-blue-planet-kids\"]"));
    @Rule
    public final AppProcess mProcess = new AppProcess();
    /**
     * Activities started during a test are recorded on this application's shadow, which the tests
     * read for the next intent.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();

    /**
     * Joins the text of every TextView depth first, each followed by a newline. Unlike the
     * catalogue test's texts, it ignores visibility and keeps empty texts, which add a bare
     * newline.
     */
    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) all.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /**
     * Returns the deepest view with a click listener whose first collected text is exactly text.
     * Children are checked after the view itself and replace it, and the last matching child wins.
     * The trailing newline makes "Premium" fail to match a row starting with "Premium Plus".
     */
    private static View row(View view, String text) {
        View found = view.hasOnClickListeners() && texts(view).startsWith(text + "\n") ? view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = row(((ViewGroup) view).getChildAt(i), text);
                found = child != null ? child : found;
            }
        }
        return found;
    }

    /**
     * Returns the first item of the given class in getItems order, or null when there is none.
     */
    private static <T> T item(ProductDetailsView view, Class<T> cls) {
        for (Object item : view.getItems()) {
            if (cls.isInstance(item)) return cls.cast(item);
        }
        return null;
    }

    @Test
    public void subscriptionOpensItsProductWithContentAndIsCancelled() throws Exception {
        // Signing in before the activity is built lets the subscriptions page load for this user.
        new ApiAuth().authorizeUser("+989120000001", "secret123").toBlocking().single();
        Activity main = Robolectric.buildActivity(MainPlayerActivity.class).setup().get();
        PageManager.getInstance().showPage(main, Page.SUBSCRIPTIONS, new Bundle());
        View screen = main.getWindow().getDecorView();
        // The row is searched over the whole window, so it is found wherever the page manager
        // placed the page.
        waitFor(() -> row(screen, "Premium") != null);
        row(screen, "Premium").performClick();

        // Tapping the row starts ProductDetailsActivity as a separate activity, so the intent is
        // taken from the shadow and the activity is built from it.
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), intent.getComponent().getClassName());
        ProductDetailsActivity page = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        // The first child of the content frame is the layout root; its data binding gives the
        // model that holds the screen's items.
        View root = ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        ProductDetailsView view = ((ActivityProductDetailsBinding) DataBindingUtil.getBinding(root)).getModel();
        // Both the subscription and the content section load asynchronously, and the test waits
        // for both before acting.
        waitFor(() -> item(view, SubscriptionItem.class) != null && item(view, ProductContentSectionItem.class) != null);

        // Calls the click handler directly; it opens a confirmation dialog, which the positive
        // button accepts.
        view.onUnsubscribeClick(item(view, SubscriptionItem.class));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Cancelled, it stays paid until it expires but no longer renews.
        waitFor(() -> !item(view, SubscriptionItem.class).isActive());
        // Once cancelled, the subscription no longer offers cancelling.
        assertFalse(item(view, SubscriptionItem.class).getCancelable());

        // "more" on the package's channels lists them.
        item(view, ProductContentSectionItem.class).onMoreButtonClicked();
        // The "more" click starts ChannelsByProductActivity; its intent is read, and the built
        // activity is checked for the channel names.
        intent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(ChannelsByProductActivity.class.getName(), intent.getComponent().getClassName());
        View list = Robolectric.buildActivity(ChannelsByProductActivity.class, intent).setup().get().getWindow().getDecorView();
        waitFor(() -> texts(list).contains("Sport One") && texts(list).contains("Cinema Plus"));
    }

    /** For a guest: a package tapped on a content page shows its plans and content, with no subscription. */
    @Test
    public void guestTapsAPackageOnAContentPageAndSeesItsPlansAndContent() throws Exception {
        // No sign-in happens here, so the movie details are shown to a guest.
        Activity main = Robolectric.buildActivity(MainPlayerActivity.class).setup().get();
        Bundle args = new Bundle();
        // The movie is fetched from the API and passed as a Parcelable under "item", the key the
        // details page reads.
        args.putParcelable("item", new Api().getMovie("m-laughing-city").toBlocking().first().getData());
        PageManager.getInstance().showPage(main, Page.MOVIE_DETAILS, args);
        // The search is limited to details_container, so only the movie's own package rows can
        // match.
        View details = main.findViewById(R.id.details_container);
        waitFor(() -> row(details, "Kids") != null);
        row(details, "Kids").performClick();
        // One second of idle lets the click's work run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), intent.getComponent().getClassName());
        ProductDetailsActivity page = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        View root = ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        ProductDetailsView view = ((ActivityProductDetailsBinding) DataBindingUtil.getBinding(root)).getModel();
        // The wait requires the content section to be of the movies type, not just present.
        waitFor(() -> item(view, PlanItem.class) != null && item(view, ProductContentSectionItem.class) != null
                && item(view, ProductContentSectionItem.class).getType() == ProductContentSectionType.TYPE_MOVIES);
        // The plan price comes formatted with digit grouping and the currency code.
        assertEquals("90,000 IRR", item(view, PlanItem.class).getFormattedPrice());
        // A guest gets plans but no subscription item.
        assertNull(item(view, SubscriptionItem.class));
    }
}
