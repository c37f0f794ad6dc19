package com.talnemex.v3.entities.payments

import com.talnemex.api.ApiSubscriptions
import com.talnemex.data.subscriptions.PaymentData
import com.talnemex.utils.subscribeBy
import com.talnemex.v3.entities.utils.AuthStatus
import com.talnemex.v3.items.WithTimestamp
import rx.Observable
import rx.subjects.BehaviorSubject
import rx.subjects.PublishSubject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * Payments started but not finished, one per product. A payment made on an outside page is
 * polled on the server until it is no longer pending.
 */
object PaymentPendingsManager {
    private const val POLL_INTERVAL_S = 5L

    class PaymentResult(val productId: String, val withError: Boolean)

    private val pendingPlans = ConcurrentHashMap<String, String>()
    private val pendingChanged = BehaviorSubject.create(System.currentTimeMillis())
    private val paymentCompleted = PublishSubject.create<WithTimestamp<PaymentResult>>()

    init {
        AuthStatus.observeUserChanges().subscribeBy {
            pendingPlans.clear()
            pendingChanged.onNext(it)
        }
    }

    /**
     * With a payment id the payment is followed on the server until it ends.
     */
    fun onPaymentStarted(productId: String, planId: String, paymentId: String?) {
        pendingPlans[productId] = planId
        pendingChanged.onNext(System.currentTimeMillis())
        if (paymentId != null) {
            Observable.interval(POLL_INTERVAL_S, TimeUnit.SECONDS)
                    .concatMap { ApiSubscriptions().getPayment(paymentId).map<PaymentData?> { it.data }.onErrorReturn { null } }
                    .filter { it != null && !it.isPending() }
                    .first()
                    // A payment replaced or finished in the meantime is no longer followed.
                    .takeUntil(pendingChanged.filter { pendingPlans[productId] != planId })
                    .subscribeBy { onPaymentCompleted(productId, it!!.isError()) }
        }
    }

    fun onPaymentCompleted(productId: String, withError: Boolean) {
        pendingPlans.remove(productId)
        val now = System.currentTimeMillis()
        pendingChanged.onNext(now)
        paymentCompleted.onNext(WithTimestamp(now, PaymentResult(productId, withError)))
        if (!withError) SubscriptionsManager.notifySubscriptionsChanged()
    }

    fun observePaymentCompleted(): Observable<WithTimestamp<PaymentResult>> = paymentCompleted.asObservable()

    fun observePendingProducts(): Observable<WithTimestamp<Collection<String>>> = pendingChanged
            .map { WithTimestamp<Collection<String>>(it, HashSet(pendingPlans.keys)) }

    /**
     * The plan being paid for the product, or null.
     */
    fun observePendingPlanByProduct(productId: String): Observable<WithTimestamp<String?>> = pendingChanged
            .map { WithTimestamp(it, pendingPlans[productId]) }
}
