package com.talnemex.v3.interactors.core

import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.v3.items.ScreenState
import com.talnemex.v3.items.ScreenStatus
import rx.Observable

/**
 * Turns the content of source into screen states: initial first, then CONTENT for each value, and
 * ERROR (which ends the stream) on a failure.
 */
class ObserveScreenStateInteractor<T>(
        private val source: ObservableInteractor<T, NoParams>,
        private val initial: ScreenState<T>
) : ObservableInteractor<ScreenState<T>, NoParams> {

    override fun interact(params: NoParams): Observable<ScreenState<T>> = source.interact(params)
            .map { ScreenState(ScreenStatus.CONTENT, it) }
            .onErrorReturn { ScreenState<T>(ScreenStatus.ERROR) }
            .startWith(initial)
}
