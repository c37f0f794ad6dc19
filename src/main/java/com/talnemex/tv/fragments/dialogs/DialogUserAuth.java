/*
 * Shows a sign-in dialog that collects a login and password, starts authorization through the base
 * class's sendUrl, and reacts to the result, which arrives as a local broadcast. The URLs come in
 * a map: its "tattelecom" entry serves password login, and an optional "imsi" entry adds a neutral
 * LTE login button. The base URL, reason text and login path come from the arguments and are saved
 * across recreation. Pressing login or LTE stores state in PreferenceUtil, locks the dialog and
 * sends the request; UserAuthResultReceiver then unlocks it and either dismisses and loads a page
 * or shows the error message. Skipping or cancelling records the skip; when a password was stored,
 * it also clears credentials and cookies, resends the password-login URL and a second later sends
 * the account XML URL.
 */
package com.talnemex.tv.fragments.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talnemex.R;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.utils.PreferenceUtil;
import com.talnemex.utils.dialogs.BaseDialogAuth;

import java.util.HashMap;

public class DialogUserAuth extends BaseDialogAuth implements DialogInterface.OnClickListener {
    /**
     * Maps an auth type key to its URL. Whether the "imsi" key is present decides if the neutral
     * LTE button exists, here and at every place that touches that button.
     */
    private HashMap<String, String> mAuthTypeUrls;
    /**
     * Path fragment checked against mBaseUrl on success: when the base URL contains it, the
     * account XML URL is sent instead of the base URL.
     */
    private String mLoginPath;
    /**
     * Shows the reason from the arguments or the last error message; its text is saved as "status"
     * so an error survives recreation.
     */
    private TextView mStatus;
    private EditText mLogin;
    private EditText mPassword;

    /**
     * Registered in onCreateDialog and unregistered on skip and in onDestroy, so results that
     * arrive after a skip no longer reach this dialog.
     */
    private final BroadcastReceiver mUserAuthResultReceiver = new UserAuthResultReceiver();


    /**
     * A back press or a touch outside counts as skipping, since the dialog is built cancelable.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        skipUserAuth();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the negative button arrives here; positive and neutral clicks are taken over by
        // View listeners set in onCreateDialog, which keep the dialog open.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            skipUserAuth();
        }
    }

    private void skipUserAuth() {
        // Unregistered first, so any auth result broadcast after skipping no longer updates or
        // dismisses this dialog.
        ApplicationBase.getInstance().getLocalBroadcastManager().unregisterReceiver(mUserAuthResultReceiver);
        // A stored non-empty password means the user signed in earlier; it is read before being
        // cleared below.
        boolean isAuthorized = !TextUtils.isEmpty(PreferenceUtil.getString("userPass"));
        PreferenceUtil.setInt("authorizedByDialog", 0);
        PreferenceUtil.putBool("userSkip", true);
        // For a signed-in user, skipping acts as a sign-out: credentials and cookies are cleared
        // before the password-login URL is sent again.
        if (isAuthorized) {
            PreferenceUtil.setString("userPass", "");
            PreferenceUtil.setString("userName", "");
            ApplicationBase.getInstance().clearCookies(getActivity());
            sendUrl(mAuthTypeUrls.get("tattelecom"), true);
            final String accountXmlUrl = ApplicationBase.getInstance().getAccountXmlUrl();
            // The account XML URL is sent one second after the password-login URL, on the base
            // class's handler, so the two requests go out in that order.
            mHandler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            sendUrl(accountXmlUrl, false);
                        }
                    },
                    1000);
        } else {
            // With nothing to sign out of, the hosting activity is told the dialog closed, but
            // only if it implements OnDialogCloseListener.
            Activity activity = getActivity();
            if (activity instanceof OnDialogCloseListener) {
                OnDialogCloseListener listener = (OnDialogCloseListener) activity;
                listener.onDialogClose(this);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved values replace those read in setArguments. A failed attempt may have cleared
        // mReason to an empty string, which lets the saved error text win in onCreateDialog.
        if (savedInstanceState != null) {
            mBaseUrl = savedInstanceState.getString("baseUrl");
            //noinspection unchecked
            mAuthTypeUrls = (HashMap<String, String>) savedInstanceState.getSerializable("hashMap");
            mReason = savedInstanceState.getString(Intent.EXTRA_TITLE);
            mLoginPath = savedInstanceState.getString("login_path");
        }
    }


    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // args must be non-null; each value is copied into a field so onCreateDialog and the
        // receiver can use it directly.
        mBaseUrl = args.getString("baseUrl");
        mReason = args.getString(Intent.EXTRA_TITLE);
        mLoginPath = args.getString("login_path");
        //noinspection unchecked
        mAuthTypeUrls = (HashMap<String, String>) args.getSerializable("hashMap");
    }


    /**
     * Both fields count only after trimming: a login of three spaces is empty and keeps the login
     * button disabled.
     */
    private boolean isAllFieldsCorrect() {
        return !TextUtils.isEmpty(mLogin.getText().toString().trim())
                && !TextUtils.isEmpty(mPassword.getText().toString().trim());
    }


    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String statusFromSavedInstanceState;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View signInView = getActivity().getLayoutInflater().inflate(R.layout.signin_dialog, null);
        UserInfoWatcher watcher = new UserInfoWatcher();
        mLogin = (EditText) signInView.findViewById(R.id.login);
        mLogin.addTextChangedListener(watcher);
        mPassword = (EditText) signInView.findViewById(R.id.pass);
        mPassword.addTextChangedListener(watcher);
        mStatus = (TextView) signInView.findViewById(R.id.status);

