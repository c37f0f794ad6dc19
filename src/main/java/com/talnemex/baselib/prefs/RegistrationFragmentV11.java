/*
 * Shows the email, gender and birthday preferences from tv_registration_preferences and refreshes
 * their summaries on each change. Every change is forwarded to the host activity when it
 * implements the listener. Once the view exists, the current email, gender and birthday are stored
 * in a "bundle" extra on the activity's intent. That snapshot is written only if it has no "email"
 * key yet, and restorePreferences writes it back to the preferences.
 */
package com.talnemex.baselib.prefs;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.talnemex.baselib.R;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.PreferenceUtil;

public class RegistrationFragmentV11 extends PreferenceFragment implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	private static final String TAG = "RegistrationFragment";
	private SharedPreferences.OnSharedPreferenceChangeListener mListener;
	private EditTextPreference mEmail;
	private ListPreference mGender;
	private PreferencePickerBirthday mBirthday;

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		try {
			// When the cast fails, the issue is only logged and mListener stays null, so changes
			// are not forwarded.
			mListener = (SharedPreferences.OnSharedPreferenceChangeListener) activity;
		} catch (final ClassCastException e) {
			LogTv.i(TAG, activity.toString() + " should implement OnSharedPreferenceChangeListener");
		}
	}	

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.tv_registration_preferences);
		mEmail = (EditTextPreference) findPreference(getString(R.string.preferences_email));
		mGender = (ListPreference) findPreference(getString( R.string.preferences_gender));
		mBirthday = (PreferencePickerBirthday) findPreference(getString(R.string.preferences_birthday));
		updatePrefsUi();
	}
	
	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		saveInitilaPreferences();
	}

	@Override
	public void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(
			final SharedPreferences prefs, final String key) {
		updatePrefsUi();
		if (mListener != null) {
			mListener.onSharedPreferenceChanged(prefs, key);
		}
	}

	public void restorePreferences() {
		restoreInitialValues();
	}

	private void saveInitilaPreferences() {
		final Bundle initialData = getBundle();
		// The "email" key marks an existing snapshot, so recreating the view keeps the first
		// values instead of overwriting them.
		if (initialData != null && !initialData.containsKey("email")) {
			final ApplicationBase app= ApplicationBase.getInstance();
			initialData.putString("email", app.getEmail().toString());
			initialData.putString("gender", app.getGender().toString());
			// The date is saved only when a birthday has been persisted; otherwise the snapshot
			// has no "date" key.
			if(mBirthday != null && mBirthday.getDate() != null) {
				initialData.putLong("date", mBirthday.getDate().getTimeInMillis());
			}
		}
	}

	/**
	 * setText and setValue write through to the stored preferences; the birthday is written
	 * directly under its key, and without a "date" key it is left as it is.
	 */
	private void restoreInitialValues() {
		final Bundle data = getBundle();
		if (data != null) {
			if (mEmail != null) {
				mEmail.setText(data.getString("email"));
			}
			if (mGender != null) {
				mGender.setValue(data.getString("gender"));
			}
			if(mBirthday != null && data.containsKey("date")) {
				final long bd = data.getLong("date");
				PreferenceUtil.setLong(mBirthday.getKey(), bd);				
			}
		}
	}

	/**
	 * Returns null while detached; otherwise it returns the intent's "bundle" extra, creating and
	 * attaching an empty one on first use.
	 */
	private Bundle getBundle() {
		Bundle bundle;
		final Activity activity = getActivity();
		if (activity == null) {
			bundle = null;
		} else {
			bundle = activity.getIntent().getBundleExtra("bundle");
			if (bundle == null) {
				final Bundle b = new Bundle();
				activity.getIntent().putExtra("bundle", b);
				bundle = b;
			}
		}
		return bundle;
	}

	/**
	 * Runs on every change, so the invalid-email toast appears again on any change while a
	 * non-empty email fails validation.
	 */
	private void updatePrefsUi() {
		final Activity activity = getActivity();
		if(activity != null) {
			final Resources res = getResources();
			final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
			final String email = RegistrationUtils.getEmailSummary(prefs, res);
			if (!TextUtils.isEmpty(email)) {
				if (!RegistrationUtils.isEmailValid(email)) {
					Toast.makeText(activity, R.string.invalid_email, Toast.LENGTH_SHORT).show();
				}
			}
			mEmail.setSummary(email);
			mBirthday.setSummary(RegistrationUtils.getBirthdaySumaryString(prefs, res));
			mGender.setSummary(RegistrationUtils.getGenderSummary(prefs, res));
		}
	}	

}
