package com.talnemex.utils;

import android.os.Build;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

/** What the platform this runs on offers. */
public final class ApiHelper {
	public static final boolean HAS_GET_CALLBACK = api(Build.VERSION_CODES.HONEYCOMB);
	/** Back and home are keys of the device, so there is no on-screen navigation bar. */
	public static final boolean HAS_HARDWARE_NAVIGATION_BAR =
			KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK) && KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
	/** The tablet system bar of Android 3.x, which cannot be hidden. */
	public static final boolean HAS_HONEYCOMB_NAVIGATION_BAR = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
			&& Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	public static final boolean HAS_IMMERSIVE_MODE = api(Build.VERSION_CODES.KITKAT);
	public static final boolean HAS_VIEW_SYSTEM_UI_FLAG_HIDE_NAVIGATION = api(Build.VERSION_CODES.ICE_CREAM_SANDWICH);

	private ApiHelper() {
	}

	public static boolean api(int level) {
		return Build.VERSION.SDK_INT >= level;
	}
}
