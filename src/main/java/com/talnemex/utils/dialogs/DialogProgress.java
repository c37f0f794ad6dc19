/*
 * newInstance stores the timeout in the arguments. onStart schedules mTimeout on a main-thread
 * handler and onStop removes it, so the countdown runs only while the dialog is started and begins
 * again at each start.
 */
package com.talnemex.utils.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;

import com.talnemex.R;

/**
 * "Please wait" with a spinner; it closes itself after the timeout unless closed before.
 */
public class DialogProgress extends DialogFragment {
	private static final String KEY_TIMEOUT = "timeout";

	/**
	 * The handler uses the main looper, so the timeout runs on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mTimeout = new Runnable() {
		@Override
		public void run() {
			// dismissAllowingStateLoss closes the dialog without throwing if the fragment state
			// has already been saved.
			dismissAllowingStateLoss();
		}
	};

	public static DialogProgress newInstance(int timeoutMs) {
		final Bundle args = new Bundle();
		args.putInt(KEY_TIMEOUT, timeoutMs);
		final DialogProgress dialog = new DialogProgress();
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setIndeterminate(true);
		dialog.setMessage(getString(R.string.please_wait));
		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The delay is the timeout in milliseconds. For example, 10000 closes the dialog 10 s
		// after each start unless a stop comes first.
		mHandler.postDelayed(mTimeout, getArguments().getInt(KEY_TIMEOUT));
	}

	@Override
	public void onStop() {
		mHandler.removeCallbacks(mTimeout);
		super.onStop();
	}
}
