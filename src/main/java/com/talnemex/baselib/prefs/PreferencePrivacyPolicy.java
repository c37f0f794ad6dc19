/*
 * Shows a fixed privacy-policy message with an OK button in place of a normal DialogPreference
 * dialog, and stores no value. The dialog is built once per instance. Across state saving, its
 * visibility is stored under DIALOG_SHOWN in a Bundle and the dialog is dismissed, then shown
 * again on restore when that flag was set.
 */
package com.talnemex.baselib.prefs;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;

import com.talnemex.baselib.R;
import com.talnemex.baselib.app.ApplicationBase;

public class PreferencePrivacyPolicy extends DialogPreference {

    private static final String DIALOG_SHOWN = "DIALOG_SHOWN";

    private AlertDialog dialog;

    public PreferencePrivacyPolicy(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public PreferencePrivacyPolicy(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle(R.string.privacy_policy);
        builder.setMessage(R.string.privacy_policy_text_can_send_email);
        // A null listener means OK just closes the dialog.
        builder.setPositiveButton(android.R.string.ok, null);
        dialog = builder.create();
    }

    @Override
    protected void showDialog(Bundle state) {
        try {
            // Failures while showing are reported through ApplicationBase.bugsnagNotify rather
            // than thrown.
            dialog.show();
        }
        catch(Throwable x) {
            ApplicationBase.bugsnagNotify(x, null);
        }
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        try {
            if (state instanceof Bundle) {
                final boolean isShowing = ((Bundle) state).getBoolean(DIALOG_SHOWN, false);
                if (isShowing) {
                    dialog.show();
                }
            }
            // The superclass receives null because the Bundle was not produced by it.
            super.onRestoreInstanceState(null);
        }
        catch(Throwable t) {
            ApplicationBase.bugsnagNotify(t, null);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The superclass state is discarded; only the visibility flag is saved.
        super.onSaveInstanceState();
        final Bundle bundle = new Bundle(1);
        final boolean isShowing = dialog.isShowing();
        bundle.putBoolean(DIALOG_SHOWN, isShowing);
        if (isShowing) {
            dialog.dismiss();
        }
        return bundle;
    }
}
