/*
 * show() puts five resource ids into the arguments and records the target fragment with the
 * request code. onCreateDialog rebuilds the dialog only from these arguments, and both buttons
 * lead to onClick, which passes the answer on to the target.
 */
package com.talnemex.utils.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

/**
 * A question with yes and no buttons, asked for a fragment. The answer goes to the fragment: to
 * its DialogInterface.OnClickListener when it is one, else to its onActivityResult with the
 * request code (RESULT_OK for yes).
 */
public class DialogMessage extends DialogFragment implements DialogInterface.OnClickListener {
	/**
	 * These are the argument keys. show writes them and onCreateDialog reads them, so both must
	 * use the same names.
	 */
	private static final String KEY_TITLE = "title";
	private static final String KEY_ICON = "icon";
	private static final String KEY_MESSAGE = "message";
	private static final String KEY_YES = "yes";
	private static final String KEY_NO = "no";
	/**
	 * This is the tag under which the dialog is added to the target's fragment manager.
	 */
	private static final String TAG = "dialogMessage";

	public static void show(Fragment target, int titleRes, int iconRes, int messageRes, int yesRes, int noRes,
			int requestCode) {
		final Bundle args = new Bundle();
		args.putInt(KEY_TITLE, titleRes);
		args.putInt(KEY_ICON, iconRes);
		args.putInt(KEY_MESSAGE, messageRes);
		args.putInt(KEY_YES, yesRes);
		args.putInt(KEY_NO, noRes);
		final DialogMessage dialog = new DialogMessage();
		dialog.setArguments(args);
		// The target and request code are kept on the fragment itself, and onClick looks them up
		// there.
		dialog.setTargetFragment(target, requestCode);
		dialog.show(target.getFragmentManager(), TAG);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Bundle args = getArguments();
		return new AlertDialog.Builder(getActivity())
				.setTitle(args.getInt(KEY_TITLE))
				.setIcon(args.getInt(KEY_ICON))
				.setMessage(args.getInt(KEY_MESSAGE))
				.setPositiveButton(args.getInt(KEY_YES), this)
				.setNegativeButton(args.getInt(KEY_NO), this)
				.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final Fragment target = getTargetFragment();
		// A listener target gets the dialog and the raw which value, BUTTON_POSITIVE or
		// BUTTON_NEGATIVE.
		if (target instanceof DialogInterface.OnClickListener) {
			((DialogInterface.OnClickListener) target).onClick(dialog, which);
		} else if (target != null) {
			// Any button other than the positive one maps to RESULT_CANCELED, and the data intent
			// is always null. When there is no target fragment, the click is ignored.
			target.onActivityResult(getTargetRequestCode(),
					which == DialogInterface.BUTTON_POSITIVE ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
		}
	}
}
