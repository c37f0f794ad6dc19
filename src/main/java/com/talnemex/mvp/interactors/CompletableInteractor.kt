package com.talnemex.mvp.interactors

import rx.Completable

interface CompletableInteractor<in Params> : Interactor<Completable, Params>
