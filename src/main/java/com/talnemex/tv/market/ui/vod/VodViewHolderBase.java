package com.talnemex.tv.market.ui.vod;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

import com.talnemex.utils.TypefaceManager;

/**
 * The text style of the VOD lists: smooth (anti-aliased, subpixel) text in Roboto, the system's
 * sans-serif family.
 */
public class VodViewHolderBase {
	private static final String ROBOTO_FAMILY = "sans-serif";

	public static void initTypeface(TextView view) {
		view.setPaintFlags(view.getPaintFlags() | Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
	}

	public static Typeface getRobotoTypeface() {
		return TypefaceManager.get(ROBOTO_FAMILY);
	}
}
