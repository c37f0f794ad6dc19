package com.talnemex.utils.lifecycle;

import android.app.Activity;

import com.talnemex.baselib.app.ApplicationBase;

/**
 * Static access to the most recently started activity that is not destroyed, as tracked by the
 * application.
 */
public final class LastStartedActivityLink {
    private LastStartedActivityLink() {
    }

    public static Activity getActivity() {
        return ApplicationBase.getInstance().getLastActivity().getLastStartedActivity();
    }
}
