/*
 * Reads and writes one string under mKey; when nothing is stored, getValue returns null, and no
 * listener is registered.
 */
package com.talnemex.tools.preferences;

public class StringPreference extends TvPreference<String> {

	public StringPreference(String key) {
		super(key, null, null);
	}

	@Override
	public String getValue() {
		return getPreferences().getString(mKey, mDefault);
	}

	@Override
	public void setValue(String value) {
		getPreferences().edit().putString(mKey, value).apply();
	}
}
