package com.talnemex.v3.entities.payments

import com.talnemex.v3.entities.utils.AuthStatus
import com.talnemex.v3.items.WithTimestamp
import com.talnemex.utils.subscribeBy
import rx.Observable
import rx.subjects.BehaviorSubject
import java.util.Collections

/**
 * Tells when the user's subscriptions changed, and which of them are being cancelled.
 */
object SubscriptionsManager {
    private val subscriptionsChanged = BehaviorSubject.create(System.currentTimeMillis())
    private val pendingUnsubscriptions: MutableSet<String> = Collections.synchronizedSet(HashSet())
    private val pendingChanged = BehaviorSubject.create(System.currentTimeMillis())

    init {
        AuthStatus.observeUserChanges().subscribeBy { notifySubscriptionsChanged() }
    }

    fun notifySubscriptionsChanged() {
        subscriptionsChanged.onNext(System.currentTimeMillis())
    }

    /**
     * The time of the last change, at once and after every change.
     */
    fun observeSubscriptionsChanged(): Observable<Long> = subscriptionsChanged.asObservable()

    fun onUnsubscribeStarted(subscriptionId: String) {
        pendingUnsubscriptions.add(subscriptionId)
        pendingChanged.onNext(System.currentTimeMillis())
    }

    fun onUnsubscribeFinished(subscriptionId: String) {
        pendingUnsubscriptions.remove(subscriptionId)
        pendingChanged.onNext(System.currentTimeMillis())
    }

    /**
     * The ids of subscriptions being cancelled, with the time that set changed.
     */
    fun observePendingUnsubscriptions(): Observable<WithTimestamp<Collection<String>>> = pendingChanged
            .map { WithTimestamp<Collection<String>>(it, synchronized(pendingUnsubscriptions) { HashSet(pendingUnsubscriptions) }) }
}
