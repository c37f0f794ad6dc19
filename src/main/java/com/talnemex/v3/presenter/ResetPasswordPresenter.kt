/*
 * Runs a three-step password reset: the user enters a phone number, confirms an SMS code and then
 * sets a new password, with `step` deciding which input the view shows. Text listeners on the
 * three inputs re-evaluate the matching command's enabled state, and each command click calls a
 * `process*` method that acts only on its own step. A sent code starts a countdown that keeps
 * resend disabled until it stops. HTTP failures become inline errors on the current input, and a
 * final success opens sign-in with the same phone number.
 */
package com.talnemex.v3.presenter

import com.talnemex.api.ApiAuth
import com.talnemex.api.HttpError
import com.talnemex.data.CodeValidity
import com.talnemex.lib.R
import com.talnemex.mvp.MvpPresenter
import com.talnemex.phoneformat.PhoneFormatHelper
import com.talnemex.utils.PageUtil
import com.talnemex.utils.subscribeBy
import com.talnemex.v3.contract.ResetPassword
import com.talnemex.v3.interactors.core.SimpleInteractor
import com.talnemex.v3.interactors.core.SimpleSingleInteractor
import com.talnemex.v3.interactors.profile.SmsCodeReadInteractor

class ResetPasswordPresenter(phoneText: String): MvpPresenter<ResetPassword.View>(), ResetPassword.Presenter {
    /**
     * Current step, one of 0 (phone), 1 (code) or 2 (password); change it only through `setStep`
     * so the view is redrawn.
     */
    private var step = STEP_PHONE

    private val phone = PhoneInputPresenter(
            object : TextInputPresenter.OnTextChangedListener {
                override fun onTextChanged() {
                    updateContinuePhoneButton()
                }
            })

    private val code = TextInputPresenter(
            object : TextInputPresenter.OnTextChangedListener {
                override fun onTextChanged() {
                    updateContinueCodeButton()
                }
            })
    private val password = TextInputPresenter(
            object : TextInputPresenter.OnTextChangedListener {
                override fun onTextChanged() {
                    updateCompletePasswordButton()
                }
            })

    private val readSmsCode = SmsCodeReadInteractor()
    /**
     * Sends phone, code and new password together, so the code must still be accepted by the
     * server at this point.
     */
    private val resetPasswordInteractor = SimpleInteractor<ResetPasswordRequest> {
        ApiAuth().resetPassword(it.phone, it.code, it.password)
            .toCompletable()
    }

    /**
     * Emits the response's `data`, which `processCode` treats as invalid when null or not valid.
     */
    private val validateSmsCode = SimpleSingleInteractor<CodeValidity, ValidateSmsCodeRequest> {
        ApiAuth().validatePasswordResetCode(it.phone, it.code)
            .toSingle()
            .map { it.data }
    }
    private val sendPasswordResetCode = SimpleInteractor<String> { ApiAuth().sendPasswordResetCode(it).toCompletable() }

    private val continueWithPhone = object : CommandPresenter() {

        override fun onClick() {
            processPhone()
        }
    }

    private val continueWithCode = object : CommandPresenter() {

        override fun onClick() {
            processCode()
        }
    }

    private val resendCode = object : CommandPresenter() {

        override fun onClick() {
            sendCode(phone.text)
        }
    }

    private val resetPassword = object : CommandPresenter() {

        override fun onClick() {
            processPassword()
        }
    }

    /**
     * Resend is disabled while the countdown runs and enabled again when it stops.
     */
    private val sendCodeTimerPresenter = CountdownTimerPresenter(object : CountdownTimerPresenter.OnTimerListener {
        override fun onTimerStopped() {
            resendCode.setEnabled(true)
        }

        override fun onTimerStarted() {
            resendCode.setEnabled(false)
        }
    })

    private val phoneHelper = PhoneFormatHelper(applicationContext)
    private val minPasswordLength: Int

