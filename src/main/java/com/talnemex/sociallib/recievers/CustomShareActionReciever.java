/*
 * Receives the app chooser's selection and starts the chosen intent from the last started
 * activity. When the chosen package is the Facebook app, the intent is redirected to
 * ShareActivityLandscape or ShareActivityPortrait by that activity's requested orientation; any
 * other package gets the intent restricted to it.
 */
package com.talnemex.sociallib.recievers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.talnemex.baselib.app.LastActivityFoundCallback;
import com.talnemex.sociallib.facebook.ShareActivityLandscape;
import com.talnemex.sociallib.facebook.ShareActivityPortrait;

public class CustomShareActionReciever extends BroadcastReceiver {

    private final LastActivityFoundCallback mLastActivity;

    public CustomShareActionReciever(LastActivityFoundCallback activity) {
        mLastActivity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Nothing starts without a last started activity or without an intent in
        // Intent.EXTRA_INTENT.
        final Activity activity = mLastActivity.getLastStartedActivity();
        Intent intentFromChoose = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        String packageName = intent.getStringExtra(Intent.EXTRA_TEXT);

        if (activity != null) {
            if (intentFromChoose != null) {

                if ("com.facebook.katana".equals(packageName)) {
                    // Only landscape and sensor landscape choose the landscape class; any other
                    // requested orientation, including reverse landscape, gets the portrait one.
                    if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                        intentFromChoose.setClass(context, ShareActivityLandscape.class);
                    } else {
                        intentFromChoose.setClass(context, ShareActivityPortrait.class);
                    }

                } else {
                    intentFromChoose.setPackage(packageName);
                }
                activity.startActivity(intentFromChoose);
            }
        }
    }
}
