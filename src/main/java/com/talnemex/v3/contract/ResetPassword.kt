package com.talnemex.v3.contract

import rx.Completable

class ResetPassword {
    interface Presenter {
        fun sendCode(code: String)
        fun readSmsCode()
        fun showSignUpPage()
        /**
         * Returns true when it moved back a step; false leaves the back press to the activity.
         */
        fun showPreviousStep(): Boolean
    }

    interface View {
        fun showPhoneInput()
        fun showCodeInput()
        fun showPasswordInput()

        fun getSendCodeTimerView(): CountdownTimer.View

        fun getPhoneView(): TextInput.View
        fun getCodeView(): TextInput.View
        fun getPasswordView(): TextInput.View

        fun getResendCodeCommandView(): Command.View
        fun getContinueWithPhoneCommandView(): Command.View
        fun getContinueWithCodeCommandView(): Command.View
        fun getResetPasswordCommandView(): Command.View

        fun showUserNotRegisteredDialog()

        /**
         * The returned Completable signals when reading an SMS code can begin.
         */
        fun prepareSmsCodeRead(): Completable
    }
}
