/*
 * Lets the user pick a birth date in a DatePickerDialog and persists it as epoch milliseconds. The
 * working date in mCurrentDate starts 25 years before now and is replaced by the persisted value
 * only if RegistrationUtils accepts it. A pick updates mCurrentDate through onDateSet, and the
 * positive button persists it if valid. MyDatePickerDialog forwards button clicks to this
 * preference, because the stock date dialog does not report them.
 */
package com.talnemex.baselib.prefs;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.widget.DatePicker;

import com.talnemex.baselib.app.ApplicationBase;

import java.util.Calendar;

public class PreferencePickerBirthday extends DialogPreference implements
		DatePickerDialog.OnDateSetListener {

	private MyDatePickerDialog mDialog;

	/**
	 * Age in years used to place the default date when nothing valid is stored.
	 */
	public static final int AGE_DEFAULT_YEARS = 25;

	private Calendar mCurrentDate;

	// required constructor
	public PreferencePickerBirthday(final Context context,
			final AttributeSet attrs) {
		super(context, attrs);
		initDate();
	}

	// required constructor
	public PreferencePickerBirthday(final Context context,
			final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		initDate();
	}

	/**
	 * getPersistedLong returns the 25-years-ago default when nothing is stored, and the validity
	 * check then decides whether the stored value replaces it.
	 */
	private void initDate() {
		setPersistent(true);
		mCurrentDate = Calendar.getInstance();
		mCurrentDate.add(Calendar.YEAR, -AGE_DEFAULT_YEARS);
		final long msec = getPersistedLong(mCurrentDate.getTimeInMillis());
		
		if (RegistrationUtils.isBirthDateValid(msec)) {
			mCurrentDate.setTimeInMillis(msec);
		}
	}

	@Override
	protected void onSetInitialValue(final boolean restorePersistedValue,
			final Object defaultValue) {
		if (restorePersistedValue) {
			initDate();
		}
	}

	private void initialize() {
		mDialog = new MyDatePickerDialog(getContext(), this,
				mCurrentDate.get(Calendar.YEAR),
				mCurrentDate.get(Calendar.MONTH),
				mCurrentDate.get(Calendar.DAY_OF_MONTH));
		mDialog.setDialogOnClickListener(this);
	}

	/**
	 * A persisted value of 0, which is also the value when nothing is stored, yields null;
	 * otherwise the in-memory date is returned, which may hold a pick not yet saved.
	 */
	public Calendar getDate() {
		final long pref = getPersistedLong(0);
		return pref == 0 ? null : mCurrentDate;
	}


    /**
     * Replaces the superclass dialog; a new picker is built from mCurrentDate on each show, the
     * state argument is ignored, and any throwable is reported instead of thrown.
     */
    @Override
    protected void showDialog(Bundle state) {
        try {
            initialize();
            mDialog.show();
        }
        catch(Throwable x) {
            ApplicationBase.bugsnagNotify(x, null);
        }
    }

	@Override
	public void onDateSet(final DatePicker view, final int year,
			final int monthOfYear, final int dayOfMonth) {
		mCurrentDate.set(year, monthOfYear, dayOfMonth);
	}

	/**
	 * Reached through MyDatePickerDialog; super.onClick records the pressed button before the date
	 * is persisted.
	 */
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		super.onClick(dialog, which);
		if (which == DialogInterface.BUTTON_POSITIVE) {
			final long millis = mCurrentDate.getTimeInMillis();
			saveBirthday(millis);
		}
	}

	private void saveBirthday(final long millis) {
		// Invalid dates are silently dropped and the previous stored value is kept.
		if (RegistrationUtils.isBirthDateValid(millis)) 
			persistLong(millis);		
	}

	private static class MyDatePickerDialog extends DatePickerDialog {

		private OnClickListener mClickListener;

		public MyDatePickerDialog(final Context context, final OnDateSetListener callBack,
				final int year, final int monthOfYear, final int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
		}

		public void setDialogOnClickListener(final OnClickListener listener) {
			this.mClickListener = listener;
		}

		@Override
		public void onClick(final DialogInterface dialog, final int which) {
			// The superclass runs first because it delivers onDateSet, so mCurrentDate already
			// holds the pick when the forwarded click saves it.
			super.onClick(dialog, which);
			if (mClickListener != null) {
				mClickListener.onClick(dialog, which);
			}
		}
	}
}
