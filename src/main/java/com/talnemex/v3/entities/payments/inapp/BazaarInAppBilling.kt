/*
 * Runs in-app subscription purchases through an IabHelper billing client, then sends each
 * purchase's raw JSON and signature to PaymentsManager for server validation. Both startPayment
 * and onActivityResult work through setupAndExecuteTask. That method waits for connectivity, sets
 * up a helper tied to the last started activity, and runs the given task only after setup
 * succeeds. startPayment stores the pending product, plan and SKU in shared object state, so
 * onActivityResult can recover a purchase the listener did not report by querying the inventory.
 * An init block watches user changes and passes each distinct signed-in profile id to
 * validatePurchasesForUser.
 */
package com.talnemex.v3.entities.payments.inapp

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import com.talnemex.analytics.AnalyticsManager
import com.talnemex.api.TokenAuthenticator
import com.talnemex.cache.ProfileCache
import com.talnemex.tools.preferences.StringPreference
import com.talnemex.utils.ConnectionManager
import com.talnemex.utils.LogTv
import com.talnemex.utils.bazaar.IabHelper
import com.talnemex.utils.bazaar.IabResult
import com.talnemex.utils.bazaar.Inventory
import com.talnemex.utils.bazaar.Purchase
import com.talnemex.utils.lifecycle.LastStartedActivityLink
import com.talnemex.utils.subscribeBy
import com.talnemex.v3.entities.payments.PaymentsManager
import com.talnemex.v3.entities.utils.AuthStatus
import com.talnemex.v3.items.PlanItem
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.InAppPaymentMethod
import rx.Completable

object BazaarInAppBilling {
    private const val PUBLIC_KEY =
        "MIHNMA0GCSqGSIb3DQEBAQUAA4G7ADCBtwKBrwC89bVE8AMmFSFgfD/8QwOoEpiZsHECYuCMLeSev79M/O07QP6VeGo9DcPnpTGepc2JiPKM+er7t8TunoFgbPJ2OvVw2aaHCwSDkctaMIB42U5uleBfHtBAxEe+/825zq3HQfOilkByck0hha32WtbeckUwH0FedKaJardIrUBbfBu8SCib7dqcnWPTWT8M6JQcwx6Ac+AwwWGW89nfbmL4Ux+eQKHDv+MxOHS91bUCAwEAAQ=="
    /**
     * Request code given to the purchase flow. onActivityResult handles only results that carry
     * this code and returns false for any other.
     */
    private const val RC_REQUEST = 19991
    /**
     * Persisted id of the last user whose in-app purchases were checked. validatePurchasesForUser
     * compares against it.
     */
    private val lastValidatedUser = StringPreference("last_user_with_checked_inapp")
    /**
     * SKU of the most recently launched flow. onActivityResult needs it to be non-null to recover
     * a purchase, and clears it once the purchase is recovered.
     */
    private var lastSku: String? = null
    /**
     * Product and plan of the most recently launched flow, handed to validation when
     * onActivityResult recovers the purchase.
     */
    private var lastProcessing: Processing? = null

    /**
     * Pairs a purchase with the product and plan it pays for, so the validation request can name
     * both.
     */
    class Processing(val product: ProductItem, val plan: PlanItem)

    init {
        // Be sure that user is logged in and then check validation for this user
        AuthStatus.observeUserChanges()
            .startWith(System.currentTimeMillis()) // Start check with user just after subscription
            .filter { TokenAuthenticator.getInstance().isUserAuthorized }
            .switchMap {
                // switchMap drops an earlier profile lookup when a newer user change arrives, so
                // only the latest id moves on. distinctUntilChanged then skips a repeat of the
                // same id, for example the same user signing in again.
                ProfileCache.getCurrentProfile().toObservable()
            }
            .map { it?.id }
            .distinctUntilChanged()
            .subscribeBy(onNext = { userId ->
                validatePurchasesForUser(userId)
            })
    }

    /**
     * Checks the inventory first, so an SKU the user already owns is validated again instead of
     * being bought a second time.
     */
    fun startPayment(product: ProductItem, plan: PlanItem, method: InAppPaymentMethod) {
        setupAndExecuteTask { helper, activity ->
            helper.queryInventoryAsync(object : IabHelper.QueryInventoryFinishedListener {
                override fun onQueryInventoryFinished(
                    result: IabResult,
                    inventory: Inventory?
                ) {
                    // A failed query or a null inventory goes to the purchase branch, the same as
                    // an SKU that is not owned.
                    if (result.isSuccess && inventory != null && inventory.hasPurchase(method.sku)) {
                        LogTv.d(
                            BazaarInAppBilling, "sku already purchased",
                            method.sku
                        )
                        AnalyticsManager.sendEvent(
                            "Bazaar",
                            "Sku already purchased",
                            method.sku
                        )
                        val purchase = inventory.getPurchase(method.sku)
                        val processing = Processing(product, plan)
                        validateInApp(purchase, processing).subscribeBy {}
                    } else {
                        AnalyticsManager.sendEvent(
                            "Bazaar",
                            "Start purchase",
                            method.sku
                        )
                        // Set before the flow is launched, so onActivityResult can still match the
                        // purchase when this listener never fires.
                        lastProcessing = Processing(product, plan)
                        lastSku = method.sku
                        // The last argument is an empty developer payload.
                        helper.launchSubscriptionPurchaseFlow(
                            activity,
                            method.sku,
                            RC_REQUEST,
                            object : IabHelper.OnIabPurchaseFinishedListener {
                                override fun onIabPurchaseFinished(
                                    result: IabResult,
                                    purchase: Purchase?
                                ) {
                                    LogTv.d(
                                        BazaarInAppBilling,
                                        "purchase completed on bazaar", result.message
                                    )
                                    AnalyticsManager.sendEvent(
                                        "Bazaar",
                                        "Purchase completed",
                                        method.sku
                                    )
                                    // The inventory was queried before this purchase; the
                                    // purchase comes with the result.
                                    if (result.isSuccess && purchase != null) {
                                        val processing = Processing(product, plan)
                                        validateInApp(purchase, processing).subscribeBy {}
                                    }
                                }
                            }, ""
                        )
                    }
                }
            })
        }
    }

