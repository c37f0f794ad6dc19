/*
 * Contract for user confirmation: the presenter handles confirm, resend, cancel and
 * back-to-sign-in actions, while the view toggles buttons, shows dialogs and errors, and exposes
 * its code input and resend countdown sub-views.
 */
package com.talnemex.v3.contract;

public class ConfirmUser {
    public interface Presenter {
        void confirmUser();

        void resendCode();

        void cancelRegistration();

        void backToSignIn();
    }

    public interface View {
        void disableConfirmationButton();

        void enableConfirmationButton();

        void disableResendCode();

        void enableResendCode();

        void showCancelRegistrationDialog();

        void showCodeSendingError();

        void showMainPage();

        void showPhoneToConfirm(String phone);

        TextInput.View getCodeView();

        CountdownTimer.View getSendCodeTimerView();
    }
}
