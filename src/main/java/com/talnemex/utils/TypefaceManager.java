/*
 * Caches one normal-style Typeface per family name. get is synchronized, so concurrent callers
 * share the map and receive the same instance for a name.
 */
package com.talnemex.utils;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/** Font families by name, created once. */
public final class TypefaceManager {
	private static final Map<String, Typeface> sTypefaces = new HashMap<>();

	private TypefaceManager() {
	}

	public static synchronized Typeface get(String family) {
		Typeface typeface = sTypefaces.get(family);
		if (typeface == null) {
			typeface = Typeface.create(family, Typeface.NORMAL);
			sTypefaces.put(family, typeface);
		}
		return typeface;
	}
}
