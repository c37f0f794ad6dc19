package com.talnemex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.talnemex.baselib.app.ApplicationBase;

import java.util.Locale;
import java.util.UUID;

/** Identifiers of this device and its connection, as sent to the servers. */
public final class DeviceIdUtils {
	private static final String PREF_DEVICE_ID = "device_id";

	private DeviceIdUtils() {
	}

	/** The Android id, or a random id kept in the preferences when there is none. */
	public static synchronized String getDeviceId() {
		String id = Settings.Secure.getString(ApplicationBase.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
		if (TextUtils.isEmpty(id)) {
			id = PreferenceUtil.getString(PREF_DEVICE_ID, null);
			if (TextUtils.isEmpty(id)) {
				id = UUID.randomUUID().toString();
				PreferenceUtil.setString(PREF_DEVICE_ID, id);
			}
		}
		return id;
	}

	/** Maker, model and screen size, e.g. "Google Pixel 7 2400x1080". */
	public static String getDevice(int width, int height) {
		return String.format(Locale.US, "%s %s %dx%d", Build.MANUFACTURER, Build.MODEL, width, height);
	}

	/** "w" for Wi-Fi or Ethernet, "c" for a cellular network, "o" when offline. */
	public static String getConnectionType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "o";
		}
		int type = info.getType();
		return type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET
				|| type == ConnectivityManager.TYPE_WIMAX ? "w" : "c";
	}

	/** A new id for one playback session. */
	public static String getUniqPlayId() {
		return UUID.randomUUID().toString();
	}
}
