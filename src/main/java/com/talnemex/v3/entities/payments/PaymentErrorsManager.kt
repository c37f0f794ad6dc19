/*
 * Tracks product IDs whose payment failed and publishes copies of that set. Payment results add or
 * clear marks, a user change clears them all, and new marks expire on a timer. onError, cleanup
 * and expiry each signal a subject that observers map to a fresh snapshot.
 */
package com.talnemex.v3.entities.payments

import com.talnemex.utils.postCurrentTime
import com.talnemex.utils.subscribeBy
import com.talnemex.v3.entities.utils.AuthStatus
import java.util.Collections
import java.util.concurrent.TimeUnit
import rx.Completable
import rx.Observable
import rx.subjects.PublishSubject

object PaymentErrorsManager {
    private val productsWithError: MutableSet<String> = Collections.synchronizedSet(HashSet())
    private val onErrorsChanged = PublishSubject.create<Long>()

    init {
        AuthStatus.observeUserChanges()
                .subscribeBy { productsWithError.clear() }
        PaymentPendingsManager.observePaymentCompleted()
                .subscribeBy {
                    if (it.data.withError) {
                        onError(it.data.productId)
                    } else {
                        cleanErrorsByProduct(it.data.productId)
                    }
                }
    }

    /**
     * startWith gives each subscriber the current set at once; the Long is ignored, and the copy
     * is taken under the set's lock as iteration requires.
     */
    fun observeProductsWithError(): Observable<Set<String>> = onErrorsChanged
            .startWith(System.currentTimeMillis())
            .map<Set<String>> { synchronized(productsWithError) { HashSet(productsWithError) } }

    fun onError(productId: String) {
        productsWithError.add(productId)
        scheduleDeletePendingError(productId)
        onErrorsChanged.postCurrentTime()
    }

    fun cleanErrorsByProduct(productId: String) {
        productsWithError.remove(productId)
        onErrorsChanged.postCurrentTime()
    }

    // The error mark is dropped again after five seconds
    private fun scheduleDeletePendingError(productId: String) {
        // The delay runs on RxJava's computation scheduler, so the set is changed off the caller's
        // thread.
        Completable.complete()
                .delay(5, TimeUnit.SECONDS)
                .subscribeBy {
                    productsWithError.remove(productId)
                    onErrorsChanged.postCurrentTime()
                }
    }
}