        if (savedInstanceState != null) {
            statusFromSavedInstanceState = savedInstanceState.getString("status");
        } else {
            statusFromSavedInstanceState = null;
        }

        // A reason from the arguments takes priority over a restored status. Only the restored
        // status is shown in the error colour, the same colour the receiver uses on failure.
        if (!TextUtils.isEmpty(mReason)) {
            mStatus.setText(mReason);
        } else if (!TextUtils.isEmpty(statusFromSavedInstanceState)) {
            mStatus.setTextColor(Color.parseColor("#ffff4444"));
            mStatus.setText(statusFromSavedInstanceState);
        }

        // The status view is shown only when some text was set, so an empty status takes no space.
        if (mStatus.getVisibility() != View.VISIBLE && !TextUtils.isEmpty(mStatus.getText())) {
            mStatus.setVisibility(View.VISIBLE);
        }

        builder
                .setCancelable(true)
                .setTitle(R.string.login)
                .setPositiveButton(R.string.login, this)
                .setNegativeButton(R.string.skip, this)
                .setOnCancelListener(this)
                .setView(signInView);
        // The neutral button is added only when the map has an "imsi" URL. Every later access to
        // it is guarded by the same check, because getButton returns null for a button that was
        // never set.
        if (mAuthTypeUrls.containsKey("imsi")) {
            builder.setNeutralButton(R.string.login_with_lte, this);
        }
        final AlertDialog dialog = builder.create();

