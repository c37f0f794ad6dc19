package com.talnemex.utils;

import android.text.format.DateFormat;

import java.util.Date;
import java.util.Locale;

/** Dates as shown to the user, in the order and language of the current locale. */
public final class UiDateHelper {
	private UiDateHelper() {
	}

	/** e.g. "5 May". */
	public static String getDayOfMonth(Date date) {
		return format("dMMM", date);
	}

	/** e.g. "Mon". */
	public static String getDayOfWeek(Date date) {
		return format("EEE", date);
	}

	/** e.g. "Mon, 5 May". */
	public static String getDayOfWeekAndDayOfMonth(Date date) {
		return format("EEEdMMM", date);
	}

	/** e.g. "Monday, 5 May". */
	public static String getFullDateWithFullDayOfWeek(Date date) {
		return format("EEEEdMMMM", date);
	}

	/** e.g. "5 May 2024". */
	public static String getFullDateWithYear(Date date) {
		return format("dMMMMyyyy", date);
	}

	private static String format(String skeleton, Date date) {
		Locale locale = Locale.getDefault();
		return DateFormat.format(DateFormat.getBestDateTimePattern(locale, skeleton), date).toString();
	}
}
