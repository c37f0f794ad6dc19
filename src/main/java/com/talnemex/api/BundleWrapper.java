/*
 * Holds the Bundle passed to the constructor and returns that same reference.
 */
package com.talnemex.api;

import android.os.Bundle;

public class BundleWrapper {

    private final Bundle mBundle;

    public BundleWrapper(Bundle bundle) {
        mBundle = bundle;
    }

    public Bundle getBundle() {
        return mBundle;
    }
}
