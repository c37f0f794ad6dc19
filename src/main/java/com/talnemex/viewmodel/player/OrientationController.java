package com.talnemex.viewmodel.player;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * Screen orientation around the player. With forced rotation on, a maximized player turns with
 * the device even when the system's auto-rotate is off; a forced landscape lock keeps landscape.
 */
public class OrientationController {
    private final Activity mActivity;
    private boolean mForceRotationEnabled = true;
    private boolean mLockedLandscape;

    OrientationController(Activity activity) {
        mActivity = activity;
    }

    public void forceLockLandscape() {
        mLockedLandscape = true;
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    public void setForceRotationEnabled(boolean enabled) {
        mForceRotationEnabled = enabled;
    }

    void onMaximizedChanged(boolean maximized) {
        if (mForceRotationEnabled && !mLockedLandscape && mActivity != null) {
            mActivity.setRequestedOrientation(maximized ? ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
                    : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }
}
