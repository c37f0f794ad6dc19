/*
 * Wraps an action in an RxJava Completable that runs it on subscription and completes after it
 * returns.
 */
package com.talnemex.utils

import rx.Completable

object CompletableKt {
    fun createBy(creator: () -> Unit): Completable {
        return Completable.create { subscriber ->
            creator()
            subscriber.onCompleted()
        }
    }
}
