package com.norvolin.tv.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.talnemex.baselib.app.AbstractActivityLifecycleCallbacks;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.app.ForegroundBackgroundSwitchCallback;
import com.talnemex.baselib.recievers.BasePushMessageReceiver;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.PreferenceUtil;

import java.io.IOException;

/**
 * Counts resumed activities and keeps the push receiver registered while the main activity is in
 * front. The first counted resume also checks for a stored GCM registration.
 */
public class ActivityEventsTracker extends AbstractActivityLifecycleCallbacks {
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static final String TAG = "com.norvolin.tv.push.GCM";
    private GoogleCloudMessaging gcm;
    public boolean isRegistered = false;
    private BasePushMessageReceiver mPushReceiver;

    public boolean isPushReceiverExists = true;
    private int mLaunchedActivityCount = 0;

    public ActivityEventsTracker(Context context) {
        // Created by the library broadcast, which may arrive after the launcher activity resumed:
        // the count starts from the app's own, as ForegroundBackgroundSwitchCallback does.
        ForegroundBackgroundSwitchCallback main = ApplicationBase.getInstance().getMainForegroundCallback();
        if (main != null) mLaunchedActivityCount = main.getLaunchedActivityCount();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Once no receiver could be created, both callbacks stop, including the counter.
        if (isPushReceiverExists) {
            // The count is kept before the push switch is read, so turning pushes off does not
            // unbalance it against onActivityPaused.
            mLaunchedActivityCount++;
            // The push switch counts as on when it was never set.
            if (PreferenceUtil.getBool(activity.getResources().getString(R.string.switch_push_notifications), true)) {
                if (mPushReceiver == null) {
                    mPushReceiver = ApplicationBase.getInstance().createPushReceiver();
                    // A null from createPushReceiver turns off all further handling in both
                    // callbacks.
                    if (mPushReceiver == null) isPushReceiverExists = false;
                }
                // Only the main activity registers the receiver or replays a push launch intent.
                Class<? extends Activity> act = ApplicationBase.getInstance().getActivityClass("main");
                if (mPushReceiver != null && activity.getClass().equals(act)) {
                    registerReceiver(activity);
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (isPushReceiverExists) {
            Class<? extends Activity> act = ApplicationBase.getInstance().getActivityClass("main");
            mLaunchedActivityCount--;
            // Unregisters only when the main activity pauses and the count drops to 0, e.g. from 1
            // to 0.
            if (activity.getClass().equals(act) && mLaunchedActivityCount == 0) {
                unregisterReceiver(activity);
            }
        }
    }

    private void unregisterReceiver(Activity activity) {
        // isRegistered prevents unregistering twice or before any registration.
        if (isRegistered) {
            ApplicationBase.getInstance().getLocalBroadcastManager().unregisterReceiver(mPushReceiver);
            // Drops the activity reference so the receiver does not hold a paused activity.
            mPushReceiver.setContext(null);
            isRegistered = false;
        }
    }

    private void registerReceiver(Activity activity) {
        if (!isRegistered) {
            // Check device for Play Services APK. If check succeeds, proceed with
            //  GCM registration.
            if (checkPlayServices(activity) && mLaunchedActivityCount == 1) {
                // Reached only when this resume made the count exactly 1. A resume that raises it
                // to 2 skips registration.
                gcm = GoogleCloudMessaging.getInstance(ApplicationBase.getInstance().getApplicationContext());
                String regid = getRegistrationId(ApplicationBase.getInstance().getApplicationContext());
                // An empty id means none is stored, or it was stored under another app version.
                // Either way a new one is requested.
                if (TextUtils.isEmpty(regid)) {
                    registerInBackground();
                }
            }
            else {
                LogTv.i(TAG, "No valid Google Play Services APK found.");
            }
            // Like the GCM check, the receiver is registered only when the count is exactly 1.
            if (mLaunchedActivityCount == 1) {
                IntentFilter filter = new IntentFilter(".push_received");
                filter.setPriority(2);
                ApplicationBase.getInstance().getLocalBroadcastManager().registerReceiver(mPushReceiver, filter);
                // The activity serves as the receiver's context until unregisterReceiver clears
                // it.
                mPushReceiver.setContext(activity);
                isRegistered = true;
            }
        }
        // Runs on every resume of the main activity, even when already registered, so a push that
        // opened the app is handled once the main activity shows.
        processPushLaunchIntent(activity, ApplicationBase.getInstance().getLaunchIntent());
    }



    /**
     * Replays a push carried in the launch intent under "app_push_bundle". The receiver gets the
     * launch intent itself, and local listeners get a ".push_received" broadcast holding the
     * bundle's entries.
     */
    public void processPushLaunchIntent(Context ctx, Intent intent) {
        if (intent!= null) {
            Bundle bundle = intent.getBundleExtra("app_push_bundle");
            if (bundle != null) {
                Intent ii = new Intent(".push_received");
                ii.putExtras(bundle);
                mPushReceiver.setContext(ctx);
                mPushReceiver.receiveIntent(intent);
                ApplicationBase.getInstance().getLocalBroadcastManager().sendBroadcast(ii);
                // Clearing the stored launch intent keeps the same push from being replayed on the
                // next resume.
                ApplicationBase.getInstance().setLaunchIntent(null);
            }
        }
    }

    /**
     * Check the device to make sure it has the Google Play Services APK.
     * Logs a warning if the device is not supported.
     */
    private boolean checkPlayServices(Activity activity) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(ApplicationBase.getInstance().getApplicationContext());
        // Any non-success result skips registration. Only unrecoverable errors are logged as
        // unsupported.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (!GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                LogTv.w(TAG, "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    /**
     * Gets the current registration ID for application on GCM service, if there is one.
     *
     * @return registration ID, or empty string if there is no existing
     *         registration ID.
     */
    private String getRegistrationId(Context context) {
        String registrationId = PreferenceUtil.getString("regId", "");
        if (TextUtils.isEmpty(registrationId)) {
            LogTv.i(TAG, "Registration not found.");
            return "";
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = PreferenceUtil.getInt("appVersion", Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        // A missing stored version reads as Integer.MIN_VALUE, which differs from an ordinary
        // version code and so counts as a change.
        if (registeredVersion != currentVersion) {
            LogTv.i(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the app's own package becomes an unchecked exception, so callers
            // need no throws clause.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Stores the registration ID and the app versionCode in the application's
     * preferences.
     *
     * @param context application's context.
     * @param regId registration ID
     */
    private void storeRegistrationId(Context context, String regId) {
        final int appVersion = getAppVersion(context);
        LogTv.i(TAG, "Saving regId on app version " + appVersion);
        // The id and the version are saved together so getRegistrationId can spot a stale id after
        // an upgrade.
        PreferenceUtil.setString("regId", regId);
        PreferenceUtil.setInt("appVersion", appVersion);
    }

    /**
     * Registers the application with GCM servers asynchronously.
     * <p>
     * Stores the registration ID and the app versionCode in the application's
     * preferences.
     */
    private void registerInBackground() {
        // gcm.register blocks on the network, so it runs off the main thread.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = null;
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(ApplicationBase.getInstance().getApplicationContext());
                    }
                    String SENDER_ID = ApplicationBase.getInstance().getResources().getString(R.string.push_sender_id);
                    // No sender id configured: skip registration
                    if (!TextUtils.isEmpty(SENDER_ID)) {
                        String regid = gcm.register(SENDER_ID);
                        msg = "Device registered, registration ID=" + regid;
                        storeRegistrationId(ApplicationBase.getInstance().getApplicationContext(), regid);
                    }
                } catch (IOException ex) {
                    // Nothing is stored on failure, so the id stays empty and registration is
                    // tried again on the next first resume.
                    msg = "Error :" + ex.getMessage();
                }
                // Null when the sender id is empty, and onPostExecute logs it as is.
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                LogTv.d(TAG, msg);
            }
        }.execute(null, null, null);
    }
}