    /**
     * Binds each child presenter to its sub-view before the phone text passed to the constructor
     * is applied.
     */
    init {
        bindChildTo(phone) { it.phoneView }
        bindChildTo(code) { it.codeView }
        bindChildTo(password) { it.passwordView }
        bindChildTo(sendCodeTimerPresenter) { it.sendCodeTimerView }
        bindChildTo(continueWithPhone) { it.continueWithPhoneCommandView }
        bindChildTo(continueWithCode) { it.continueWithCodeCommandView }
        bindChildTo(resendCode) { it.resendCodeCommandView }
        bindChildTo(resetPassword) { it.resetPasswordCommandView }

        phone.setText(phoneText)
        minPasswordLength = resources.getInteger(R.integer.password_min_length)
    }

    /**
     * Show the sign up page for user to sign up with phone
     */
    override fun showSignUpPage() {
        PageUtil.showSignUp(phone.getText())
    }

    /**
     * Steps back one screen, for example from password (2) to code (1), and returns false at the
     * phone step so the caller can handle back itself.
     */
    override fun showPreviousStep(): Boolean {
        if (step > STEP_PHONE) {
            setStep(step - 1)
            return true
        }
        return false
    }

    /**
     * Redraws the current step and recomputes all three button states so a newly attached view
     * matches the presenter's state.
     */
    override fun onViewAttached() {
        super.onViewAttached()
        showCurrentStep()

        updateCompletePasswordButton()
        updateContinueCodeButton()
        updateContinuePhoneButton()
    }

    private fun updateCompletePasswordButton() {
        resetPassword.setEnabled(isValidPassword(password.getText()))
    }

    private fun updateContinueCodeButton() {
        continueWithCode.setEnabled(isValidCode(code.getText()))
    }

    private fun updateContinuePhoneButton() {
        continueWithPhone.setEnabled(phoneHelper.isPossiblePhone(phone.getText()))
    }

    /**
     * Repeats the possible-phone check on click, so clicks outside the phone step do nothing.
     */
    private fun processPhone() {
        if (step == STEP_PHONE) {
            cleanErrors()
            val phoneNumber = phone.getText()

            if (phoneHelper.isPossiblePhone(phoneNumber)) {
                sendCode(phoneNumber)
            } else {
                phone.setError(R.string.invalid_phone_error)
            }
        }
    }

    /**
     * Fills in the code read from the SMS and submits it at once, which has an effect only at the
     * code step.
     */
    override fun readSmsCode() {
        readSmsCode.invoke {
            code.setText(it)
            processCode()
        }
    }

    /**
     * Sending waits until the view has prepared SMS reading, and nothing is sent while no view is
     * attached.
     */
    override fun sendCode(phoneText: String) {
        view?.prepareSmsCodeRead()?.subscribeBy {
            sendCodeInternal(phoneText)
        }
    }

    /**
     * Status 429 and -1 get their own messages, and "invalid_username" opens the not-registered
     * dialog. Any other failure, HTTP or not, shows the generic SMS error on the phone input.
     */
    private fun sendCodeInternal(phoneText: String) {
        sendPasswordResetCode(phoneText,
            {
                if (it is HttpError) {
                    when {
                        it.hasStatus(429) -> phone.setError(R.string.too_many_tries)
                        it.hasError("invalid_username") -> view?.showUserNotRegisteredDialog()
                        it.hasStatus(-1) -> phone.setError(R.string.no_internet_connection)
                        else -> phone.setError(R.string.error_sending_sms)
                    }
                } else {
                    phone.setError(R.string.error_sending_sms)
                }
            },
            {
                cleanErrors()
                // Starts a 60 000 ms resend countdown. On a resend from the code step the
                // following `setStep` is a no-op.
                sendCodeTimerPresenter.setOffsetFromNow(CODE_RESEND_INTERVAL_MS.toLong())
                sendCodeTimerPresenter.start()
                setStep(STEP_CODE)
            }
        )
    }

