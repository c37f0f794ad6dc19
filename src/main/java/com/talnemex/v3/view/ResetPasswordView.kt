/*
 * Drives a three-step password reset: phone, then code, then password. The presenter switches
 * steps through the show methods, and each one leaves exactly one step flag true. The input, timer
 * and command subviews are exposed for the presenter to drive. Going back a step is delegated to
 * the presenter. Before an SMS code is read automatically, the RECEIVE_SMS permission is
 * requested, but only where the sms_read_supported resource enables it.
 */
package com.talnemex.v3.view

import android.Manifest
import android.databinding.ObservableBoolean
import android.support.v7.app.AlertDialog

import com.talnemex.smartphone.R
import com.talnemex.v3.contract.ResetPassword
import com.talnemex.widgets.PermissionRequestView

import rx.Completable

class ResetPasswordView(viewContext: ViewContext) : ObservableView<ResetPassword.Presenter>(viewContext),
        ResetPassword.View {
    override val phoneView = TextInputView(viewContext)
    override val codeView = TextInputView(viewContext)
    override val passwordView = TextInputView(viewContext)
    override val sendCodeTimerView = CountdownTimerView(viewContext)

    override val continueWithPhoneCommandView = CommandView(viewContext)
    override val continueWithCodeCommandView = CommandView(viewContext)
    override val resetPasswordCommandView = CommandView(viewContext)
    override val resendCodeCommandView = CommandView(viewContext)

    val isStepPhone = ObservableBoolean()
    val isStepCode = ObservableBoolean()
    val isStepPassword = ObservableBoolean()

    fun showPreviousStep() {
        presenter?.showPreviousStep()
    }

    override fun prepareSmsCodeRead(): Completable {
        // When SMS reading is not supported, this completes at once without asking for permission.
        return if (resources.getBoolean(R.bool.sms_read_supported)) {
            PermissionRequestView(
                    Manifest.permission.RECEIVE_SMS,
                    R.bool.sms_permission_rationale_enable,
                    R.string.read_sms_for_code_rationale_message
            ).show(activity).doOnSuccess {
                // The code is read only if permission was granted. A refusal still lets the
                // Completable finish normally.
                if (it) presenter?.readSmsCode()
            }.toCompletable()
        } else {
            Completable.complete()
        }
    }

    override fun showPhoneInput() {
        // The other flags are cleared before the target flag is set, so two steps are never marked
        // active at the same time.
        isStepCode.set(false)
        isStepPassword.set(false)
        isStepPhone.set(true)
    }

    override fun showCodeInput() {
        isStepPassword.set(false)
        isStepPhone.set(false)
        isStepCode.set(true)
    }

    override fun showPasswordInput() {
        isStepCode.set(false)
        isStepPhone.set(false)
        isStepPassword.set(true)
    }

    override fun showUserNotRegisteredDialog() {
        // Nothing is shown without an attached activity. The positive button sends the user to
        // sign-up through the presenter, and cancel only dismisses the dialog.
        activity?.let {
            AlertDialog.Builder(it)
                    .setTitle(R.string.user_not_found)
                    .setMessage(R.string.user_not_found_create_acc)
                    .setPositiveButton(R.string.sign_up_action
                    ) { _, _ -> presenter?.showSignUpPage() }
                    .setNegativeButton(android.R.string.cancel, null)
                    .show()
        }
    }
}
