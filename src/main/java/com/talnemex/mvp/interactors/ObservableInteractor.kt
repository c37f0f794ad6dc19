/*
 * Interactor that emits Results as an Observable, started with Params.
 */
package com.talnemex.mvp.interactors

import rx.Observable

interface ObservableInteractor<Result, Params> : Interactor<Observable<Result>, Params>
