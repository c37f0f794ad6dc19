/*
 * Formats a phone number digit by digit for one country with libphonenumber's as-you-type
 * formatter. It keeps the last formatted string beside the formatter so that edits can be
 * replayed. Appends feed the formatter directly. Deletions and non-append replacements clear it
 * and re-feed every character from scratch. Both the string and the formatter's remembered cursor
 * position are read after each call.
 */
package com.talnemex.phoneutils;

import android.text.TextUtils;

import com.google.i18n.phonenumbers.AsYouTypeFormatter;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

public class AsYouTypePhone {

    /**
     * Holds incremental state, so it must be cleared before re-feeding a whole number.
     */
    private AsYouTypeFormatter mFormatter;
    /**
     * Last output of the formatter, used to detect appends and as the base for removals.
     */
    private String mCurrentFormattedPhone;

    public AsYouTypePhone(final String countryIsoCode) {
        mFormatter = PhoneNumberUtil.getInstance().getAsYouTypeFormatter(countryIsoCode);
        mCurrentFormattedPhone = "";
    }

    public String append(final char digit) {
        mCurrentFormattedPhone = mFormatter.inputDigitAndRememberPosition(digit);
        return mCurrentFormattedPhone;
    }

    public String append(final String part) {
        for (char c : part.toCharArray()) {
            mCurrentFormattedPhone = mFormatter.inputDigitAndRememberPosition(c);
        }
        return mCurrentFormattedPhone;
    }

    /**
     * Cuts number characters off the formatted text, separators included, and rebuilds from what
     * is left. number must not exceed the current length.
     */
    public String removeLast(final int number) {
        if (TextUtils.isEmpty(mCurrentFormattedPhone)) {
            return "";
        }
        setPhoneInternal(mCurrentFormattedPhone.substring(0, mCurrentFormattedPhone.length() - number).toCharArray());
        return mCurrentFormattedPhone;
    }

    public String setPhone(final String phone) {
        if (TextUtils.isEmpty(phone)) {
            clear();
            return "";
        } else if (TextUtils.equals(phone, mCurrentFormattedPhone)) {
            return mCurrentFormattedPhone;
        }

        final int currentLength = mCurrentFormattedPhone.length();
        final int newLength = phone.length();

        // Appending is only valid when the new text extends the current one: with "12" current and
        // "123" new, only "3" is fed. Any other edit rebuilds.
        final boolean canBeAppended = currentLength < newLength && TextUtils.equals(
                mCurrentFormattedPhone,
                phone.substring(0, currentLength)
        );
        if (canBeAppended) {
            return append(phone.substring(currentLength, newLength));
        } else {
            setPhoneInternal(phone.toCharArray());
            return mCurrentFormattedPhone;
        }
    }

    public void clear() {
        mCurrentFormattedPhone = "";
        mFormatter.clear();
    }

    public String getFormattedPhone() {
        return mCurrentFormattedPhone;
    }

    public int getCurrentPosition() {
        return mFormatter.getRememberedPosition();
    }

    /**
     * Resets first so no earlier digits leak into the rebuilt number.
     */
    private void setPhoneInternal(final char[] phone) {
        clear();
        for (char c : phone) {
            mCurrentFormattedPhone = mFormatter.inputDigitAndRememberPosition(c);
        }
    }
}