        // Deferred by 100 ms because AlertDialog creates its buttons only when the dialog is
        // shown, and getButton returns null before then.
        mHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(mStatus.getText())) {
                            mStatus.setVisibility(View.VISIBLE);
                        }
                        // The login button starts disabled until both fields hold text, including
                        // fields whose contents were restored.
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(isAllFieldsCorrect());
                        if (mAuthTypeUrls.containsKey("imsi")) {
                            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setEnabled(true);
                        }
                        // A View listener on the button replaces AlertDialog's own handler, so
                        // pressing login no longer dismisses the dialog and it can wait for the
                        // result.
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                                .setOnClickListener(
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Credentials are stored before the request is sent,
                                                // trimmed the same way as in isAllFieldsCorrect.
                                                PreferenceUtil.putBool("userSkip", false);
                                                PreferenceUtil.setString("userName",
                                                        mLogin.getText().toString().trim());
                                                PreferenceUtil.setString("userPass",
                                                        mPassword.getText().toString().trim());
                                                // All buttons and cancelling stay locked until
                                                // UserAuthResultReceiver unlocks them, so no second
                                                // request or skip can start while one is pending.
                                                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                                                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(false);
                                                if (mAuthTypeUrls.containsKey("imsi")) {
                                                    dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setEnabled(false);
                                                }
                                                dialog.setCancelable(false);
                                                sendUrl(mAuthTypeUrls.get("tattelecom"), true);
                                            }
                                        });
                        if (mAuthTypeUrls.containsKey("imsi")) {
                            dialog.getButton(AlertDialog.BUTTON_NEUTRAL)
                                    .setOnClickListener(
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // LTE login stores no credentials; it only clears
                                                    // the skip flag and sends the "imsi" URL.
                                                    PreferenceUtil.putBool("userSkip", false);
                                                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                                                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(false);
                                                    if (mAuthTypeUrls.containsKey("imsi")) {
                                                        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setEnabled(false);
                                                    }
                                                    dialog.setCancelable(false);
                                                    sendUrl(mAuthTypeUrls.get("imsi"), true);
                                                }
                                            });
                        }
                    }
                }, 100);

        // Registered each time the dialog is built; the matching unregister calls are in
        // skipUserAuth and onDestroy.
        ApplicationBase.getInstance().getLocalBroadcastManager().registerReceiver(mUserAuthResultReceiver, new IntentFilter(".handle_user_auth_result"));
        return dialog;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("hashMap", mAuthTypeUrls);
        outState.putString("baseUrl", mBaseUrl);
        outState.putString(Intent.EXTRA_TITLE, mReason);
        // Saves the visible status text so onCreateDialog can restore an error message.
        outState.putString("status", mStatus.getText().toString());
        outState.putString("login_path", mLoginPath);
    }


    @Override
    public void onDestroy() {
        ApplicationBase.getInstance().getLocalBroadcastManager().unregisterReceiver(mUserAuthResultReceiver);
        super.onDestroy();
    }


    private final class UserInfoWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            // nothing
        }


        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // nothing
        }


        @Override
        public void afterTextChanged(Editable editable) {
            // Runs after every edit of either field, so the login button follows
            // isAllFieldsCorrect as the user types.
            AlertDialog dialog = (AlertDialog) getDialog();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(isAllFieldsCorrect());
        }
    }


    private final class UserAuthResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "status" extra counts as failure.
            boolean result = intent.getBooleanExtra("status", false);
            String message = intent.getStringExtra("message");

            // getDialog can be null; the buttons are then skipped, but the result is still handled
            // below.
            AlertDialog dialog = (AlertDialog) getDialog();

            if (dialog != null) {
                // Unlocks what the click handlers locked; login stays disabled if a field is
                // empty.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(isAllFieldsCorrect());
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(true);
                if (mAuthTypeUrls.containsKey("imsi")) {
                    dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setEnabled(true);
                }
                dialog.setCancelable(true);
            }

            if (result) {
                if (dialog != null) {
                    dismiss();
                }
                // Marks that sign-in went through this dialog; skipUserAuth resets it to 0.
                PreferenceUtil.setInt("authorizedByDialog", 1);
                getActivity().supportInvalidateOptionsMenu();
                // Example: with login path "/login" and a base URL containing "/login", the
                // account XML URL is sent instead of the base URL. With an empty login path, the
                // base URL is always sent.
                if (!TextUtils.isEmpty(mLoginPath) && mBaseUrl.contains(mLoginPath)) {
                    sendUrl(ApplicationBase.getInstance().getAccountXmlUrl(), false);
                } else {
                    sendUrl(mBaseUrl, false);
                }

            } else {
                // Clearing the reason means that, if the dialog is recreated, onCreateDialog shows
                // the saved error message instead of the original reason.
                mReason = "";
                mStatus.setText(message);
                mStatus.setTextColor(Color.parseColor("#ffff4444"));
                mStatus.setVisibility(View.VISIBLE);
            }
        }
    }
}
