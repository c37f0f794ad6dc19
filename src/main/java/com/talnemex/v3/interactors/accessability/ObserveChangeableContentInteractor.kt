/*
 * Keeps the latest content source in a BehaviorSubject, so a new subscriber gets the most recent
 * one at once. switchMap drops a pending source when setContent supplies another, and each source
 * first emits null, then its resolved content.
 */
package com.talnemex.v3.interactors.accessability

import com.talnemex.content.IContent
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import rx.Observable
import rx.Single
import rx.subjects.BehaviorSubject

class ObserveChangeableContentInteractor : ObservableInteractor<IContent, NoParams> {
    private val subject = BehaviorSubject.create<Single<IContent>>()

    override fun interact(params: NoParams): Observable<IContent> =
        subject.switchMap { it.toObservable().startWith(null as IContent?) }

    @Suppress("unused")
    fun setContent(content: IContent?) = setContent(Single.just(content))

    fun setContent(content: Single<IContent>) {
        subject.onNext(content)
    }
}
