/*
 * Hashes text with the salt appended using SHA-1 and returns the digest as lowercase hex.
 */
package com.talnemex.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SimpleSHA1 {
	private SimpleSHA1() {
	}

	/** Hex SHA-1 of the text followed by the salt. */
	public static String getSHA1(String text, String salt) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			// Text "ab" with salt "c" hashes the same as text "a" with salt "bc".
			byte[] hash = digest.digest((text + salt).getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder(hash.length * 2);
			for (byte b : hash) {
				// The & 0xff keeps each byte unsigned, so -1 prints as "ff". Each of the 20 bytes
				// gives two digits, 40 in all.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
