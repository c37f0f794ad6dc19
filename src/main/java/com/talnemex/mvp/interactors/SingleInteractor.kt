package com.talnemex.mvp.interactors

import rx.Single

interface SingleInteractor<Result, in Params> : Interactor<Single<Result>, Params>
