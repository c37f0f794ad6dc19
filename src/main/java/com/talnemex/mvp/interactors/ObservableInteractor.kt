package com.talnemex.mvp.interactors

import rx.Observable

interface ObservableInteractor<Result, in Params> : Interactor<Observable<Result>, Params>
