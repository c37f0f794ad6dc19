package com.talnemex.v3.presenter

import com.talnemex.api.ApiUser
import com.talnemex.mvp.MvpPresenter
import com.talnemex.v3.contract.PinCodeValidator
import com.talnemex.v3.entities.PinVerificationManager
import com.talnemex.v3.interactors.core.SimpleInteractor

/**
 * Asks for the PIN and has the server check it. The action given to validatePin runs once the PIN
 * is accepted; a cancelled request drops it.
 */
class PinCodeValidatorPresenter : MvpPresenter<PinCodeValidator.View>(), PinCodeValidator.Presenter {
    private val checkPin = SimpleInteractor<String> { ApiUser().checkPin(it).toCompletable() }
    private var onVerified: (() -> Unit)? = null

    fun validatePin(onVerified: () -> Unit) {
        this.onVerified = onVerified
        view?.askPin()
    }

    override fun onPinEntered(pin: String) {
        checkPin(pin, { view?.showInvalidPin() }) {
            PinVerificationManager.onPinVerified()
            view?.hidePin()
            val action = onVerified
            onVerified = null
            action?.invoke()
        }
    }

    override fun onPinCanceled() {
        onVerified = null
    }
}
