/*
 * Exposes the watch availability status as an observable for data binding and forwards user
 * actions to the presenter. These actions are sign-in, age confirmation, EULA acceptance and
 * showing a suspended subscription.
 */
package com.talnemex.v3.view

import android.databinding.ObservableField
import android.support.v4.app.FragmentManager

import com.talnemex.v3.contract.WatchAvailability
import com.talnemex.v3.items.WatchAvailabilityState

class WatchAvailabilityView(viewContext: ViewContext, fragmentManager: FragmentManager) : ObservableView<WatchAvailability.Presenter>(viewContext), WatchAvailability.View {
    /**
     * This starts in the loading state until the presenter calls showStatus.
     */
    val status = ObservableField(WatchAvailabilityState.loading())
    /**
     * The pin code validator shows its UI through the fragment manager passed in by the owner.
     */
    override val pinCodeValidatorView = PinCodeValidatorView(fragmentManager)

    override fun showStatus(status: WatchAvailabilityState) {
        this.status.set(status)
    }

    /**
     * Each action method does nothing while no presenter is attached.
     */
    fun signIn() {
        presenter?.signIn()
    }

    fun confirmAge(isAdult: Boolean) {
        presenter?.confirmAge(isAdult)
    }

    fun acceptEula() {
        presenter?.acceptEula()
    }

    fun showSuspendedSubscription() {
        presenter?.showSuspendedSubscription()
    }
}
