package com.talnemex.baselib.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Patterns;

import com.talnemex.baselib.R;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.utils.PreferenceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * The registration data (e-mail, gender, birthday) kept in the preferences under the keys of
 * tv_registration_preferences; the birthday is kept as epoch milliseconds.
 */
public final class RegistrationUtils {
	/** Birthdays were once kept as text in this format. */
	private static final String OLD_BIRTHDAY_FORMAT = "dd.MM.yyyy";
	private static final String SERVER_BIRTHDAY_FORMAT = "yyyy.MM.dd";
	private static final long EARLIEST_BIRTHDAY = new GregorianCalendar(1900, 0, 1).getTimeInMillis();

	private RegistrationUtils() {
	}

	public static String getEmailSummary(SharedPreferences prefs, Resources res) {
		return prefs.getString(res.getString(R.string.preferences_email), "").trim();
	}

	public static boolean isEmailValid(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/** The entry name of the stored gender value; empty when none is stored. */
	public static CharSequence getGenderSummary(SharedPreferences prefs, Resources res) {
		final String value = prefs.getString(res.getString(R.string.preferences_gender), null);
		final int index = Arrays.asList(res.getStringArray(R.array.gender_values)).indexOf(value);
		return index < 0 ? "" : res.getStringArray(R.array.gender_names)[index];
	}

	public static boolean isBirthDateValid(long millis) {
		return millis > EARLIEST_BIRTHDAY && millis < System.currentTimeMillis();
	}

	private static long getBirthday(SharedPreferences prefs, Resources res) {
		return prefs.getLong(res.getString(R.string.preferences_birthday), 0);
	}

	/** The stored birthday in the local date format; empty when none is stored. */
	public static String getBirthdaySumaryString(SharedPreferences prefs, Resources res) {
		final long birthday = getBirthday(prefs, res);
		return isBirthDateValid(birthday)
				? DateFormat.getDateFormat(ApplicationBase.getInstance()).format(new Date(birthday)) : "";
	}

	/** The stored birthday as the server takes it ("yyyy.MM.dd"); null when none is stored. */
	public static String getBirthdayServerFormat(SharedPreferences prefs, Resources res) {
		final long birthday = getBirthday(prefs, res);
		return isBirthDateValid(birthday)
				? new SimpleDateFormat(SERVER_BIRTHDAY_FORMAT, Locale.US).format(new Date(birthday)) : null;
	}

	/** A birthday still kept as "dd.MM.yyyy" text is converted to milliseconds (or dropped). */
	public static void handleOldBirthdayFormat(SharedPreferences prefs, Resources res) {
		final String key = res.getString(R.string.preferences_birthday);
		final Object value = prefs.getAll().get(key);
		if (value instanceof String) {
			final SharedPreferences.Editor editor = prefs.edit().remove(key);
			try {
				editor.putLong(key, new SimpleDateFormat(OLD_BIRTHDAY_FORMAT, Locale.US).parse((String) value).getTime());
			} catch (ParseException e) {
				ApplicationBase.bugsnagNotify(e, "old birthday");
			}
			editor.apply();
		}
	}

	/** The registration is complete: valid e-mail, a birthday and a gender. */
	public static boolean isRegistrationValid(Context context) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		final Resources res = context.getResources();
		return isEmailValid(getEmailSummary(prefs, res)) && isBirthDateValid(getBirthday(prefs, res))
				&& !TextUtils.isEmpty(getGenderSummary(prefs, res));
	}

	/** A login and password are stored. */
	public static boolean isUserAccountInfoValid(ApplicationBase app) {
		return !TextUtils.isEmpty(PreferenceUtil.getString("userName")) && !TextUtils.isEmpty(PreferenceUtil.getString("userPass"));
	}
}
