package com.talnemex.v3.view

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.app.AlertDialog
import android.text.InputType
import android.widget.EditText
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R
import com.talnemex.v3.contract.PinCodeValidator

/**
 * Asks for the PIN in a dialog fragment of the given fragment manager.
 */
class PinCodeValidatorView(private val fragmentManager: FragmentManager) : MvpView<PinCodeValidator.Presenter>(),
        PinCodeValidator.View {

    override fun askPin() {
        PinDialogFragment().also { it.listener = presenter }.show(fragmentManager, TAG)
    }

    override fun showInvalidPin() {
        (fragmentManager.findFragmentByTag(TAG) as? PinDialogFragment)?.showInvalidPin()
    }

    override fun hidePin() {
        (fragmentManager.findFragmentByTag(TAG) as? PinDialogFragment)?.dismissAllowingStateLoss()
    }

    override fun onPresenterDetached() {
        super.onPresenterDetached()
        hidePin()
    }

    /**
     * The dialog stays open until the presenter accepts the PIN or the user cancels.
     */
    class PinDialogFragment : DialogFragment() {
        var listener: PinCodeValidator.Presenter? = null
        private var input: EditText? = null

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // Recreated without its presenter, the dialog has nobody to report to.
            if (listener == null) dismissAllowingStateLoss()
            val edit = EditText(activity).apply {
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            }
            input = edit
            val dialog = AlertDialog.Builder(requireActivity())
                    .setTitle(R.string.parental_lock)
                    .setView(edit)
                    .setPositiveButton(android.R.string.ok, null)
                    .setNegativeButton(android.R.string.cancel) { _, _ -> listener?.onPinCanceled() }
                    .create()
            // Set on show, so OK does not close the dialog before the PIN is checked.
            dialog.setOnShowListener {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                    listener?.onPinEntered(edit.text.toString())
                }
            }
            return dialog
        }

        override fun onCancel(dialog: DialogInterface) {
            super.onCancel(dialog)
            listener?.onPinCanceled()
        }

        fun showInvalidPin() {
            input?.error = getString(R.string.parental_lock_password_bad)
        }
    }

    companion object {
        private const val TAG = "pin_code_validator"
    }
}
