/*
 * Adds RxJava 1 helpers. subscribeBy takes the success callback last so it can be a trailing
 * lambda, and logs errors through LogTv by default. keepAliveWhenUnsubscribed shares the source,
 * and a postCurrentTime helper pushes a timestamp into a Subject.
 */
package com.talnemex.utils

import rx.Completable
import rx.Observable
import rx.Single
import rx.Subscription
import rx.subjects.Subject

fun <T> Single<T>.subscribeBy(
        onError: (e: Throwable) -> Unit = { LogTv.e(this, it) },
        onSuccess: (value: T) -> Unit
): Subscription {
    return subscribe(onSuccess, onError)
}

fun <T> Observable<T>.subscribeBy(
        onError: (e: Throwable) -> Unit = { LogTv.e(this, it) },
        onNext: (value: T) -> Unit
): Subscription {
    return subscribe(onNext, onError)
}

fun Completable.subscribeBy(
        onError: (e: Throwable) -> Unit = { LogTv.e(this, it) },
        onComplete: () -> Unit
): Subscription {
    return subscribe(onComplete, onError)
}

// The shared task gets its own subscription, so it keeps running after the returned completable is unsubscribed
fun Completable.keepAliveWhenUnsubscribed(): Completable {
    val task = toObservable<Any>().share()
    return task.toCompletable().doOnSubscribe {
        // onErrorReturn keeps this inner subscription from failing on error; the returned
        // completable still gets the error through the shared source.
        task.onErrorReturn { Any() }.subscribe()
    }
}

/**
 * The default is read at each call, so every call without an argument posts a fresh time.
 */
fun Subject<Long, Long>.postCurrentTime(timestamp:Long = System.currentTimeMillis()) = onNext(timestamp)
