package com.talnemex.v3.entities.utils

import com.talnemex.api.TokenAuthenticator
import rx.Observable
import rx.subjects.PublishSubject

/**
 * Sign-in state of the app. Whoever signs a user in or out calls notifyUserChanged.
 */
object AuthStatus {
    private val userChanges = PublishSubject.create<Long>()

    fun notifyUserChanged() {
        userChanges.onNext(System.currentTimeMillis())
    }

    /**
     * The time of each later user change; nothing is emitted on subscription.
     */
    fun observeUserChanges(): Observable<Long> = userChanges.asObservable()

    /**
     * Whether the user must sign in: emitted at once and again when it changes with the user.
     */
    fun observeNeedAuth(): Observable<Boolean> = userChanges
            .startWith(System.currentTimeMillis())
            .map { TokenAuthenticator.getInstance().userNeedAuth() }
            .distinctUntilChanged()
}
