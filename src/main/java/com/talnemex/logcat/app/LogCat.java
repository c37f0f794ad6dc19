package com.talnemex.logcat.app;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Makes the log builders for one activity: each log starts with a header naming the app, its
 * version and the device.
 */
public class LogCat {
	private static final int CAPACITY = 64 * 1024;
	private final String mHeader;

	public LogCat(final Activity lastStartedActivity) {
		String version = "";
		try {
			PackageInfo info = lastStartedActivity.getPackageManager().getPackageInfo(lastStartedActivity.getPackageName(), 0);
			version = info.versionName + " (" + info.versionCode + ")";
		} catch (PackageManager.NameNotFoundException e) {
			// the header keeps an empty version
		}
		mHeader = new StringBuilder(lastStartedActivity.getPackageName()).append(' ').append(version)
				.append('\n').append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
				.append(", Android ").append(Build.VERSION.RELEASE).append("\n\n").toString();
	}

	public LogBuilder buildLog() {
		return new LogBuilder(CAPACITY, mHeader);
	}

	public ContinousLogBuilder startBuildLog(final String storagePath) {
		return new ContinousLogBuilder(CAPACITY, mHeader, storagePath);
	}
}