    /**
     * Codes of the wrong length are rejected locally without a request. Server failures map 429
     * and -1 to their own messages and everything else to the invalid-code message.
     */
    private fun processCode() {
        if (step == STEP_CODE) {
            if (isValidCode(code.getText()))
                validateSmsCode(
                        ValidateSmsCodeRequest(phone.getText(),
                            code.getText()),
                        {
                            if (it is HttpError) {
                                when {
                                    it.hasStatus(429) -> code.setError(R.string.too_many_tries)
                                    it.hasError("invalid_reset_password_code") -> code.setError(R.string.write_valid_code)
                                    it.hasStatus(-1) -> code.setError(R.string.no_internet_connection)
                                    else -> code.setError(R.string.write_valid_code)
                                }
                            } else {
                                code.setError(R.string.write_valid_code)
                            }
                        },
                        {
                            // A null result and a false `isValid` both count as a rejected code.
                            if (it?.isValid == true) {
                                cleanErrors()
                                setStep(STEP_PASSWORD)
                            } else {
                                code.setError(R.string.write_valid_code)
                            }
                        })
            else
                code.setError(R.string.write_valid_code)
        }
    }

    /**
     * Runs only at the password step and only with a password of at least `minPasswordLength`
     * characters. Otherwise it shows the invalid-password error.
     */
    private fun processPassword() {
        if (step == STEP_PASSWORD) {
            if (isValidPassword(password.getText()))
                resetPasswordInteractor(ResetPasswordRequest(phone.getText(), code.getText(), password.getText()),
                        {
                            if (it is HttpError) {
                                when {
                                    it.hasStatus(429) -> password.setError(R.string.too_many_tries)
                                    // The server no longer accepts the code, so the flow returns
                                    // to the code step and shows the error there.
                                    it.hasError("invalid_reset_password_code") -> {
                                        setStep(STEP_CODE)
                                        code.setError(R.string.write_valid_code)
                                    }
                                    it.hasError("invalid_password") -> password.setError(R.string.write_valid_password)
                                    it.hasStatus(-1) -> password.setError(R.string.no_internet_connection)
                                    else -> password.setError(R.string.write_valid_password)
                                }
                            } else {
                                password.setError(R.string.write_valid_password)
                            }
                        },
                        {
                            // The reset succeeded, so sign-in opens with the same phone number.
                            onPasswordChanged()
                        })
            else
                password.setError(R.string.write_valid_password)
        }
    }

    private fun onPasswordChanged() {
        PageUtil.showSignIn(phone.getText())
    }

    /**
     * Redraws only on an actual change, so repeating the current step costs nothing.
     */
    private fun setStep(step: Int) {
        if (this.step != step) {
            this.step = step
            showCurrentStep()
        }
    }

    private fun showCurrentStep() {
        if (step == STEP_PHONE) {
            view?.showPhoneInput()
        } else if (step == STEP_CODE) {
            view?.showCodeInput()
        } else if (step == STEP_PASSWORD) {
            view?.showPasswordInput()
        }
    }

    private fun cleanErrors() {
        phone.cleanError()
        code.cleanError()
        password.cleanError()
    }

    /**
     * Null counts as length 0. With a minimum of 8, "abc1234" (7 characters) fails and "abc12345"
     * passes.
     */
    private fun isValidPassword(text: String?) =
            (text?.length ?: 0) >= minPasswordLength

    /**
     * Requires exactly four characters, so null, "123" and "12345" all fail.
     */
    private fun isValidCode(text: String?) =
            text?.length == PASSWORD_RESET_CODE_LENGTH

    /**
     * These wrap several values into one argument for the single-parameter interactors above.
     */
    class ResetPasswordRequest(val phone: String, val code: String, val password: String)
    class ValidateSmsCodeRequest(val phone: String, val code: String)

    companion object {
        private const val STEP_PHONE = 0
        private const val STEP_CODE = 1
        private const val STEP_PASSWORD = 2

        /**
         * One minute in milliseconds, converted to Long where it is passed to the countdown timer.
         */
        private const val CODE_RESEND_INTERVAL_MS = 60 * 1000

        private const val PASSWORD_RESET_CODE_LENGTH = 4
    }
}
