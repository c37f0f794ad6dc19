/*
 * Responds to a broadcast by registering an activity-lifecycle callback. When Google Play services
 * are available, it also starts two independent lookups whose results go to the application object
 * for advertising. A LocationClient is connected with this receiver as both listeners. Once
 * connected, onConnected reads the last known location, stores it, then disconnects and drops the
 * client, so mLocationClient is set in onReceive and cleared in onConnected. In parallel, the
 * advertising ID is fetched on a one-shot background executor and added as a parameter only when
 * ad tracking is not limited. Errors in either path are logged or reported, never thrown.
 */
package com.talnemex.googleplayservices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.app.LastActivityFoundCallback;
import com.talnemex.utils.LogTv;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class LibraryInit extends BroadcastReceiver implements GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener {
    private static final String TAG = "GooglePlayServices";
    /**
     * Key under which the advertising ID is added to the application's advertisement parameters.
     */
    private static final String ADV_PARAM_NAME = "ifa";
    /**
     * Lives for one connect cycle only: created in onReceive, then disconnected and nulled in
     * onConnected, which relies on onReceive having set it first.
     */
    private LocationClient mLocationClient;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        try {
            // The whole setup runs only on API level 8 or higher; on older devices the broadcast
            // does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                LastActivityFoundCallback activityInitializer = new LastActivityFoundCallback();
                ApplicationBase.getInstance().registerActivityLifecycleCallbacks(activityInitializer);
                // Only ConnectionResult.SUCCESS leads to the location and advertising-ID lookups;
                // any other code skips both.
                final int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);

                if (ConnectionResult.SUCCESS == errorCode) {
                    // The receiver itself is passed as both callbacks, so onConnected or
                    // onConnectionFailed is called back after connect() completes asynchronously.
                    mLocationClient = new LocationClient(context, this, this);
                    if (null != mLocationClient) {
                        mLocationClient.connect();
                    }

                    // Started right away and independent of the location connection; it does not
                    // wait for onConnected.
                    setAdvertisingId();
                } else if (ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED == errorCode && Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
                    ApplicationBase.getInstance().getExecutor().schedule(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 5, TimeUnit.SECONDS);
            }
        } catch (Exception  e) {
            // Any exception during setup, including from the availability check, is logged and
            // swallowed so the broadcast finishes normally.
            LogTv.e(TAG, e);
        }
    }

    @Override
    public void onConnected(final Bundle dataBundle) {
        try {
            // getLastLocation may return null. In that case nothing is stored.
            Location location = mLocationClient.getLastLocation();
            if (null != location) {
                String latitude = Double.toString(location.getLatitude());
                String longitude = Double.toString(location.getLongitude());
                // For example, latitude 52.5 and longitude 13.4 give Lat:52.5;Long:13.4, stored
                // together with the two separate coordinate strings.
                String locationString = "Lat:" + latitude + ";Long:" + longitude;

                ApplicationBase.getInstance().setLocationForAdvertisment(locationString, latitude, longitude);
            }

        } catch (Throwable t) {
            // Any throwable from reading or storing the location is reported through bugsnagNotify
            // instead of propagating to the Play services callback.
            ApplicationBase.bugsnagNotify(t, null);
        } finally {
            // The client is released whether or not a location was stored.
            if (null != mLocationClient) {
                mLocationClient.disconnect();
                mLocationClient = null;
            }
        }
    }

    @Override
    public void onDisconnected() {
        //  Do nothing
    }

    @Override
    public void onConnectionFailed(final ConnectionResult connectionResult) {
        //  Do nothing
    }


    /**
     * Fetches the advertising ID off the calling thread because getAdvertisingIdInfo blocks; each
     * call creates its own single-thread executor for this one task.
     */
    private void setAdvertisingId() {

        final ApplicationBase app = ApplicationBase.getTypedInstance();
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        executor
                .submit(
                        new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    final AdvertisingIdClient.Info adInfo;
                                    // Blocking call into Play services; any exception it throws
                                    // lands in the catch below and is only logged.
                                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(app.getApplicationContext());
                                    String advertId = adInfo.getId();
                                    LogTv.d(TAG, "Advert id from service - ", advertId);
                                    LogTv.d(TAG, "isLimitAdTrackingEnabled - ", adInfo.isLimitAdTrackingEnabled());
                                    // The ID is stored only when it is non-empty and the user has
                                    // not limited ad tracking; otherwise nothing is added.
                                    if (!TextUtils.isEmpty(advertId) && !adInfo.isLimitAdTrackingEnabled()) {
                                        app.addAdvertisementParam(ADV_PARAM_NAME, advertId);
                                    }
                                } catch (Exception e) {
                                    LogTv.e(TAG, e);
                                }
                            }
                        }
                )
        ;
        // shutdown() does not cancel the submitted task; it only refuses new ones, so the thread
        // ends once the lookup finishes.
        executor.shutdown();

    }
}
