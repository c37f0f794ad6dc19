package com.talnemex.tools.preferences;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.talnemex.baselib.app.ApplicationBase;

/**
 * One value of the app's default preferences, with its key and default. The listener hears every
 * change of the value, wherever it is made.
 */
public abstract class TvPreference<T> {

	public interface OnPreferenceChangedListener {
		void onPreferenceChanged();
	}

	protected final String mKey;
	protected final T mDefault;
	private final SharedPreferences.OnSharedPreferenceChangeListener mChangeListener;

	protected TvPreference(String key, T defaultValue, final OnPreferenceChangedListener listener) {
		mKey = key;
		mDefault = defaultValue;
		if (listener == null) {
			mChangeListener = null;
		} else {
			// Kept in a field: the preferences hold their listeners weakly.
			mChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
				@Override
				public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
					if (mKey.equals(key)) {
						listener.onPreferenceChanged();
					}
				}
			};
			getPreferences().registerOnSharedPreferenceChangeListener(mChangeListener);
		}
	}

	protected static SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(ApplicationBase.getInstance());
	}

	public abstract T getValue();

	public abstract void setValue(T value);
}
