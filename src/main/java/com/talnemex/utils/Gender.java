package com.talnemex.utils;

/** The user's gender as stored by the registration preference (values of R.array.gender_values). */
public enum Gender {
	UNKNOWN("", 0), MALE("male", 1), FEMALE("female", 2);

	private final String mValue;
	private final int mCode;

	Gender(String value, int code) {
		mValue = value;
		mCode = code;
	}

	public static Gender parse(String value) {
		for (Gender gender : values()) {
			if (gender.mValue.equalsIgnoreCase(value == null ? "" : value.trim())) {
				return gender;
			}
		}
		return UNKNOWN;
	}

	public boolean isValid() {
		return this != UNKNOWN;
	}

	/** 1 male, 2 female, 0 unknown. */
	public int getCode() {
		return mCode;
	}

	/** The stored value ("male", "female", or "" when unknown). */
	@Override
	public String toString() {
		return mValue;
	}
}
