/*
 * Has the server validate an in-app purchase, then reports the outcome once the returned
 * Completable is subscribed. With a known product, its pending payment is ended as a success or an
 * error. Without a product, only success is reported.
 */
package com.talnemex.v3.entities.payments

import com.talnemex.api.ApiSubscriptions
import com.talnemex.v3.items.PlanItem
import com.talnemex.v3.items.ProductItem
import rx.Completable

object PaymentsManager {
    /**
     * The server checks an in-app purchase and grants the subscription it pays for.
     */
    fun validateInApp(originalJson: String, signature: String, product: ProductItem?, plan: PlanItem?): Completable =
            ApiSubscriptions().validateInApp(originalJson, signature, product?.id, plan?.id)
                    .toCompletable()
                    .doOnCompleted {
                        // onPaymentCompleted with false notifies subscription changes itself, so
                        // both success branches refresh subscriptions.
                        if (product != null) PaymentPendingsManager.onPaymentCompleted(product.id, false)
                        else SubscriptionsManager.notifySubscriptionsChanged()
                    }
                    .doOnError { if (product != null) PaymentPendingsManager.onPaymentCompleted(product.id, true) }
}
