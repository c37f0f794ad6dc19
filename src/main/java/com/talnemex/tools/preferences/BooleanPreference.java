/*
 * Reads and writes one boolean of the default preferences under mKey, defaulting to false and with
 * no change listener.
 */
package com.talnemex.tools.preferences;

public class BooleanPreference extends TvPreference<Boolean> {

	public BooleanPreference(String key) {
		super(key, false, null);
	}

	@Override
	public Boolean getValue() {
		return getPreferences().getBoolean(mKey, mDefault);
	}

	@Override
	public void setValue(Boolean value) {
		getPreferences().edit().putBoolean(mKey, value).apply();
	}
}
