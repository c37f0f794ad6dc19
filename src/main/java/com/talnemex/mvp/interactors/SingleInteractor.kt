/*
 * Interactor that yields one Result as a Single, given Params.
 */
package com.talnemex.mvp.interactors

import rx.Single

interface SingleInteractor<Result, Params> : Interactor<Single<Result>, Params>
