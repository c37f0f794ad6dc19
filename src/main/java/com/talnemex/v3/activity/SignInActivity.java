/*
 * Signs a user in with phone and password, with the phone prefilled from the "phone" argument. The
 * sign-in button runs signIn, which calls the auth API and handles the result on the main thread.
 * Success closes the screen, and an unconfirmed account goes to the confirmation page with phone
 * and password. Other failures show a message in the error view. The reset-password and sign-up
 * buttons pass the trimmed phone on to their pages.
 */
package com.talnemex.v3.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talnemex.activity.BaseToolbarActivity;
import com.talnemex.api.ApiAuth;
import com.talnemex.api.HttpError;
import com.talnemex.app.Page;
import com.talnemex.pagemanager.PageManager;
import com.talnemex.smartphone.R;
import com.talnemex.utils.PageUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Sign-in with phone and password (argument "phone" prefills it). Leads on to the password reset
 * and the sign-up pages; closes once signed in.
 */
public class SignInActivity extends BaseToolbarActivity {
    private EditText mPhone;
    private EditText mPassword;
    private TextView mError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_sign_in);
        setTitle(R.string.login);
        mPhone = (EditText) findViewById(R.id.phone);
        mPassword = (EditText) findViewById(R.id.password);
        mError = (TextView) findViewById(R.id.error);
        mPhone.setText(getArgumentsSafe().getString("phone"));
        findViewById(R.id.sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        findViewById(R.id.reset_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Bundle args = new Bundle();
                // The trimmed phone from the field is handed to the reset page under the same
                // "phone" key this screen reads.
                args.putString("phone", phone());
                PageManager.getInstance().showPage(SignInActivity.this, Page.RESET_PASSWORD, args);
            }
        });
        findViewById(R.id.sign_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageUtil.showSignUp(phone());
            }
        });
    }

    /**
     * Trimmed so spaces typed around the number reach neither the server nor the next page.
     */
    private String phone() {
        return mPhone.getText().toString().trim();
    }

    private void signIn() {
        // Clears the previous attempt's message before the new request; it is set again only on
        // failure.
        mError.setText(null);
        // The password is sent untrimmed, unlike the phone, so any spaces in it count.
        new ApiAuth().authorizeUser(phone(), mPassword.getText().toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean signedIn) {
                        // The Boolean is not checked: any emitted result closes the screen.
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        // user_not_confirmed is the one error that leads to another page instead
                        // of a message; the return skips the message below.
                        if (error instanceof HttpError && ((HttpError) error).hasError("user_not_confirmed")) {
                            // Registered but not confirmed: the confirmation page asks for the code.
                            final Bundle args = new Bundle();
                            args.putString("phone", phone());
                            // The untrimmed password goes along, so the confirmation page gets
                            // both credentials as they were sent.
                            args.putString("password", mPassword.getText().toString());
                            PageManager.getInstance().showPage(SignInActivity.this, Page.CONFIRM_USER, args);
                            finish();
                            return;
                        }
                        // A missing connection gets its own message. Every other error, HTTP or
                        // not, shows the generic sign-in error.
                        mError.setText(error instanceof HttpError && ((HttpError) error).hasStatus(HttpError.NO_CONNECTION)
                                ? R.string.no_internet_connection : R.string.sign_in_error);
                    }
                });
    }
}
