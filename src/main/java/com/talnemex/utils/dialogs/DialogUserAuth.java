/*
 * A sign-in dialog fragment stores the typed name and password in preferences, asks the host to
 * load the auth URL, and then waits for a ".handle_user_auth_result" local broadcast. On success
 * it dismisses itself, sets authorizedByDialog and loads either the account page or the base URL.
 * On failure it shows the returned message in red and re-enables input. Skip or cancel clears any
 * saved credentials and cookies and reloads, or else just tells the activity the dialog closed.
 */
package com.talnemex.utils.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talnemex.baselib.R;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.utils.PreferenceUtil;
import com.talnemex.utils.TvLocalBroadcastManager;

public class DialogUserAuth extends BaseDialogAuth implements DialogInterface.OnClickListener {

	/**
	 * A single receiver instance, so the same object can be unregistered from skipUserAuth and
	 * from onDestroy.
	 */
	private final BroadcastReceiver mUserAuthResultReceiver = new UserAuthResultReceiver();
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// The dialog is cancelable, so back or an outside tap lands here and counts as a skip.
		skipUserAuth();
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Login and reset get their own button listeners in onCreateDialog, so only Skip acts
		// here.
		if (which == DialogInterface.BUTTON_NEGATIVE) {
			skipUserAuth();
		}
	}
	
	/**
	 * Both branches set authorizedByDialog to 0 and userSkip to true. With a saved password the
	 * user is signed out: name and password are blanked, cookies cleared and mUrl resent with the
	 * auth flag. The account page follows about 1.1 s later (1000 ms here plus 100 ms inside
	 * sendUrl), after the first request.
	 */
	private void skipUserAuth() {
		ApplicationBase.getInstance().getLocalBroadcastManager().unregisterReceiver(mUserAuthResultReceiver);
		
		String userPass = PreferenceUtil.getString("userPass");
		boolean authUser = !TextUtils.isEmpty(userPass);
		PreferenceUtil.setInt("authorizedByDialog", 0);
		PreferenceUtil.putBool("userSkip", true);
		if (authUser) {
			PreferenceUtil.setString("userPass", "");
			PreferenceUtil.setString("userName", "");
			ApplicationBase.getInstance().clearCookies(getActivity());
			sendUrl(mUrl, true);
			final String url = getResources().getString(R.string.account_xml_url);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					sendUrl(url, false);
				}
			}, 1000);

		}
		else {
			// With no saved credentials nothing is undone; an activity implementing
			// OnDialogCloseListener is told the dialog closed.
			Activity activity = getActivity();
			if (activity instanceof OnDialogCloseListener) {
				((OnDialogCloseListener)activity).onDialogClose(this);
			}			
		}
	}	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores what onSaveInstanceState wrote; with no saved state the values from
		// setArguments stay in place.
		if (savedInstanceState != null) {
			mBaseUrl = savedInstanceState.getString("baseUrl");
			mUrl = savedInstanceState.getString("url");
			mReason = savedInstanceState.getString(Intent.EXTRA_TITLE);
			mLoginPath = savedInstanceState.getString("login_path");
		}
	}

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		// Arguments are read as soon as they are set, before onCreate; resetUrl is read only here.
		mUrl = args.getString("url");
		mBaseUrl = args.getString("baseUrl");
		mReason = args.getString(Intent.EXTRA_TITLE);
		mLoginPath = args.getString("login_path");
		mResetUrl = args.getString("resetUrl");
	}

	private EditText mLogin;
	private EditText mPassword;
	private TextView mStatus;
	private String   mLoginPath;
	private String   mResetUrl;

	/**
	 * Checks some fields.
	 * 
	 * @return true if all fields correct, else false.
	 */
	private boolean isAllFieldsCorrect() {
		// Both fields are trimmed, so blanks count as empty: login "bob" with password "  " gives
		// false and keeps Login disabled.
		String userName = mLogin.getText().toString().trim();
		String userPass = mPassword.getText().toString().trim();

		return !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPass);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// retrieve inflated view
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.signin_dialog, null);

		// create field watchers
		UserInfoWatcher watcher = new UserInfoWatcher();

		// set listeners
		mLogin = (EditText) view.findViewById(R.id.login);
		mLogin.addTextChangedListener(watcher);

		mPassword = (EditText) view.findViewById(R.id.pass);
		mPassword.addTextChangedListener(watcher);

		// Get info field
		mStatus = (TextView) view.findViewById(R.id.status);

		// Restore state
		String message = null;
		if (savedInstanceState != null) {
			message = savedInstanceState.getString("status");
		}

		// The reason from the arguments wins and is shown in the default color; a saved status,
		// such as an earlier error, is shown in red only when no reason is set.
		if (!TextUtils.isEmpty(mReason)) {
			mStatus.setText(mReason);
		}
		else {
			if (!TextUtils.isEmpty(message)) {
				//red color for errors
				mStatus.setTextColor(Color.parseColor("#ffff4444"));
				mStatus.setText(message);
			}
		}
		if (mStatus.getVisibility() != View.VISIBLE
				&& !TextUtils.isEmpty(mStatus.getText())) {
			mStatus.setVisibility(View.VISIBLE);
		}

		// Cancel is routed to onCancel, which treats it as a skip.
		builder
				.setCancelable(true)
				.setTitle(getResources().getString(R.string.login))
				.setPositiveButton(R.string.login, this)
				.setNeutralButton(R.string.reset_password, this)
				.setNegativeButton(R.string.skip, this)
				.setOnCancelListener(this)
				.setView(view);

		// Create an instance.
		final AlertDialog dialog = builder.create();
		// AlertDialog buttons exist only after the dialog is shown, so their state and listeners
		// are set 100 ms later. Replacing a button's View listener also stops AlertDialog from
		// dismissing on that press, so the dialog stays open while the request runs.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!TextUtils.isEmpty(mStatus.getText())) {
					mStatus.setVisibility(View.VISIBLE);
				}
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(isAllFieldsCorrect());
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Credentials are saved before the request is sent. All buttons
								// are disabled and cancel is blocked until the result broadcast
								// turns them back on.
								PreferenceUtil.putBool("userSkip", false);
								PreferenceUtil.setString("userName", mLogin.getText().toString().trim());
								PreferenceUtil.setString("userPass", mPassword.getText().toString().trim());

								// change UI to disable buttons and stop watching
								// input during data processing
								dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
								dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
								dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setEnabled(false);
								dialog.setCancelable(false);
								sendUrl(mUrl, true);
							}
						});
				dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(
					new View.OnClickListener() {
						
						@Override
						public void onClick(View view) {
							PreferenceUtil.putBool("userSkip", false);
							PreferenceUtil.setString("userName", mLogin.getText().toString().trim());
							// Reset keeps the dialog open and its buttons enabled; it stores the
							// name with "X" as the password and sends resetUrl with the auth flag.
							PreferenceUtil.setString("userPass", "X");
							sendUrl(mResetUrl, true);
						}
					}
				);
			}
		}, 100);

		// Register a broadcast receiver to receive user auth results
		TvLocalBroadcastManager localBroadcastManager = ApplicationBase.getInstance().getLocalBroadcastManager();
		// Registered each time the dialog is created; skipUserAuth and onDestroy unregister it.
		localBroadcastManager.registerReceiver(mUserAuthResultReceiver,
				new IntentFilter(".handle_user_auth_result"));

		return dialog;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("url", mUrl);
		outState.putString("baseUrl", mBaseUrl);
		outState.putString(Intent.EXTRA_TITLE, mReason);
		// The status text is kept so an error survives recreation; onCreateDialog shows it in red
		// when no reason is set.
		outState.putString("status", mStatus.getText().toString());
		outState.putString("login_path", mLoginPath);
	}
	
	@Override
	public void onDestroy() {
		ApplicationBase.getInstance().getLocalBroadcastManager().unregisterReceiver(mUserAuthResultReceiver);
		super.onDestroy();
	}

	private final class UserAuthResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing "status" extra counts as failure, with a null message. In both outcomes
			// the buttons are re-enabled first, and Login only if both fields are still filled.
			boolean status = intent.getBooleanExtra("status", false);
			String msg = intent.getStringExtra("message");

			AlertDialog dialog = (AlertDialog) getDialog();
			if (dialog != null) {
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(isAllFieldsCorrect());
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(true);
				dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setEnabled(true);
				dialog.setCancelable(true);
			}

			if (status) {
				
				if (dialog != null) {
					dismiss();
				}
				PreferenceUtil.setInt("authorizedByDialog", 1);
				// refresh the options menu
				getActivity().supportInvalidateOptionsMenu();

				// If the page that needed login is the login path itself, the account page is
				// loaded rather than going back to it; otherwise mBaseUrl is reloaded. Example:
				// login_path "/login" with a baseUrl containing "/login" loads the account page.
				if (!TextUtils.isEmpty(mLoginPath)
						&& mBaseUrl.contains(mLoginPath)) {
					final String url = getResources().getString(R.string.account_xml_url);
					sendUrl(url, false);
				}
				else {
					sendUrl(mBaseUrl, false);
				}

			}
			else {
				// Clearing mReason lets a recreated dialog show the saved error status in red
				// instead of the original reason.
				mReason = "";

				mStatus.setText(msg);
				mStatus.setTextColor(Color.parseColor("#ffff4444"));
				mStatus.setVisibility(View.VISIBLE);
			}
		}
	}

	private final class UserInfoWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
			// Re-checks Login after every edit of either field, so it is enabled only while both
			// trimmed fields are non-empty.
			AlertDialog dialog = (AlertDialog) getDialog();
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(isAllFieldsCorrect());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// empty implementation
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// empty implementation
		}
	}
}
