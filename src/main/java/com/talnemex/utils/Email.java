/*
 * Wraps an address the user typed, trimmed, and checks it against the platform's e-mail address
 * pattern.
 */
package com.talnemex.utils;

import android.util.Patterns;

/** An e-mail address as the user entered it. */
public class Email {
	private final String mAddress;

	private Email(String address) {
		// A null address becomes empty, which isValid rejects.
		mAddress = address == null ? "" : address.trim();
	}

	public static Email parse(String address) {
		return new Email(address);
	}

	public boolean isValid() {
		return Patterns.EMAIL_ADDRESS.matcher(mAddress).matches();
	}

	@Override
	public String toString() {
		return mAddress;
	}
}
