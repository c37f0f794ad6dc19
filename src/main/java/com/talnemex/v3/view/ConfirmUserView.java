/*
 * Drives a confirmation-code screen. It shows the phone being confirmed, holds child views for the
 * code input and the resend countdown, and exposes two commands whose actions call the presenter
 * to confirm or to resend. The presenter switches these commands on and off through the enable and
 * disable methods. It also asks the view for error and cancel dialogs, or for the move to the main
 * page.
 */
package com.talnemex.v3.view;

import android.app.Activity;
import android.databinding.ObservableField;
import android.support.v7.app.AlertDialog;

import com.talnemex.smartphone.R;
import com.talnemex.utils.PageUtil;
import com.talnemex.utils.RxPhoneUtils;
import com.talnemex.utils.SuppressErrorSubscriber;
import com.talnemex.v3.contract.ConfirmUser;
import com.talnemex.viewmodel.Command;

public class ConfirmUserView extends ObservableView<ConfirmUser.Presenter> implements ConfirmUser.View {

    private final ObservableField<String> mPhoneToConfirm = new ObservableField<>();
    private final CountdownTimerView mCountdownTimerView;
    private final TextInputView mCodeView;
    private Command mConfirmUser = new Command() {
        protected void doAction() {
            getPresenter().confirmUser();
        }
    };
    private Command mResendCode = new Command() {
        protected void doAction() {
            getPresenter().resendCode();
        }
    };

    public ConfirmUserView(ViewContext context) {
        super(context);
        // Both child views are built with this view's context when the view is created.
        mCountdownTimerView = new CountdownTimerView(context);
        mCodeView = new TextInputView(context);
    }

    public ObservableField<String> getPhoneToConfirm() {
        return mPhoneToConfirm;
    }


    public Command getConfirmUser() {
        return mConfirmUser;
    }

    public Command getResendCode() {
        return mResendCode;
    }

    @Override
    public CountdownTimerView getSendCodeTimerView() {
        return mCountdownTimerView;
    }

    @Override
    public TextInputView getCodeView() {
        return mCodeView;
    }

    @Override
    public void showPhoneToConfirm(String phone) {
        mPhoneToConfirm.set(phone);
    }

    @Override
    public void showCodeSendingError() {
        final Activity activity = getActivity();
        // No dialog is shown when there is no activity to host it.
        if (activity != null) {
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.can_not_send_confirmation_code)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }


    @Override
    public void enableResendCode() {
        mResendCode.enable();
    }

    @Override
    public void disableResendCode() {
        mResendCode.disable();
    }

    @Override
    public void showCancelRegistrationDialog() {
        // The answer comes back asynchronously, so the presenter is checked again. Only a non-null
        // true answer returns to sign-in, while false or null leaves the screen as it is.
        RxPhoneUtils.isAllowedDialog(getActivity(), null, getString(R.string.cancel_registration_message))
                .subscribe(new SuppressErrorSubscriber<Boolean>() {
                    @Override
                    protected void call(Boolean val) {
                        if (val != null && val && getPresenter() != null) {
                            getPresenter().backToSignIn();
                        }
                    }
                });
    }

    @Override
    public void enableConfirmationButton() {
        mConfirmUser.enable();
    }

    @Override
    public void disableConfirmationButton() {
        mConfirmUser.disable();
    }

    @Override
    public void showMainPage() {
        PageUtil.resumeMain();
    }

}
