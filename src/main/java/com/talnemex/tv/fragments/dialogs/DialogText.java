/*
 * Shows a dialog holding only a title and an OK button, with the title taken from the arguments
 * set by either newInstance overload.
 */
package com.talnemex.tv.fragments.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.talnemex.utils.dialogs.BaseDialog;

public class DialogText extends BaseDialog {
    public static final String KEY_TITLE = "title";
    private String mTitle;

    public static DialogText newInstance(final String title) {
        final Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);

        final DialogText dt = new DialogText();
        dt.setArguments(args);

        return dt;
    }

    public static DialogText newInstance(final Bundle args) {
        final DialogText dt = new DialogText();
        dt.setArguments(args);

        return dt;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Reads the arguments directly, so instances must come from newInstance or be given
        // arguments before creation.
        mTitle = getArguments().getString(KEY_TITLE);

        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(mTitle);
        // A null listener means OK only closes the dialog.
        builder.setPositiveButton(android.R.string.ok, null);

        return builder.create();
    }
}
