package com.talnemex.v3.entities

import com.google.gson.annotations.SerializedName
import com.talnemex.api.ApiUser
import com.talnemex.api.TokenAuthenticator
import com.talnemex.v3.entities.utils.AuthStatus
import rx.Observable

/**
 * The parental control settings of the signed-in user, loaded again for each user.
 */
object SecurityManager {
    class SecuritySettings(
            @SerializedName("parental_control_enabled")
            val parentalControlEnabled: Boolean,
            @SerializedName("pin_enabled")
            val pinEnabled: Boolean
    )

    /**
     * Null while signed out or when the settings cannot be loaded.
     */
    private val settings: Observable<SecuritySettings?> = AuthStatus.observeUserChanges()
            .startWith(System.currentTimeMillis())
            .switchMap {
                if (TokenAuthenticator.getInstance().isUserAuthorized)
                    ApiUser().getSecuritySettings().map<SecuritySettings?> { it.data }.onErrorReturn { null }
                else
                    Observable.just<SecuritySettings?>(null)
            }
            .replay(1)
            .autoConnect()

    fun observeSecuritySettings(): Observable<SecuritySettings?> = settings
}
