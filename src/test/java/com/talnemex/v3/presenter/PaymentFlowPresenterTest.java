/*
 * Robolectric tests of the payment methods a plan offers on the product details screen.
 * openProduct shows the product page through PageManager, builds the started
 * ProductDetailsActivity and waits for a plan. choose taps the plan and clicks, in the dialog's
 * list, the method whose title starts with the given text. Each test signs in first, checks what
 * the chosen method opens, and reads the account's subscriptions to see the method type and
 * whether access is granted. The backend is a per-test rule, so each test starts from fresh
 * backend data.
 */
package com.talnemex.v3.presenter;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.dradanor.AppProcess;
import com.talnemex.activity.MellatPaymentActivity;
import com.talnemex.activity.WebViewActivity;
import com.talnemex.api.ApiAuth;
import com.talnemex.api.ApiSubscriptions;
import com.talnemex.app.Page;
import com.talnemex.data.subscriptions.SubscriptionData;
import com.talnemex.pagemanager.PageManager;
import com.talnemex.smartphone.databinding.ActivityProductDetailsBinding;
import com.talnemex.v3.activity.ProductDetailsActivity;
import com.talnemex.v3.items.InAppPaymentMethod;
import com.talnemex.v3.items.PaymentMethodItem;
import com.talnemex.v3.items.PlanItem;
import com.talnemex.v3.view.ProductDetailsView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.dradanor.AppProcess.waitFor;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * A plan of the product page offers its payment methods; the Mellat card payment
 * opens the gateway page, and the subscription stays unpaid; in-app payment needs the store.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentFlowPresenterTest {
    /** A new stand-in for each test: a purchase would otherwise replace the plans on the next test's product page. */
    @Rule
    public final AppProcess mBackend = AppProcess.withBackend();
    /**
     * A second per-test rule, applied alongside the per-test backend.
     */
    @Rule
    public final AppProcess mProcess = new AppProcess();
    private final Application mApp = RuntimeEnvironment.getApplication();

    private static <T> T item(ProductDetailsView view, Class<T> cls) {
        for (Object item : view.getItems()) {
            if (cls.isInstance(item)) return cls.cast(item);
        }
        return null;
    }

    private ProductDetailsActivity openProduct(String id) throws Exception {
        Bundle args = new Bundle();
        args.putString("id", id);
        // No activity is passed. The product screen comes up as an activity whose intent is read
        // from the application's shadow and then built.
        PageManager.getInstance().showPage(null, Page.PRODUCT_DETAILS, args);
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        ProductDetailsActivity page = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        // Plans load asynchronously; callers get the page only once a plan item exists.
        waitFor(() -> item(view(page), PlanItem.class) != null);
        return page;
    }

    private static ProductDetailsView view(ProductDetailsActivity page) {
        // The model is the ProductDetailsView bound to the first child of the content frame.
        return ((ActivityProductDetailsBinding) DataBindingUtil.getBinding(
                ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0))).getModel();
    }

    /** Taps the plan and picks the payment method whose title starts with the given text. */
    private static void choose(ProductDetailsView view, String title) throws Exception {
        // Tapping the plan opens the payment methods dialog, which may appear only after a load,
        // hence the wait.
        view.onPlanClick(item(view, PlanItem.class));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ListView methods = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < methods.getAdapter().getCount(); i++) {
            // Picks the first entry whose text starts with title. For example, "Cash" selects an
            // entry titled "Cash" or "Cash on delivery", whichever comes first.
            if (methods.getAdapter().getItem(i).toString().startsWith(title)) {
                shadowOf(methods).performItemClick(i);
                return;
            }
        }
        // Fails the test when no entry matches.
        fail(title + " not offered");
    }

    private static List<SubscriptionData> subscriptions() {
        // Blocks for the signed-in account's subscriptions, as the server holds them now.
        return new ApiSubscriptions().getSubscriptions().toBlocking().single().getData();
    }

    /** New card and external payment: the server's payment form opens in the app's web view; the plan waits, unpaid. */
    @Test
    public void externalPaymentOpensServerFormInWebView() throws Exception {
        new ApiAuth().authorizeUser("+989120000002", "watcher456").toBlocking().single();
        ProductDetailsActivity page = openProduct("pk-premium");
        ProductDetailsView view = view(page);
        choose(view, "Pay on the web site");
        // The started intent may come only after the server answers, so the test waits by peeking,
        // which leaves the intent queued for getNextStartedActivity.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // Only create() runs; the form is expected in the web view of the latest dialog rather
        // than in a new activity.
        Robolectric.buildActivity(WebViewActivity.class, web).create();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(com.talnemex.smartphone.R.id.webview) != null);
        String form = shadowOf((WebView) ShadowDialog.getLatestDialog().findViewById(com.talnemex.smartphone.R.id.webview)).getLastLoadedUrl();
        // The loaded address is the failure message, so a wrong form address shows up in the
        // report.
        assertTrue(form, form.contains("/web/pay/"));
        // The plan turns active while the subscription behind it still grants no access.
        waitFor(() -> item(view, PlanItem.class).isActive());
        assertEquals("external", subscriptions().get(0).getPaymentMethodType());
        assertFalse(subscriptions().get(0).getAccessGranted());
    }

    /** A saved card is charged on the server at once: no page opens, the plan waits, and nothing is paid. */
    @Test
    public void savedCardPaysOnServerAndStaysUnpaid() throws Exception {
        new ApiAuth().authorizeUser("+989120000002", "watcher456").toBlocking().single();
        ProductDetailsActivity page = openProduct("pk-premium");
        ProductDetailsView view = view(page);
        choose(view, "Card ending in 5100");
        // The saved card is charged on the server with no page in between, so the test waits until
        // the subscription is recorded.
        waitFor(() -> subscriptions().size() == 1);
        assertEquals("existing_card", subscriptions().get(0).getPaymentMethodType());
        assertFalse(subscriptions().get(0).getAccessGranted());
        waitFor(() -> item(view, PlanItem.class).isActive());
        // A saved card opens no page, so the page's shadow has no started activity.
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    /** Cash: only the instructions page opens; nothing is ordered on the server and the plans stay as they were. */
    @Test
    public void cashShowsInstructionsOnly() throws Exception {
        new ApiAuth().authorizeUser("+989120000002", "watcher456").toBlocking().single();
        ProductDetailsActivity page = openProduct("pk-kids");
        ProductDetailsView view = view(page);
        choose(view, "Cash");
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The instructions page is given to WebViewActivity as the "url" extra.
        assertTrue(web.getStringExtra("url").endsWith("/web/cash_payment.html"));
        assertTrue(subscriptions().isEmpty());
        // Cash creates no subscription and leaves the plan inactive.
        assertFalse(item(view, PlanItem.class).isActive());
    }

    @Test
    public void mellatPaymentOpensGatewayAndStaysUnpaid() throws Exception {
        new ApiAuth().authorizeUser("+989120000002", "watcher456").toBlocking().single();
        ProductDetailsActivity page = openProduct("pk-premium");
        ProductDetailsView view = view(page);
        view.onPlanClick(item(view, PlanItem.class));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ListView methods = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < methods.getAdapter().getCount(); i++) titles.append(methods.getAdapter().getItem(i)).append('\n');
        // The list must begin with two "New card" entries and include "Mobile operator"; the
        // failure message lists all titles. Item 1, the second "New card", is the one that leads
        // to the gateway.
        assertTrue(titles.toString(), titles.toString().startsWith("New card\nNew card\n") && titles.toString().contains("Mobile operator\n"));
        shadowOf(methods).performItemClick(1);
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent gateway = shadowOf(page).getNextStartedActivity();
        // The chosen method starts the gateway activity, whose "url" extra points at a server
        // payment page.
        assertEquals(MellatPaymentActivity.class.getName(), gateway.getComponent().getClassName());
        assertTrue(gateway.getStringExtra("url").contains("/web/pay/"));

        // The plan shows as pending; the subscription made for it gives no access while unpaid.
        waitFor(() -> item(view, PlanItem.class).isActive());
        // The subscription made for the plan exists but grants no access until it is paid.
        assertFalse(new ApiSubscriptions().getSubscriptions().toBlocking().single().getData().get(0).getAccessGranted());
    }

    /** Without the store app: in-app payment is not offered, and asked for it tells to install the store. */
    @Test
    public void inAppPaymentWithoutStoreAsksToInstallIt() throws Exception {
        new ApiAuth().authorizeUser("+989120000001", "secret123").toBlocking().single();
        ProductDetailsView view = view(openProduct("pk-kids"));
        view.onPlanClick(item(view, PlanItem.class));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog methods = ShadowDialog.getLatestDialog();
        ListView list = ((AlertDialog) methods).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The store is not installed, so the in-app entry must be absent from every row.
            assertFalse("In-app purchase".equals(list.getAdapter().getItem(i).toString()));
        }
        // The in-app method is not in the list, so the test passes an InAppPaymentMethod of
        // TYPE_IN_APP to the presenter itself.
        view.getPaymentFlowView().getPresenter().onPaymentMethodSelected(
                new InAppPaymentMethod(null, PaymentMethodItem.TYPE_IN_APP, "kids_monthly", null));
        // A new dialog becoming the latest and showing is the prompt to install the store.
        waitFor(() -> ShadowDialog.getLatestDialog() != methods);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
