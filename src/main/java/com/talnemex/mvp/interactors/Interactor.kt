/*
 * Declares a single operation that turns input params into a result.
 */
package com.talnemex.mvp.interactors

interface Interactor<out RxResult, in Params> {

    fun interact(params: Params): RxResult
}
