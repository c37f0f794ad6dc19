/*
 * Reads and writes one int under mKey with the given default; setValue unboxes its argument, so a
 * null value throws there.
 */
package com.talnemex.tools.preferences;

public class IntPreference extends TvPreference<Integer> {

	public IntPreference(String key, int defaultValue, OnPreferenceChangedListener listener) {
		super(key, defaultValue, listener);
	}

	@Override
	public Integer getValue() {
		return getPreferences().getInt(mKey, mDefault);
	}

	@Override
	public void setValue(Integer value) {
		getPreferences().edit().putInt(mKey, value).apply();
	}
}
