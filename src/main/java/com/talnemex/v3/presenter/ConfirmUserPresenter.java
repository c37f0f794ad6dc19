/*
 * Handles the confirmation step of registration for a phone number: the user enters a code, may
 * ask for it to be resent, and on success is signed in with the stored phone and password. Two
 * child presenters are bound to parts of the view. One is a text input, and each change to it
 * re-evaluates whether the confirm button is enabled. The other is a countdown timer, and its
 * start and stop toggle the resend action. A successful resend restarts the timer for a minute. A
 * successful confirmation triggers authorization, after which the token authenticator decides
 * between the main page and the sign-in page.
 */
package com.talnemex.v3.presenter;

import com.talnemex.api.ApiAuth;
import com.talnemex.api.ApiClient;
import com.talnemex.api.HttpError;
import com.talnemex.api.HttpErrorHandler;
import com.talnemex.api.util.BaseServerResponse;
import com.talnemex.mvp.MvpPresenter;
import com.talnemex.utils.PageUtil;
import com.talnemex.utils.SuppressErrorSubscriber;
import com.talnemex.v3.contract.ConfirmUser;
import com.talnemex.v3.contract.CountdownTimer;
import com.talnemex.v3.contract.TextInput;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class ConfirmUserPresenter extends MvpPresenter<ConfirmUser.View> implements ConfirmUser.Presenter {
    /**
     * Resend cooldown in milliseconds: 60 * 1000 = 60000, one minute.
     */
    private static final int CODE_RESEND_INTERVAL_MS = 60 * 1000;
    /**
     * A code is accepted only when its length is exactly this value; "123" and "12345" are both
     * rejected before any request.
     */
    private static final int CONFIRMATION_CODE_LENGTH = 4;

    private final TextInputPresenter mCode = new TextInputPresenter(new TextInputPresenter.OnTextChangedListener() {
        @Override
        public void onTextChanged() {
            updateConfirmationButtonAvailability();
        }
    });

    private final CountdownTimerPresenter mResendCodeTimer = new CountdownTimerPresenter(new CountdownTimerPresenter.OnTimerListener() {
        @Override
        public void onTimerStopped() {
            if (getView() != null) {
                getView().enableResendCode();
            }
        }

        @Override
        public void onTimerStarted() {
            if (getView() != null) {
                getView().disableResendCode();
            }
        }
    });

    private final String mPhone;
    private final String mPassword;

    /**
     * Holds the running confirmation request; while it is non-null, further confirmUser calls are
     * ignored until the request terminates.
     */
    private Subscription mConfirmUserPending;

    public ConfirmUserPresenter(String phone, String password, boolean startWithResendDelay) {
        mPhone = phone;
        mPassword = password;

        bindChild(mResendCodeTimer, new Func1<ConfirmUser.View, CountdownTimer.View>() {
            @Override
            public CountdownTimer.View call(ConfirmUser.View view) {
                return view.getSendCodeTimerView();
            }
        });

        bindChild(mCode, new Func1<ConfirmUser.View, TextInput.View>() {
            @Override
            public TextInput.View call(ConfirmUser.View view) {
                return view.getCodeView();
            }
        });

        // Only sets the timer's one-minute offset from now; unlike resendCode, it does not call
        // start() here.
        if (startWithResendDelay) {
            mResendCodeTimer.setOffsetFromNow(CODE_RESEND_INTERVAL_MS);
        }
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        getView().showPhoneToConfirm(mPhone);
        // The timer callbacks skip the view when none is attached, so the resend action is synced
        // with the timer state again on every attach.
        if (mResendCodeTimer.isStopped()) {
            getView().enableResendCode();
        } else {
            getView().disableResendCode();
        }
        updateConfirmationButtonAvailability();
    }

    @Override
    public void resendCode() {
        new ApiAuth().resendConfirmation(mPhone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseServerResponse>() {
                    @Override
                    public void call(BaseServerResponse response) {
                        mResendCodeTimer.setOffsetFromNow(CODE_RESEND_INTERVAL_MS);
                        mResendCodeTimer.start();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (getView() != null) {
                            getView().showCodeSendingError();
                        }
                    }
                });
    }

    @Override
    public void confirmUser() {
        // Repeats the button-availability check, so a call that bypasses the disabled button still
        // gets an input error instead of a request.
        if (mCode.isEmpty() || mCode.getText().length() != CONFIRMATION_CODE_LENGTH) {
            mCode.setError(com.talnemex.lib.R.string.enter_valid_confirmation_code);
        } else if (mConfirmUserPending == null) {
            mConfirmUserPending = new ApiAuth().confirmUser(mPhone, mCode.getText())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnTerminate(new Action0() {
                        @Override
                        public void call() {
                            mConfirmUserPending = null;
                        }
                    })
                    .subscribe(new Action1<BaseServerResponse>() {
                        @Override
                        public void call(BaseServerResponse response) {
                            onUserConfirmed();
                        }
                    }, new HttpErrorHandler() {
                        @Override
                        protected void onError(HttpError error) {
                            // Only the server's invalid-code error is shown on the input; other
                            // HTTP errors leave the view unchanged.
                            if (error.hasError("invalid_confirmation_code")) {
                                mCode.setError(com.talnemex.lib.R.string.invalid_confirmation_code);
                            }
                        }
                    });
        }
    }

    @Override
    public void backToSignIn() {
        PageUtil.showSignIn();
    }

    @Override
    public void cancelRegistration() {
        if (getView() != null) {
            getView().showCancelRegistrationDialog();
        }
    }

    private void updateConfirmationButtonAvailability() {
        if (getView() != null) {
            if (mCode.isEmpty() || mCode.getText().length() != CONFIRMATION_CODE_LENGTH)
                getView().disableConfirmationButton();
            else getView().enableConfirmationButton();
        }
    }

    private void onUserConfirmed() {
        // onErrorReturn maps a failed authorization to false and the Boolean is ignored, so an
        // error still ends in onAuthComplete, which checks the real state itself.
        new ApiAuth().authorizeUser(mPhone, mPassword)
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, Boolean>() {
                    @Override
                    public Boolean call(Throwable throwable) {
                        return false;
                    }
                })
                .subscribe(new SuppressErrorSubscriber<Boolean>() {
                    @Override
                    public void call(@SuppressWarnings("unused") Boolean result) {
                        onAuthComplete();
                    }
                });
    }

    private void onAuthComplete() {
        // The choice between main page and sign-in rests on the token authenticator, not on the
        // Boolean from authorizeUser.
        if (ApiClient.getTokenAuthenticator().isUserAuthorized()) {
            //user authorized
            if (getView() != null) {
                getView().showMainPage();
            }
        } else {
            //user authorization failed, show sign in
            PageUtil.showSignIn();
        }
    }
}
