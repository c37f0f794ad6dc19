/*
 * The view shows a WatchAvailabilityState and PIN validator; the presenter handles sign-in,
 * subscriptions, watching, age confirmation and EULA acceptance.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.WatchAvailabilityState

object WatchAvailability {
    interface Presenter {
        fun signIn()

        fun showSubscriptionOptions()
        fun showSuspendedSubscription()

        fun watch()

        fun confirmAge(adult: Boolean)
        fun acceptEula()
    }

    interface View {
        fun showStatus(state: WatchAvailabilityState)

        val pinCodeValidatorView: PinCodeValidator.View
    }
}
