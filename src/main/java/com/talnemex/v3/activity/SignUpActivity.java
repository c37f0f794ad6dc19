/*
 * Registers a user with phone and password, with the phone prefilled from the "phone" argument.
 * signUp reads both fields once, calls the registration API and handles the answer on the main
 * thread. Success opens the confirmation page with phone, password and a code_sent flag, then
 * closes this screen. A failure maps the server's error code to a message in the error view.
 */
package com.talnemex.v3.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talnemex.activity.BaseToolbarActivity;
import com.talnemex.api.ApiAuth;
import com.talnemex.api.HttpError;
import com.talnemex.api.util.BaseServerResponse;
import com.talnemex.app.Page;
import com.talnemex.pagemanager.PageManager;
import com.talnemex.smartphone.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Registration with phone and password (argument "phone" prefills it); the server sends a code by
 * SMS, which ConfirmUserActivity then asks for.
 */
public class SignUpActivity extends BaseToolbarActivity {
    private EditText mPhone;
    private EditText mPassword;
    private TextView mError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_v3);
        setTitle(R.string.sign_up);
        mPhone = (EditText) findViewById(R.id.phone);
        mPassword = (EditText) findViewById(R.id.password);
        mError = (TextView) findViewById(R.id.error);
        mPhone.setText(getArgumentsSafe().getString("phone"));
        findViewById(R.id.sign_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signUp();
            }
        });
    }

    private void signUp() {
        // Both values are captured before the request, so the callbacks use what was sent even if
        // the fields are edited meanwhile.
        final String phone = mPhone.getText().toString().trim();
        final String password = mPassword.getText().toString();
        mError.setText(null);
        new ApiAuth().registerUser(phone, password)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseServerResponse>() {
                    @Override
                    public void call(BaseServerResponse response) {
                        final Bundle args = new Bundle();
                        args.putString("phone", phone);
                        args.putString("password", password);
                        // code_sent is set true only on this path; sign-in's unconfirmed path
                        // opens the same page without it.
                        args.putBoolean("code_sent", true);
                        PageManager.getInstance().showPage(SignUpActivity.this, Page.CONFIRM_USER, args);
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Non-HTTP failures become null here and fall through to the generic
                        // message.
                        final HttpError error = throwable instanceof HttpError ? (HttpError) throwable : null;
                        // Checked in order, so the first matching code decides the message. For
                        // example, an error carrying both username_taken and invalid_password
                        // shows the already-registered text.
                        if (error != null && error.hasError("username_taken")) {
                            mError.setText(R.string.phone_registered_already);
                        } else if (error != null && error.hasError("invalid_password")) {
                            mError.setText(R.string.write_valid_password);
                        } else if (error != null && error.hasError("invalid_username")) {
                            mError.setText(R.string.invalid_phone_error);
                        } else {
                            // Any other failure, including a lost connection, says the
                            // confirmation code could not be sent.
                            mError.setText(R.string.can_not_send_confirmation_code);
                        }
                    }
                });
    }
}
