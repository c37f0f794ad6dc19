package com.talnemex.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

public final class ContentDetailsUtils {
	private ContentDetailsUtils() {
	}

	/** "Title: value" with the title in bold; a null value counts as empty. */
	public static CharSequence getBoldTitleWithValue(String title, String value) {
		SpannableStringBuilder text = new SpannableStringBuilder(title).append(": ");
		text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return value == null ? text : text.append(value);
	}
}
