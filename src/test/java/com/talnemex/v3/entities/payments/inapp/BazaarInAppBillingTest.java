/*
 * Runs a product page's in-app purchase flow against a Binder that answers as the store's billing
 * service. The Binder is registered in the package manager and bound in place of the service, and
 * the store's purchase screen is installed as an activity. buyInStore signs a user in, opens the
 * product page, picks the first plan and the in-app method, and feeds back the purchase screen's
 * result. It then waits for two purchase queries and a further 1.5 seconds of idling. Both tests
 * require no completed payment, both plans still offered and inactive, and no subscription on the
 * backend.
 */
package com.talnemex.v3.entities.payments.inapp;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dradanor.AppProcess;
import com.talnemex.api.ApiAuth;
import com.talnemex.api.ApiSubscriptions;
import com.talnemex.app.Page;
import com.talnemex.pagemanager.PageManager;
import com.talnemex.smartphone.databinding.ActivityProductDetailsBinding;
import com.talnemex.v3.activity.ProductDetailsActivity;
import com.talnemex.v3.entities.payments.PaymentPendingsManager;
import com.talnemex.v3.items.PlanItem;
import com.talnemex.v3.view.ProductDetailsView;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.dradanor.AppProcess.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * With the store installed: the in-app purchase goes through the store's billing service
 * (a test-side stand-in) and its result comes back to the product page. Nothing the store reports
 * counts without a signature made with the store's key for the app, which no test has.
 */
@RunWith(RobolectricTestRunner.class)
public class BazaarInAppBillingTest {
    @ClassRule
    public static final AppProcess BACKEND = AppProcess.withBackend();
    @Rule
    public final AppProcess mProcess = new AppProcess();
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * The purchase and signature fields are volatile and the query count is atomic, so values set
     * by the test are seen by whichever thread the app's billing calls run on.
     */
    private final Store mStore = new Store();

