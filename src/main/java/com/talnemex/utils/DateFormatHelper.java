package com.talnemex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as the server writes them: ISO 8601 in UTC, e.g. "2024-05-01T18:30:00Z". Parsing also takes
 * other offsets, fractions of a second and plain dates ("2024-05-01").
 */
public final class DateFormatHelper {
	/** Returned when a string cannot be parsed; compared by reference. */
	public static final Date EMPTY_DATE = new Date(0);

	private static final String FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
	private static final String[] PARSE_FORMATS = {
			"yyyy-MM-dd'T'HH:mm:ssX", "yyyy-MM-dd'T'HH:mm:ss.SSSX", "yyyy-MM-dd"};

	private DateFormatHelper() {
	}

	public static Date parseDateString(String text) {
		if (text == null) {
			return EMPTY_DATE;
		}
		for (String pattern : PARSE_FORMATS) {
			try {
				SimpleDateFormat format = utcFormat(pattern);
				format.setLenient(false);
				return format.parse(text.trim());
			} catch (ParseException ignored) {
			}
		}
		return EMPTY_DATE;
	}

	public static String formatDateString(Date date) {
		return utcFormat(FORMAT).format(date);
	}

	public static String formatDateString(long time) {
		return formatDateString(new Date(time));
	}

	private static SimpleDateFormat utcFormat(String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format;
	}
}
