package com.talnemex.utils;

import android.app.Activity;
import android.view.WindowManager;

public final class StatusBarUtil {
	private StatusBarUtil() {
	}

	/** A translucent status bar lets the content (and its status bar stub view) run under it. */
	public static void setStatusBarTranslucent(Activity activity, boolean translucent) {
		if (translucent) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		} else {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}
