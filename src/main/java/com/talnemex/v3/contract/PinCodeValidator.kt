/*
 * The view asks for, rejects or hides a PIN; the presenter gets the PIN or a cancel.
 */
package com.talnemex.v3.contract

object PinCodeValidator {
    interface Presenter {
        fun onPinEntered(pin: String)

        fun onPinCanceled()
    }

    interface View {
        fun askPin()

        fun showInvalidPin()

        fun hidePin()
    }
}
