/*
 * Produces a live stream of product-details content for one product. The product Single is
 * resolved first, and a null result ends the stream with an error. Each subscriptions-change
 * timestamp triggers a fresh lookup of the user's subscription to that product. The stream then
 * switches to a subscription view that tracks pending unsubscriptions, or to a plan view that
 * tracks pending plan purchases and payment errors. Pending state recorded at or before the latest
 * change timestamp is dropped, and each switchMap disposes the previous inner stream.
 */
package com.talnemex.v3.interactors.products

import com.talnemex.api.ApiSubscriptions
import com.talnemex.api.TokenAuthenticator
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.v3.entities.payments.PaymentErrorsManager
import com.talnemex.v3.entities.payments.PaymentPendingsManager
import com.talnemex.v3.entities.payments.SubscriptionsManager
import com.talnemex.v3.items.ProductDetailsContent
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.SubscriptionItem
import com.talnemex.v3.items.WithTimestamp
import rx.Observable
import rx.Single

class ObserveProductDetailsInteractor(
    private val loadProduct: Single<ProductItem?>
) : ObservableInteractor<ProductDetailsContent, NoParams> {

    /**
     * Loads the product from the API; an empty response yields null, which interact turns into an
     * error.
     */
    constructor(productId: String) : this(loadProductById(productId))

    constructor(product: ProductItem) : this(Single.just(product))

    override fun interact(params: NoParams): Observable<ProductDetailsContent> {
        return loadProduct.toObservable()
            .switchMap { product ->
                if (product == null) {
                    Observable.error(IllegalStateException("Product not found"))
                } else {
                    SubscriptionsManager
                        .observeSubscriptionsChanged()
                        .switchMap { timestamp ->
                            getProductSubscription(product).map { WithTimestamp(timestamp, it) }
                        }
                        .distinctUntilChanged()
                        .switchMap { (globalTimestamp, subscriptionInfo) ->
                            if (subscriptionInfo != null) {
                                observeSubscriptionChanges(
                                    product,
                                    globalTimestamp,
                                    subscriptionInfo
                                )
                            } else {
                                observePlanChanges(product, globalTimestamp)
                            }
                        }
                }
            }
    }

    private fun getProductSubscription(product: ProductItem): Observable<SubscriptionItem?> {
        // A guest has no subscriptions to ask for (the server refuses the request without a user).
        if (!TokenAuthenticator.getInstance().isUserAuthorized) {
            // Emitting null rather than completing empty lets the plan view still be built for
            // guests.
            return Observable.just(null)
        }
        return ApiSubscriptions()
            .getSubscriptions()
            .map { response ->
                response
                    .data
                    .map { SubscriptionItem.fromData(it) }
                    .firstOrNull { it.product.id == product.id && it.isActiveOrAccessible() }
            }
    }

    private fun observePlanChanges(
        product: ProductItem,
        globalTimestamp: Long
    ): Observable<ProductDetailsContent> {
        // Fresh per call, so switching to a new timestamp starts with no remembered pending plan.
        var lastPendingPlanId: String? = null
        // combineLatest emits nothing until both sources have emitted; the error flag then
        // overwrites hasPaymentError.
        return Observable.combineLatest(
            PaymentErrorsManager.observeProductsWithError()
                .map { it.contains(product.id) }
                .distinctUntilChanged(),
            PaymentPendingsManager.observePendingPlanByProduct(product.id)
                .map { pendingPlanWithTimestamp ->
                    // Pending state older than the last subscriptions change is discarded
                    if (globalTimestamp >= pendingPlanWithTimestamp.timestamp) {
                        lastPendingPlanId = null
                    }
                    // A null id keeps the remembered one unless the clear above ran. Example:
                    // global 100; "p1" at 150 is kept, null at 160 still shows "p1", and null at
                    // 90 clears it.
                    lastPendingPlanId = pendingPlanWithTimestamp.data ?: lastPendingPlanId
                    // An id not found among product.plans falls back to listing every plan.
                    val pendingPlan = product.plans.firstOrNull { it.id == lastPendingPlanId }
                    ProductDetailsContent(
                        product = product,
                        plans = pendingPlan?.let { listOf(it.copy(isActive = true)) } ?: product.plans,
                        currentSubscription = null
                    )
                }
        ) { withError, content ->
            content.copy(product = product.copy(hasPaymentError = withError))
        }
    }

    private fun observeSubscriptionChanges(
        product: ProductItem,
        globalTimestamp: Long,
        subscription: SubscriptionItem
    ): Observable<ProductDetailsContent> {
        // Accumulates unsubscribing ids across emissions until a clear.
        val lastUnsubscribeInProgress = hashSetOf<String>()
        return SubscriptionsManager
            .observePendingUnsubscriptions()
            .map { pendingUnsubscribeWithTimestamp ->
                // Pending state older than the last subscriptions change is discarded
                if (globalTimestamp >= pendingUnsubscribeWithTimestamp.timestamp) {
                    lastUnsubscribeInProgress.clear()
                }
                // Ids are added after the clear, so even a stale emission still marks its own ids.
                lastUnsubscribeInProgress.addAll(pendingUnsubscribeWithTimestamp.data)
                ProductDetailsContent(
                    product = product,
                    currentSubscription = if (lastUnsubscribeInProgress.contains(subscription.id)) {
                        subscription.copy(isUnsubscribing = true)
                    } else {
                        subscription
                    },
                    plans = emptyList()
                )
            }
    }

    companion object {
        fun loadProductById(id: String): Single<ProductItem?> {
            return ApiSubscriptions()
                .getProduct(id)
                .map { response -> response.data.firstOrNull()?.let { ProductItem.fromData(it) } }
                .toSingle()
        }
    }
}