    /** The store's billing service: owns and sells nothing until a test sets a purchase. */
    private final class Store extends Binder {
        /**
         * While null, the store reports no purchase.
         */
        volatile String purchase;
        volatile String signature;
        /**
         * Counts the purchase-list queries; buyInStore waits for two.
         */
        final AtomicInteger purchaseQueries = new AtomicInteger();

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // enforceInterface throws SecurityException unless the parcel starts with this
            // interface token, so only calls made through the billing interface get answers.
            data.enforceInterface("com.android.vending.billing.IInAppBillingService");
            // Every reply starts with the no-exception header that generated proxies read first.
            reply.writeNoException();
            // The first transaction code gets only the int 0 as its reply, with no Bundle.
            if (code == FIRST_CALL_TRANSACTION) {
                reply.writeInt(0);
                return true;
            }
            Bundle answer = new Bundle();
            // The transaction two after the first returns a pending intent for the
            // "store.PURCHASE" action, which the installed purchase activity answers.
            // FLAG_IMMUTABLE stops its contents from being changed.
            if (code == FIRST_CALL_TRANSACTION + 2) {
                answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(mApp, 0,
                        new Intent("store.PURCHASE"), PendingIntent.FLAG_IMMUTABLE));
            } else {
                // Any other code is treated as the purchase query. It is counted and answered with
                // the purchase and signature lists, which are empty while unset.
                purchaseQueries.incrementAndGet();
                answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", owned(purchase));
                answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", owned(signature));
            }
            // The 1 written before the Bundle marks it non-null, the way AIDL writes a parcelable
            // return value.
            reply.writeInt(1);
            answer.writeToParcel(reply, 0);
            return true;
        }

        private ArrayList<String> owned(String value) {
            // putStringArrayList needs an ArrayList. A null value gives an empty list, so the two
            // lists always have equal length.
            return value == null ? new ArrayList<>() : new ArrayList<>(Collections.singletonList(value));
        }

        /** What the store's purchase screen answers: nothing bought, or the purchase set. */
        Intent result() {
            // When nothing was bought, the answer is RESPONSE_CODE 1 with no data; otherwise it is
            // 0 with the purchase and its signature.
            return purchase == null ? new Intent().putExtra("RESPONSE_CODE", 1)
                    : new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", purchase)
                    .putExtra("INAPP_DATA_SIGNATURE", signature);
        }
    }

    /**
     * Keeps only the PlanItem rows of the page's mixed item list, in list order.
     */
    private static List<PlanItem> plans(ProductDetailsView view) {
        List<PlanItem> plans = new ArrayList<>();
        for (Object item : view.getItems()) {
            if (item instanceof PlanItem) plans.add((PlanItem) item);
        }
        return plans;
    }

    /**
     * Installs the store, opens Premium for Reza and buys its monthly plan in the store; the store's
     * screen answers as set by then. Returns the product page once the app has asked the store again
     * and a validation, had one started, would have ended.
     */
    private ProductDetailsView buyInStore(boolean paid) throws Exception {
        // Registers a service for the bind action and maps bindService on it to mStore, so the
        // app's binding gets this Binder.
        ComponentName service = new ComponentName("com.farsitel.bazaar", "com.farsitel.bazaar.BillingService");
        shadowOf(mApp.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(mApp.getPackageManager()).addIntentFilterForService(service,
                new IntentFilter("ir.cafebazaar.pardakht.InAppBillingService.BIND"));
        shadowOf(mApp).setComponentNameAndServiceForBindService(service, mStore);
        // The purchase screen exists only as an activity installed for the action; its answer is
        // delivered by hand further down.
        AppProcess.installActivity(new ComponentName("com.farsitel.bazaar", "com.farsitel.bazaar.PurchaseActivity"),
                new IntentFilter("store.PURCHASE"));
        new ApiAuth().authorizeUser("+989120000002", "watcher456").toBlocking().single();
        Bundle args = new Bundle();
        args.putString("id", "pk-premium");
        // PageManager queues the product page start, and the next queued start is built into the
        // activity.
        PageManager.getInstance().showPage(null, Page.PRODUCT_DETAILS, args);
        ProductDetailsActivity page = Robolectric.buildActivity(ProductDetailsActivity.class,
                shadowOf(mApp).getNextStartedActivity()).setup().get();
        ProductDetailsView view = ((ActivityProductDetailsBinding) DataBindingUtil.getBinding(
                ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0))).getModel();
        // The product's two plans load asynchronously; the steps below and assertUnpaid use them
        // by index.
        waitFor(() -> plans(view).size() == 2);

        view.onPlanClick(plans(view).get(0));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ListView methods = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Scans the payment methods backwards from the last item to the "In-app purchase" entry.
        // If that entry were missing, the index would drop below zero and getItem would throw.
        int inApp = methods.getAdapter().getCount();
        while (!"In-app purchase".equals(methods.getAdapter().getItem(--inApp).toString())) ;
        shadowOf(methods).performItemClick(inApp);
        ShadowActivity shadow = shadowOf(page);
        // The app launches the store's pending intent for a result, which the shadow records; its
        // request code is reused for the answer.
        waitFor(() -> shadow.getLastIntentSenderRequest() != null);
        // A paid run sets the purchase before the result is sent, so the result intent and the
        // later purchase queries both carry it.
        if (paid) {
            mStore.purchase = "{\"packageName\":\"" + mApp.getPackageName() + "\",\"productId\":\"premium_monthly\","
                    + "\"purchaseState\":0,\"purchaseToken\":\"token-1\"}";
            // The signature is only Base64 of plain text, not one the app's key verifies.
            mStore.signature = Base64.encodeToString("signed by the test".getBytes("UTF-8"), Base64.NO_WRAP);
        }
        // Delivers the purchase screen's answer under the app's own request code: OK with data
        // when paid, CANCELED otherwise.
        shadow.callOnActivityResult(shadow.getLastIntentSenderRequest().requestCode,
                paid ? Activity.RESULT_OK : Activity.RESULT_CANCELED, mStore.result());
        // The second purchase query shows the app asked the store again after the result came
        // back.
        waitFor(() -> mStore.purchaseQueries.get() >= 2);
        // Idles the main looper every 20 ms for 1.5 seconds of wall time, so posted follow-up work
        // runs before the caller checks.
        for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view;
    }

    private static void assertUnpaid(ProductDetailsView view, List<Object> completed) {
        // No payment may have completed, the first plan must not be active, and the backend must
        // report no subscription for the user.
        assertTrue(completed.isEmpty());
        assertEquals(2, plans(view).size());
        assertFalse(plans(view).get(0).isActive());
        assertTrue(new ApiSubscriptions().getSubscriptions().toBlocking().single().getData().isEmpty());
    }

    /** The store answers unpaid: no purchase comes back, the product page still offers both plans. */
    @Test
    public void storeAnswersUnpaid() throws Exception {
        List<Object> completed = new ArrayList<>();
        // Subscribing before the purchase flow captures any completion it emits.
        PaymentPendingsManager.INSTANCE.observePaymentCompleted().subscribe(completed::add);
        assertUnpaid(buyInStore(false), completed);
    }

    /** The test's store says paid, but its signature does not verify with the app's key: refused, never validated. */
    @Test
    public void purchaseWithoutValidSignatureIsRefused() throws Exception {
        List<Object> completed = new ArrayList<>();
        PaymentPendingsManager.INSTANCE.observePaymentCompleted().subscribe(completed::add);
        // This test differs from the unpaid one only in the store's data, and the outcome must be
        // the same.
        assertUnpaid(buyInStore(true), completed);
    }
}
