/*
 * Runs interactors' reactive results with the work on the io scheduler and the callbacks on the
 * Android main thread, keeping at most one live subscription per key. Each public execute method
 * uses the interactor itself as the key and wraps the callbacks in a wrapper for its Rx type. It
 * then hands off to executeInternal, which subscribes only while active is true. Wrapped success,
 * completion and error callbacks remove their own subscription from the shared map before calling
 * the caller's code. Setting active to false unsubscribes everything that is tracked and forgets
 * it.
 */
package com.talnemex.mvp.interactors

import com.talnemex.utils.LogTv
import rx.Completable
import rx.Observable
import rx.Single
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.functions.Action1
import rx.schedulers.Schedulers

class InteractionExecutor {

    /**
     * At most one subscription per key; running again under the same key replaces the earlier
     * subscription and unsubscribes it.
     */
    private val subscriptionsMap = HashMap<Any, Subscription>()

    /**
     * Starts false, so execute calls are only logged and ignored until this is set to true;
     * setting it to true does not restart anything that was dropped.
     */
    var active = false
        set(value) {
            field = value
            if (!value) {
                dropAllInteractions()
            }
        }

    fun <Result, Params> executeSingle(
            interactor: SingleInteractor<Result, in Params>,
            params: Params,
            onError: (Throwable) -> Unit = {},
            onSuccess: (Result) -> Unit
    ) {
        executeInternal(
                interactor,
                interactor.interact(params),
                SingleInteractionWrapper(interactor, Action1 { onSuccess(it) }, Action1 { onError(it) })
        )
    }

    fun <Result, Params> executeSingle(
            interactor: SingleInteractor<Result, in Params>,
            params: Params,
            onError: Action1<Throwable>? = null,
            onSuccess: Action1<Result>
    ) {
        // A null onError becomes a no-op, so the wrapper always has an error action.
        executeInternal(interactor, interactor.interact(params), SingleInteractionWrapper(interactor, onSuccess, onError ?: Action1 { }))
    }

    fun <Result, Params> executeObservable(
            interactor: ObservableInteractor<Result, in Params>,
            params: Params,
            onError: (Throwable) -> Unit = {},
            onNext: (Result) -> Unit
    ) {
        executeInternal(
                interactor,
                interactor.interact(params),
                ObservableInteractionWrapper(interactor, Action1 { onNext(it) }, Action1 { onError(it) })
        )
    }

    fun <Params> executeCompletable(
            interactor: CompletableInteractor<in Params>,
            params: Params,
            onError: (Throwable) -> Unit = {},
            onSuccess: () -> Unit
    ) {
        executeInternal(
                interactor,
                interactor.interact(params),
                CompletableInteractionWrapper(interactor, Action0 { onSuccess() }, Action1 { onError(it) })
        )
    }

    private fun <RxResult> executeInternal(
            key: Any,
            rxResult: RxResult,
            interactionWrapper: RxInteractionWrapper<in RxResult>
    ) {
        if (active) {
            // The previous interaction under the same key is dropped once the new one is subscribed
            interactionWrapper.subscribe(rxResult)
                    .let {
                        // Runs after the new subscribe call, so any older subscription under this
                        // key is unsubscribed and removed before the new one is stored.
                        dropInteraction(key)
                        if (it != null) subscriptionsMap[key] = it
                    }
        } else {
            LogTv.d(this, "Can't start interaction while inactive", interactionWrapper.key)
        }
    }

    fun dropInteraction(key: Any) {
        // An unknown key gives null here, and then nothing happens.
        dropInteraction(subscriptionsMap[key], key)
    }

    private fun dropAllInteractions() {
        // Copies the values and clears the map before unsubscribing, so unsubscribing cannot
        // change the map while it is being iterated.
        val subscriptions = ArrayList(subscriptionsMap.values)
        subscriptionsMap.clear()
        subscriptions.forEach { it.unsubscribe() }
    }

    internal fun dropInteraction(subscription: Subscription?, key: Any): Subscription? =
            subscription?.let {
                // Removes the entry only if it still holds this exact subscription, so a finishing
                // older interaction cannot evict a newer one stored under the same key.
                if (subscriptionsMap[key] == it) subscriptionsMap.remove(key)
                it.unsubscribe()
                // Returning null lets a wrapper clear its stored reference in the same assignment.
                null
            }

    private abstract inner class RxInteractionWrapper<Rx>(
            val key: Any,
            val onError: Action1<Throwable>
    ) {
        /**
         * Set by subscribe and reset to null by the wrapped callbacks once the interaction ends.
         */
        protected var subscription: Subscription? = null

        protected fun wrapComplete(onComplete: Action0?): Action0 = Action0 {
            subscription = dropInteraction(subscription, key)
            if (onComplete != null) onComplete.call()
        }

        protected fun <T> wrapSuccess(onSuccess: Action1<T>?): Action1<T> = Action1<T> {
            subscription = dropInteraction(subscription, key)
            if (onSuccess != null) onSuccess.call(it)
        }

        /**
         * The error is logged first, then the subscription is dropped, and only then does the
         * caller's handler run.
         */
        protected fun wrapError(onError: Action1<Throwable>?): Action1<Throwable> = object : Action1<Throwable> {
            override fun call(t: Throwable) {
                LogTv.e(this, t)
                subscription = dropInteraction(subscription, key)
                onError?.call(t)
            }
        }

        fun subscribe(rxResult: Rx): Subscription? {
            subscription = subscribeInternal(rxResult)
            return subscription
        }

        abstract fun subscribeInternal(rxResult: Rx): Subscription
    }

    private inner class CompletableInteractionWrapper(
            key: Any,
            val onSuccess: Action0,
            onError: Action1<Throwable>
    ) : RxInteractionWrapper<Completable>(key, onError) {

        override fun subscribeInternal(rxResult: Completable) =
                rxResult
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(wrapComplete(onSuccess), wrapError(onError))
    }

    private inner class SingleInteractionWrapper<Result>(
            key: Any,
            val onSuccess: Action1<Result>,
            onError: Action1<Throwable>
    ) : RxInteractionWrapper<Single<Result>>(key, onError) {

        override fun subscribeInternal(rxResult: Single<Result>) =
                rxResult
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(wrapSuccess(onSuccess), wrapError(onError))
    }

    private inner class ObservableInteractionWrapper<Result>(
            key: Any,
            val onNext: Action1<Result>,
            onError: Action1<Throwable>
    ) : RxInteractionWrapper<Observable<Result>>(key, onError) {

        override fun subscribeInternal(rxResult: Observable<Result>) =
                rxResult
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(onNext, wrapError(onError))
    }
}
