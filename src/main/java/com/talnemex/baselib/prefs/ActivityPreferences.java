/*
 * Builds the settings screen from tv_preferences, drops entries that boolean resources switch off,
 * and fills in the player list, the language list, the version text and optional feedback and log
 * entries. While resumed, it reacts to changes of the player, language and parental-lock keys. A
 * language change or a parental-lock change sets the RESTART_APP extra on an intent, and onPause
 * restarts the app when the current intent carries it. mHandleChange stops the change handler from
 * reacting to its own programmatic writes to the parental switch.
 */
package com.talnemex.baselib.prefs;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MenuItem;

import com.talnemex.baselib.R;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.tv.player.info.PlInfoUtils;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.PreferenceUtil;
import com.talnemex.utils.RestartHelper;
import com.talnemex.utils.Util;
import com.talnemex.utils.dialogs.DialogParentalLock;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jraf.android.backport.switchwidget.SwitchPreference;

@SuppressLint("NewApi")
public class ActivityPreferences extends PreferenceActivityBase implements
        SharedPreferences.OnSharedPreferenceChangeListener, RegistrationActivityInterface,
        DialogParentalLock.OnParentalLockChangedListener, Preference.OnPreferenceClickListener {
	private ListPreference mPlayers = null;
	private ListPreference mLanguage;
	private SwitchPreference mParental = null;
	private SwitchPreference mPushNotificationsOn;

	private String mSwitchPlayer;
	private String mSwitchLanguage;
	private String mSwitchParentalLock;
	private String mSwitchPushNotifications;

	private String mFeedbackField;

	/**
	 * Boolean extra key on this activity's intent; when true at onPause the whole app is
	 * restarted.
	 */
	private static final String RESTART_APP = "restart_app";

	/**
	 * While false, onSharedPreferenceChanged ignores every key; it is cleared only around
	 * setChecked calls on the parental switch, which write the preference and would otherwise
	 * re-enter the handler.
	 */
	private boolean mHandleChange = true;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Resources res = getResources();
		// Runs before any preferences or strings are loaded from res below.
		ApplicationBase.getInstance().applyLanguage(res);
		addPreferencesFromResource(R.xml.tv_preferences);
		setContentView(R.layout.activity_preferences);
		setTitle(R.string.settings);
		// Resource strings double as preference keys and must match the keys in tv_preferences.
		final String RESTORE_SUBSCRIBTIONS = res.getString(R.string.preferences_restore);
		mSwitchPlayer = res.getString(R.string.switch_player);
		mSwitchLanguage = res.getString(R.string.switch_language);
		mSwitchParentalLock = res.getString(R.string.switch_parental_lock);
		mSwitchPushNotifications = res.getString(R.string.switch_push_notifications);

		final PreferenceCategory prefApp = (PreferenceCategory) findPreference(res
				.getString(R.string.settings_general));

		mPlayers = (ListPreference) findPreference(mSwitchPlayer);
		PlInfoUtils.setupPlayersPreferences(ApplicationBase.getInstance(), mPlayers, prefApp);
		mParental = (SwitchPreference) findPreference(mSwitchParentalLock);
		if (mParental != null) {
			// With parental control disabled the switch is removed and the field nulled, so the
			// later setChecked is skipped.
			if (!res.getBoolean(R.bool.parental_enabled)) {
				prefApp.removePreference(mParental);
				mParental = null;
			}

		}
		// Defaults to true when the key has never been stored.
		final boolean pushNotificationsOn = PreferenceUtil.getBool(
				mSwitchPushNotifications, true);
		mPushNotificationsOn = (SwitchPreference) findPreference(mSwitchPushNotifications);
		final PreferenceRestoreSubcribtions restore = (PreferenceRestoreSubcribtions) findPreference(RESTORE_SUBSCRIBTIONS);
		if (restore != null) {
			// The restore entry stays only when in-app purchase is enabled, and it is handed this
			// activity's intent.
			if (!res.getBoolean(R.bool.in_app_purchase))
				prefApp.removePreference(restore);
			else
				restore.setIntent(getIntent());
		}
		if (mPushNotificationsOn != null) {
			mPushNotificationsOn.setChecked(pushNotificationsOn);
		}
		if (mParental != null) {
			mParental.setChecked(DialogParentalLock.lockIsActive());
		}
		handleSupportedlanguages(prefApp);
		handleAuthUserInfo();
		// Any exception here, including a missing about preference, is only logged and the rest of
		// setup still runs.
		try {
			final PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);

			final Preference prefSimple = findPreference(res
					.getString(R.string.preferences_about));
			prefSimple.setSummary(res.getString(R.string.version,
					Util.getVersionName(this), pi.versionCode));
		} catch (final Exception e) {
			LogTv.e(this, e);
		}
		if (res.getBoolean(R.bool.use_feedback)) {
			final Preference p = new Preference(this);
			p.setKey(mFeedbackField);
			p.setTitle(res.getString(R.string.feedback));
			// Order 999 places the entry after any sibling with a lower order; its clicks go to
			// onPreferenceClick.
			p.setOrder(999);
			p.setOnPreferenceClickListener(this);
			prefApp.addPreference(p);
		}
		if(LogTv.isLogEnabled()) {
			Preference p = createSendLogPreference();
			prefApp.addPreference(p);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The listener is registered only between onResume and onPause, so changes made while
		// paused are not handled.
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(ActivityPreferences.this);
		// Runs after the listener is removed; the restart, if flagged, comes last.
		ApplicationBase.getInstance().fillParams();
		final Intent intent = getIntent();
		if (intent.getBooleanExtra(RESTART_APP, false)) {
			RestartHelper.restartApp(this);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(ActivityPreferences.this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences,
			final String key) {
		if (mHandleChange) {
			if (mSwitchPlayer.equals(key)) {
				// Player selection is handed to PlInfoUtils together with the list preference.
				PlInfoUtils.handlePlayerPrefSelect(mPlayers, this);
			} else if (mSwitchLanguage.equals(key)) {
				// A copy of the intent is relaunched with the restart flag. The new instance shows the
				// new language, and the app restarts when that instance pauses.
				getIntent().removeExtra(RESTART_APP);
				// The copy is taken after the flag is removed from the current intent, so only the
				// new instance carries it.
				final Intent intent = new Intent(getIntent());
				finish();
				intent.putExtra(RESTART_APP, true);
				startActivity(intent);
			} else if (mSwitchParentalLock.equals(key)) {
				// The switch itself does not change the lock: it is reset to the real lock state
				// and the dialog reports any change through onParentalLockChanged.
				new DialogParentalLock().show(this);
				mHandleChange = false;
				mParental.setChecked(DialogParentalLock.lockIsActive());
				mHandleChange = true;
			}
		}
	}

	@Override
	public void onParentalLockChanged() {
		mHandleChange = false;
		mParental.setChecked(DialogParentalLock.lockIsActive());
		mHandleChange = true;
		getIntent().putExtra(RESTART_APP, true);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		// True is returned for every item, so no menu item reaches the superclass.
		return true;
	}

	private void launchAuthorizationActivity() {
		// sendBroadcastSync runs the matching receivers before returning.
		LocalBroadcastManager.getInstance(this).sendBroadcastSync(new Intent(".activity_reg"));
	}

	/**
	 * An empty supported_languages removes the language entry, and "all" keeps every entry. Any
	 * other list gets the device language appended and keeps the entries whose code occurs in that
	 * string, with order preserved. For example, values {en, ru, fr}, supported "en,ru" and device
	 * language "de" give "en,ru,de" and keep en and ru. The match is a substring test on the whole
	 * string, not a comparison per code.
	 */
	private void handleSupportedlanguages(final PreferenceCategory prefApp) {
		final Resources res = getResources();		
		String supported = res.getString(R.string.supported_languages);
		mLanguage = (ListPreference) findPreference(res.getString(R.string.switch_language));
		if (TextUtils.isEmpty(supported)) {
			prefApp.removePreference(mLanguage);
		} else {
			CharSequence[] languages = mLanguage.getEntries();
			CharSequence[] languageCodes = mLanguage.getEntryValues();
			if(!supported.equals("all")) {
				supported += ",";
				supported += Locale.getDefault().getLanguage();
				List<CharSequence>languagesNow = new ArrayList<CharSequence>(languages.length);
				List<CharSequence>languagesNowCodes = new ArrayList<CharSequence>(languageCodes.length);				
				for(int i =0, l = languageCodes.length; i < l;i++) {					
					if(supported.contains(languageCodes[i])) {						
						languagesNowCodes.add(languageCodes[i]);
						languagesNow.add(languages[i]);						
					}
				}
				mLanguage.setEntries(languagesNow.toArray(new CharSequence[languagesNow.size()]));
				mLanguage.setEntryValues(languagesNowCodes.toArray(new CharSequence[languagesNowCodes.size()]));
				
			}			
			// The summary lookup walks the unfiltered arrays, so the current language's name is
			// found even if it was filtered out.
			String language = ApplicationBase.getInstance().getLanguage();
			mLanguage.setValue(language);
			for(int i =0, l = languages.length; i < l;i++) {
				if(TextUtils.equals(languageCodes[i], language)) {
					mLanguage.setSummary(languages[i]);
					break;
				}
			
			}
		}
	}

	private void handleAuthUserInfo() {
		final Resources res = getResources();
		final PreferenceScreen preferenceScreen = (PreferenceScreen) findPreference(res
				.getString(R.string.settings_screen));

		final Preference prefAuth = findPreference(res
				.getString(R.string.settings_auth));
		if (prefAuth != null) {
            // With registration enabled a click sends the registration broadcast; otherwise the
            // entry is removed from the settings screen.
            if (res.getBoolean(R.bool.registration_enabled)) {
                prefAuth.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(final Preference preference) {
                        launchAuthorizationActivity();
                        return true;
                    }
                });
            } else {
                preferenceScreen.removePreference(prefAuth);
            }
		}
	}

	@Override
	public boolean onPreferenceClick(final Preference preference) {
		// Only the feedback entry is handled; other preferences get false so default click
		// handling applies.
		boolean result = false;
		if (preference.getKey() == mFeedbackField) {
			ApplicationBase.getInstance().showFeedbackView();
			result = true;
		}
		return result;
	}
}
