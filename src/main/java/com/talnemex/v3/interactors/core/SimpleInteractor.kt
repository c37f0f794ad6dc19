/*
 * Adapts a function returning Completable into a CompletableInteractor, passing the params
 * straight through.
 */
package com.talnemex.v3.interactors.core

import com.talnemex.mvp.interactors.CompletableInteractor
import rx.Completable

/**
 * A CompletableInteractor made from a function.
 */
class SimpleInteractor<P>(private val block: (P) -> Completable) : CompletableInteractor<P> {
    override fun interact(params: P): Completable = block(params)
}
