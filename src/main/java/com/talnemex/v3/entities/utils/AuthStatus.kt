package com.talnemex.v3.entities.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.talnemex.api.TokenAuthenticator
import com.talnemex.utils.TvLocalBroadcastManager
import com.talnemex.utils.UserChangeNotifier
import rx.Observable
import rx.subjects.PublishSubject

/**
 * Sign-in state of the app, following the user changes UserChangeNotifier announces.
 */
object AuthStatus {
    private val userChanges = PublishSubject.create<Long>()

    init {
        TvLocalBroadcastManager.getInstance().registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                userChanges.onNext(UserChangeNotifier.getInstance().whenUserChanged())
            }
        }, IntentFilter(UserChangeNotifier.ACTION_USER_CHANGED))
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
