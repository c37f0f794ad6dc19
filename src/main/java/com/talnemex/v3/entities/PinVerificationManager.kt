package com.talnemex.v3.entities

import com.talnemex.utils.subscribeBy
import com.talnemex.v3.entities.utils.AuthStatus
import rx.Observable
import rx.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

/**
 * Remembers when the user last entered the right PIN; for a while after that no PIN is asked
 * again.
 */
object PinVerificationManager {
    private val VERIFICATION_VALID_MS = TimeUnit.MINUTES.toMillis(15)

    @Volatile
    private var verifiedAt = 0L
    private val verifications = BehaviorSubject.create(0L)

    init {
        AuthStatus.observeUserChanges().subscribeBy {
            verifiedAt = 0L
            verifications.onNext(verifiedAt)
        }
    }

    val isPinVerifiedRecently: Boolean
        get() = verifiedAt != 0L && System.currentTimeMillis() - verifiedAt < VERIFICATION_VALID_MS

    fun onPinVerified() {
        verifiedAt = System.currentTimeMillis()
        verifications.onNext(verifiedAt)
    }

    /**
     * True while parental control with a PIN is on and the PIN was not entered recently.
     */
    fun observeIsPinCheckRequiredForParentalControl(): Observable<Boolean> = Observable.combineLatest(
            SecurityManager.observeSecuritySettings(),
            verifications.switchMap { at ->
                val remaining = at + VERIFICATION_VALID_MS - System.currentTimeMillis()
                if (at == 0L || remaining <= 0L) Observable.just(at)
                else Observable.timer(remaining, TimeUnit.MILLISECONDS).map { at }.startWith(at)
            }
    ) { settings, _ ->
        settings != null && settings.parentalControlEnabled && settings.pinEnabled && !isPinVerifiedRecently
    }.distinctUntilChanged()
}
