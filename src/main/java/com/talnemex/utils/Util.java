package com.talnemex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.google.android.gms.common.GooglePlayServicesUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.Map;

/** Small helpers shared by the legacy parsers, the player and the application. */
public final class Util {
	private static final String PREF_DISPLAY_WIDTH = "dispWv2";
	private static final String PREF_DISPLAY_HEIGHT = "dispHv2";

	private Util() {
	}

	/** Resolves href against the document address; an absolute href is returned as it is. */
	public static String convertUrl(URL base, String href) {
		if (href == null) {
			return null;
		}
		href = href.trim();
		if (base == null) {
			return href;
		}
		try {
			return new URL(base, href).toString();
		} catch (MalformedURLException e) {
			return href;
		}
	}

	public static int parseInt(String value, int def) {
		if (value == null) {
			return def;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public static float parseFloat(String value, int def) {
		if (value == null) {
			return def;
		}
		try {
			return Float.parseFloat(value.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/**
	 * Reads a VAST time "HH:MM:SS" or "HH:MM:SS.mmm" as milliseconds. A value without ':' is read as a
	 * plain number and returned unchanged (attributes such as width use it too). def on bad input.
	 */
	public static int parseDuration(String value, int def) {
		if (TextUtils.isEmpty(value)) {
			return def;
		}
		String[] parts = value.trim().split(":");
		try {
			if (parts.length == 1) {
				return Math.round(Float.parseFloat(parts[0]));
			}
			double seconds = 0;
			for (String part : parts) {
				seconds = seconds * 60 + Double.parseDouble(part);
			}
			return (int) Math.round(seconds * 1000);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** Seconds as "H:MM:SS", or "M:SS" under an hour. */
	public static String getDuration(int seconds) {
		int h = seconds / 3600;
		int m = seconds / 60 % 60;
		int s = seconds % 60;
		return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%d:%02d", m, s);
	}

	/** At most maxLength characters of the text, with "..." when it was cut. */
	public static String cutString(String text, int maxLength) {
		if (text == null || text.length() <= maxLength) {
			return text;
		}
		return text.substring(0, maxLength) + "...";
	}

	public static String replaceAll(String text, String[] from, String[] to) {
		for (int i = 0; i < from.length; i++) {
			text = text.replace(from[i], to[i]);
		}
		return text;
	}

	public static boolean isEmpty(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}

	/** The color with its red, green and blue parts reduced by a fifth. */
	public static int darker(int color) {
		return Color.argb(Color.alpha(color), Color.red(color) * 4 / 5, Color.green(color) * 4 / 5,
				Color.blue(color) * 4 / 5);
	}

	public static Point getDisplaySize(WindowManager windowManager) {
		Point size = new Point();
		windowManager.getDefaultDisplay().getSize(size);
		return size;
	}

	/** Landscape display size saved at start-up by the application (0x0 before that). */
	public static Point getDisplaySizeFromPreferences() {
		return new Point(PreferenceUtil.getInt(PREF_DISPLAY_WIDTH, 0), PreferenceUtil.getInt(PREF_DISPLAY_HEIGHT, 0));
	}

	/** Orientation of the full-screen player. */
	public static int getExpandedOrientation(Activity activity) {
		return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
	}

	/** 0 when the navigation bar is at the bottom or absent, 1 when it is on the right, -1 on the left. */
	public static int getNavigationBarSideStatus(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		Point usable = new Point();
		Point real = new Point();
		display.getSize(usable);
		display.getRealSize(real);
		if (real.x <= usable.x) {
			return 0;
		}
		return display.getRotation() == Surface.ROTATION_270 ? -1 : 1;
	}

	public static String getUnixTimeStamp() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	public static String getUriScheme(String url) {
		return Uri.parse(url).getScheme();
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	/** Version name with the version code, e.g. "3.2.1.321". */
	public static String getVersionNameFull(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName + "." + info.versionCode;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** ConnectionResult code; 0 (SUCCESS) when Google Play services can be used. */
	public static int isGooglePlayServicesAvailable(Context context) {
		return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
	}

	public static boolean isRTL() {
		return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
	}

	public static void setAlpha(View view, float alpha) {
		view.setAlpha(alpha);
	}

	public static void setFitsSystemWindows(View view, boolean fits) {
		view.setFitsSystemWindows(fits);
	}

	/** Shows UTF-8 HTML in the web view with the given text and background colors. */
	public static void setHtmlAsText(byte[] html, WebView page, int color, int bgcolor) {
		String body = new String(html, Charset.forName("UTF-8"));
		String styled = String.format("<html><body style=\"color:#%06X;background-color:#%06X\">%s</body></html>",
				color & 0xFFFFFF, bgcolor & 0xFFFFFF, body);
		page.setBackgroundColor(bgcolor);
		page.loadData(Base64.encodeToString(styled.getBytes(Charset.forName("UTF-8")), Base64.NO_PADDING), "text/html; charset=utf-8", "base64");
	}
}
