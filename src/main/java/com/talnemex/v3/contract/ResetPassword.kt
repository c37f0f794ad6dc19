/*
 * Password reset contract: the view switches between phone, code and password steps, exposing
 * their inputs, commands, a resend timer and SMS-read preparation as a Completable.
 */
package com.talnemex.v3.contract

import rx.Completable

class ResetPassword {
    interface Presenter {
        fun sendCode(code: String)
        fun readSmsCode()
        fun showSignUpPage()
        /**
         * True means a previous step was shown; false lets the activity close.
         */
        fun showPreviousStep(): Boolean
    }

    interface View {
        fun showPhoneInput()
        fun showCodeInput()
        fun showPasswordInput()

        val sendCodeTimerView: CountdownTimer.View

        val phoneView: TextInput.View
        val codeView: TextInput.View
        val passwordView: TextInput.View

        val resendCodeCommandView: Command.View
        val continueWithPhoneCommandView: Command.View
        val continueWithCodeCommandView: Command.View
        val resetPasswordCommandView: Command.View

        fun showUserNotRegisteredDialog()

        fun prepareSmsCodeRead(): Completable
    }
}
