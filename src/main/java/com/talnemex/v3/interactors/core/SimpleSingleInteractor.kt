package com.talnemex.v3.interactors.core

import com.talnemex.mvp.interactors.SingleInteractor
import rx.Single

/**
 * A SingleInteractor made from a function.
 */
class SimpleSingleInteractor<R, P>(private val block: (P) -> Single<R>) : SingleInteractor<R, P> {
    override fun interact(params: P): Single<R> = block(params)
}
