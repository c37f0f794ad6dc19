/*
 * Static pass-through that registers the given activity lifecycle callbacks with the application.
 * It adds no behavior of its own.
 */
package com.talnemex.utils.lifecycle;

import android.app.Application;

/**
 * Registers activity lifecycle callbacks with the application.
 */
public final class ActivityLifecycleCompat {
    private ActivityLifecycleCompat() {
    }

    public static void registerActivityLifecycleCallbacks(Application application, Application.ActivityLifecycleCallbacks callbacks) {
        application.registerActivityLifecycleCallbacks(callbacks);
    }
}
