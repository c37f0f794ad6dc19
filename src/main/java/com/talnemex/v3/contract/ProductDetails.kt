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
        fun getPaymentFlowView(): PaymentFlow.View
        fun getUnsubscribeFlowView(): UnsubscribeFlow.View
        /**
         * Nullable, unlike the two flow views, so callers must handle its absence.
         */
        fun getAvailableContentView(): ProductContent.View?
    }
}
