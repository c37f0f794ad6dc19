/*
 * Stores any object in a Bundle by wrapping it with Parceler, and unwraps it again by key. getItem
 * reads back what putItem stored under the same key.
 */
package com.talnemex.v2.core.parceler;

import android.os.Bundle;

import org.parceler.Parcels;

public class ParcelerUtils {
    @SuppressWarnings("TypeParameterExplicitlyExtendsObject")
    public static <T extends Object> T getItem(final String key, final Bundle bundle) {
        return bundle == null || key == null ? null : Parcels.<T>unwrap(bundle.getParcelable(key));
    }

    public static void putItem(final String key, final Object data,
                               final Bundle bundle) {
        // A null bundle, key or data makes the call do nothing.
        if (bundle != null && data != null && key != null) {
            bundle.putParcelable(key, Parcels.wrap(data));
        }
    }
}
