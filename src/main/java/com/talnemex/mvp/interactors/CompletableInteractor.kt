/*
 * Interactor whose work is a Completable, started with given Params.
 */
package com.talnemex.mvp.interactors

import rx.Completable

interface CompletableInteractor<Params> : Interactor<Completable, Params>
