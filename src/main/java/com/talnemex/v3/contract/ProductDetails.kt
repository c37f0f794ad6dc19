/*
 * Product details contract: the presenter pays for a plan or unsubscribes; the view, a ScreenView
 * of ProductDetailsContent, exposes payment, unsubscribe and optional content sub-views.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.PlanItem
import com.talnemex.v3.items.ProductDetailsContent
import com.talnemex.v3.items.SubscriptionItem

object ProductDetails {
    interface Presenter {
        fun startPaymentFlow(plan: PlanItem)
        fun unsubscribe(subscription: SubscriptionItem)
    }

    interface View : ScreenView<ProductDetailsContent> {
        val paymentFlowView: PaymentFlow.View
        val unsubscribeFlowView: UnsubscribeFlow.View
        val availableContentView: ProductContent.View?
    }
}
