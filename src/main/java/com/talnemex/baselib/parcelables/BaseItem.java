package com.talnemex.baselib.parcelables;

/**
 * Base of the market items; getParcelSize of the items is built from these string sizes.
 */
public abstract class BaseItem extends BaseParcelable {

	protected static int getStringSize(String s) {
		return s == null ? 0 : s.length();
	}

	protected static int getStringsSize(String... strings) {
		int size = 0;
		for (String s : strings) {
			size += getStringSize(s);
		}
		return size;
	}
}
