/*
 * Keeps the params of the last started flow, loads the plan's payment methods for the view, and
 * routes the chosen method by its kind. Methods that need the server go through createPayment, and
 * a created payment is registered with PaymentPendingsManager before any outside page opens. Load
 * and create failures, an error payment and a missing form URL all end in showPaymentError.
 */
package com.talnemex.v3.presenter

import com.talnemex.api.ApiSubscriptions
import com.talnemex.api.TokenAuthenticator
import com.talnemex.data.subscriptions.PaymentData
import com.talnemex.mvp.MvpPresenter
import com.talnemex.utils.PageUtil
import com.talnemex.v3.contract.PaymentFlow
import com.talnemex.v3.entities.payments.PaymentPendingsManager
import com.talnemex.v3.entities.payments.inapp.BazaarInAppBilling
import com.talnemex.v3.interactors.core.SimpleSingleInteractor
import com.talnemex.v3.items.CashPaymentMethod
import com.talnemex.v3.items.ExistingCardPaymentMethodItem
import com.talnemex.v3.items.InAppPaymentMethod
import com.talnemex.v3.items.IndirectPaymentItem
import com.talnemex.v3.items.IndirectPaymentMethodItem
import com.talnemex.v3.items.PaymentMethodItem
import com.talnemex.v3.items.PaymentMethodsContent
import com.talnemex.v3.items.PaymentStatus
import com.talnemex.v3.items.ProductPaymentParams

/**
 * Pays for a plan: the user picks one of the plan's payment methods, then the payment is made in
 * the store (in-app), on an outside page (new card, bank gateway, external, cash instructions) or
 * at once on the server (saved card, operator). Subscribing to the plan creates the payment.
 */
class PaymentFlowPresenter : MvpPresenter<PaymentFlow.View>(), PaymentFlow.Presenter {
    /**
     * Bundles the params and the chosen method into the single input that createPayment takes.
     */
    private class PaymentRequest(val params: ProductPaymentParams, val method: PaymentMethodItem)

    /**
     * Set only after the sign-in check passes. A selection is ignored while it is null.
     */
    private var params: ProductPaymentParams? = null

    /**
     * Server entries that fromData turns into null are left out, so the list can end up empty.
     */
    private val loadPaymentMethods = SimpleSingleInteractor<PaymentMethodsContent, ProductPaymentParams> { p ->
        ApiSubscriptions().getPaymentMethods(p.plan.id)
                .map { response ->
                    PaymentMethodsContent(
                            p.plan,
                            p.product,
                            response.data.mapNotNull { PaymentMethodItem.fromData(it, p.plan) },
                            emptyList(),
                            PaymentStatus.NONE
                    )
                }
                .toSingle()
    }

    /**
     * A card id is sent only for a saved card. For other methods it is null.
     */
    private val createPayment = SimpleSingleInteractor<PaymentData, PaymentRequest> { request ->
        val cardId = (request.method as? ExistingCardPaymentMethodItem)?.id
        ApiSubscriptions().subscribe(request.params.plan.id, request.method.type, cardId).map { it.data }.toSingle()
    }

    /**
     * A signed-out user is sent to sign in first.
     */
    fun startPaymentFlow(params: ProductPaymentParams) {
        if (!TokenAuthenticator.getInstance().isUserAuthorized) {
            PageUtil.showSignIn()
            return
        }
        // Replaces any earlier params, so a later selection applies to the latest started flow.
        this.params = params
        // An empty method list leaves nothing to pick, so it shows as an error too.
        loadPaymentMethods(params, { view?.showPaymentError() }) { content ->
            if (content.paymentMethods.isEmpty()) view?.showPaymentError() else view?.showPaymentMethods(content)
        }
    }

    override fun onPaymentMethodSelected(method: PaymentMethodItem) {
        // A selection made before any flow has started does nothing.
        val params = params ?: return
        when (method) {
            is InAppPaymentMethod -> BazaarInAppBilling.startPayment(params.product, params.plan, method)
            // Cash is paid outside the app; the page only tells how.
            is CashPaymentMethod -> view?.showIndirectPayment(
                    IndirectPaymentItem(method.instructionsUrl, method, params.plan, params.product, null, null))
            else -> createPayment(PaymentRequest(params, method), { view?.showPaymentError() }) {
                onPaymentCreated(params, method, it)
            }
        }
    }

    private fun onPaymentCreated(params: ProductPaymentParams, method: PaymentMethodItem, payment: PaymentData) {
        if (payment.isError()) {
            view?.showPaymentError()
            return
        }
        // Recorded for every payment that is not an error, including methods that open no page
        // here.
        PaymentPendingsManager.onPaymentStarted(params.product.id, params.plan.id, payment.id)
        // Only indirect methods open a page. For the others nothing more is shown here once the
        // payment has started.
        if (method is IndirectPaymentMethodItem) {
            val url = payment.formUrl
            if (url == null) {
                view?.showPaymentError()
            } else {
                // Passes the payment's amount and id, which the cash page above gets as null.
                view?.showIndirectPayment(IndirectPaymentItem(url, method, params.plan, params.product, payment.amount, payment.id))
            }
        }
    }
}