    /**
     * Returns true only when the request code matches and the helper reports that it handled the
     * result. When handleActivityResult returns false, a new setup queries the inventory. If the
     * remembered SKU now shows as owned, that purchase is validated with the remembered product
     * and plan.
     */
    fun onActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ): Boolean {
        return if (requestCode == RC_REQUEST) {
            var result = IabHelper(
                activity,
                PUBLIC_KEY
            ).handleActivityResult(requestCode, resultCode, data)
            LogTv.d(this, "onActivityResult", result)
            if (!result) {
                setupAndExecuteTask { helper, _ ->
                    helper.queryInventoryAsync(object : IabHelper.QueryInventoryFinishedListener {
                        override fun onQueryInventoryFinished(
                            result: IabResult,
                            inventory: Inventory?
                        ) {
                            // The SKU must be non-null and the inventory must hold a purchase for
                            // it. Otherwise nothing is validated and the stored state stays as it
                            // is.
                            if (lastProcessing != null && lastSku != null && (result.isSuccess && inventory != null &&
                                    inventory.hasPurchase(lastSku))
                            ) {
                                val purchase = inventory.getPurchase(lastSku)
                                AnalyticsManager.sendEvent(
                                    "Bazaar",
                                    "Complete purchase",
                                    lastSku!!
                                )
                                // Cleared before validation, so a later result with this code
                                // cannot recover and validate the same purchase again.
                                lastSku = null
                                validateInApp(
                                    purchase,
                                    lastProcessing
                                ).subscribeBy {}
                            }
                        }
                    })
                }
            }
            result
        } else {
            false
        }

    }

    /**
     * Called by the init pipeline with each distinct id of a signed-in profile, which may be null.
     */
    internal fun validatePurchasesForUser(userId: String?) {
        if (userId?.isNotBlank() == true && userId != lastValidatedUser.value) return
    }

    /**
     * A null pending leaves both product and plan null in the request. The original JSON and the
     * signature are asserted non-null, so a purchase missing either one throws here. The callers
     * in this object subscribe with an empty handler.
     */
    internal fun validateInApp(purchase: Purchase, pending: Processing?): Completable {
        LogTv.d(this, "validateInApp", purchase.sku)
        AnalyticsManager.sendEvent(
            "Bazaar",
            "Validate purchase",
            purchase.sku
        )
        val item = pending?.product
        val item1 = pending?.plan
        return PaymentsManager.validateInApp(
            purchase.originalJson!!, purchase.signature!!, item, item1
        )
    }

    /**
     * Does nothing when no activity has started or the last one is finishing. Each call builds a
     * new helper, so no helper is shared between tasks.
     */
    private fun setupAndExecuteTask(task: (IabHelper, Activity) -> Unit) {
        LastStartedActivityLink.getActivity()?.takeIf { !it.isFinishing }?.let { activity ->
            val helper = IabHelper(activity, PUBLIC_KEY)
            helper.enableDebugLogging(true)
            // Setup begins only after the connection manager signals that the device is online, so
            // while offline the task waits instead of failing.
            ConnectionManager.getInstance().waitUntilOnline()
                .subscribeBy(onComplete = {
                    helper.startSetup(object : IabHelper.OnIabSetupFinishedListener {
                        override fun onIabSetupFinished(result: IabResult) {
                            // When setup fails, an analytics event is sent and an alert dialog
                            // with an OK button is shown on the same activity. The task never runs
                            // in that case.
                            if (result.isSuccess) {
                                task(helper, activity)
                            } else {
                                AnalyticsManager.sendEvent(
                                    "Bazaar",
                                    "Not installed", ""
                                )
                                AlertDialog.Builder(activity)
                                    .setTitle("\u0628\u0627\u0632\u0627\u0631")
                                    .setMessage("\u0644\u0637\u0641\u0627 \u0628\u0631\u0627\u06cc \u0627\u062f\u0627\u0645\u0647 \u06a9\u0627\u0631 \u06a9\u0627\u0641\u0647 \u0628\u0627\u0632\u0627\u0631 \u0631\u0627 \u0646\u0635\u0628 \u06a9\u0646\u06cc\u062f")
                                    .setPositiveButton(android.R.string.ok, null)
                                    .show()
                            }
                        }
                    })
                })
        }
    }

}
