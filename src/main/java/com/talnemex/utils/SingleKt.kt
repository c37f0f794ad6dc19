/*
 * Wraps a synchronous call in a Single that runs the call for each subscriber and turns a thrown
 * error into onError.
 */
package com.talnemex.utils

import rx.Single

object SingleKt {
    fun <T> createBy(creator: () -> T): Single<T> = Single.create { subscriber ->
        try {
            subscriber.onSuccess(creator())
        } catch (e: Throwable) {
            subscriber.onError(e)
        }
    }
}
