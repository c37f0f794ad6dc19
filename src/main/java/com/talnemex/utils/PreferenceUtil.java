package com.talnemex.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.talnemex.baselib.app.ApplicationBase;

import org.apache.http.cookie.Cookie;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Static access to the app's default SharedPreferences (the file the preference screens use).
 */
public final class PreferenceUtil {
	private static final String KEY_BANDWIDTH = "player_bandwidth";
	private static final String KEY_HLS_ENABLED = "hls_enabled";
	private static final String KEY_VIDEO_FOR_CATEGORY = "video_for_category:";
	/** Cookie stores are kept as lines "domain\tname=value" under this prefix plus the store name. */
	private static final String KEY_COOKIES = "cookies:";
	private static final String KEY_AUTH_COOKIE = "AUTH_COOKIE";

	private PreferenceUtil() {
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(ApplicationBase.getInstance());
	}

	public static boolean hasKey(String key) {
		return prefs().contains(key);
	}

	public static void removeKey(String key) {
		prefs().edit().remove(key).apply();
	}

	public static String getString(String key) {
		return getString(key, "");
	}

	public static String getString(String key, String def) {
		return prefs().getString(key, def);
	}

	public static void setString(String key, String value) {
		prefs().edit().putString(key, value).apply();
	}

	public static int getInt(String key, int def) {
		return prefs().getInt(key, def);
	}

	public static void setInt(String key, int value) {
		prefs().edit().putInt(key, value).apply();
	}

	public static long getLong(String key, long def) {
		return prefs().getLong(key, def);
	}

	public static void setLong(String key, long value) {
		prefs().edit().putLong(key, value).apply();
	}

	public static boolean getBool(String key, boolean def) {
		return prefs().getBoolean(key, def);
	}

	public static void putBool(String key, boolean value) {
		prefs().edit().putBoolean(key, value).apply();
	}

	/** Bitrate the user picked for streams; 0 lets the player choose. */
	public static int getBandwidthValue() {
		return getInt(KEY_BANDWIDTH, 0);
	}

	public static void setBandwidthValue(int bitrate) {
		setInt(KEY_BANDWIDTH, bitrate);
	}

	public static boolean isHlsEnabled() {
		return getBool(KEY_HLS_ENABLED, true);
	}

	public static void setHlsEnabled(boolean enabled) {
		putBool(KEY_HLS_ENABLED, enabled);
	}

	/** Audio track language to select by default: the language of the app's current locale. */
	public static String getAudioTrackDefaultLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static String getVideoForCategory(String categoryId) {
		return getString(KEY_VIDEO_FOR_CATEGORY + categoryId, null);
	}

	public static void setVideoIdForCategory(String categoryId, String videoId) {
		setString(KEY_VIDEO_FOR_CATEGORY + categoryId, videoId);
	}

	/** Adds the cookies to the named store, replacing stored cookies of the same domain and name. */
	public static void setCookies(String name, List<Cookie> cookies) {
		if (cookies.isEmpty()) {
			return;
		}
		Map<String, String> store = readCookies(name);
		Date now = new Date();
		for (Cookie cookie : cookies) {
			String id = cookie.getDomain() + '\t' + cookie.getName();
			if (cookie.isExpired(now)) {
				store.remove(id);
			} else {
				store.put(id, cookie.getValue());
			}
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : store.entrySet()) {
			sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
		}
		setString(KEY_COOKIES + name, sb.toString());
	}

	/** "name=value;name2=value2" of the stored cookies whose domain matches the host; "" if none. */
	public static String getCookieString(String host, String name) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : readCookies(name).entrySet()) {
			String[] domainAndName = e.getKey().split("\t", 2);
			if (domainMatches(host, domainAndName[0])) {
				if (sb.length() > 0) {
					sb.append(';');
				}
				sb.append(domainAndName[1]).append('=').append(e.getValue());
			}
		}
		return sb.toString();
	}

	/** Removes every stored cookie store and the saved auth cookie. */
	public static void clearCookies() {
		SharedPreferences.Editor editor = prefs().edit();
		for (String key : prefs().getAll().keySet()) {
			if (key.startsWith(KEY_COOKIES)) {
				editor.remove(key);
			}
		}
		editor.remove(KEY_AUTH_COOKIE).apply();
	}

	private static Map<String, String> readCookies(String name) {
		Map<String, String> store = new LinkedHashMap<String, String>();
		String saved = getString(KEY_COOKIES + name, "");
		for (String line : saved.split("\n")) {
			int eq = line.indexOf('=');
			if (eq > 0) {
				store.put(line.substring(0, eq), line.substring(eq + 1));
			}
		}
		return store;
	}

	private static boolean domainMatches(String host, String domain) {
		if (TextUtils.isEmpty(host) || TextUtils.isEmpty(domain)) {
			return false;
		}
		String d = domain.startsWith(".") ? domain.substring(1) : domain;
		return host.equalsIgnoreCase(d) || host.toLowerCase(Locale.US).endsWith("." + d.toLowerCase(Locale.US));
	}
}
