/*
 * Static helpers that each pass their argument to one View or WebView method and return its result
 * unchanged.
 */
package com.talnemex.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;

public final class ApiUtils {
	private ApiUtils() {
	}

	public static boolean isDirty(View view) {
		return view.isDirty();
	}

	public static void setBackground(View view, Drawable background) {
		view.setBackground(background);
	}

	public static void webViewOnPause(WebView webView) {
		webView.onPause();
	}

	public static void webViewOnResume(WebView webView) {
		webView.onResume();
	}
}
