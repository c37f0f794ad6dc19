package com.talnemex.utils;

import android.content.Context;
import android.text.format.DateUtils;
import android.text.format.Time;

/** Day labels of the legacy schedule screens. */
public final class DateUtil {
	private DateUtil() {
	}

	/** The day of the time, e.g. "Mon, May 5". */
	public static String formatDay(long time, Context context) {
		return DateUtils.formatDateTime(context, time,
				DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_ALL);
	}

	/** Label of the Julian day, as a schedule page title. */
	@SuppressWarnings("deprecation")
	public static CharSequence getDayOfMonth(int julianDay, Context context) {
		Time time = new Time();
		long millis = time.setJulianDay(julianDay);
		return formatDay(millis, context);
	}
}
