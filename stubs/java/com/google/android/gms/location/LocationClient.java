// Stand-in for com.google.android.gms.location.LocationClient of the old Play services SDK (not served by any registry).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

/**
 * A location client backed by the platform LocationManager: connect() reports the connection on
 * the main thread, and getLastLocation() returns the newest last-known fix of any provider.
 */
public class LocationClient implements GooglePlayServicesClient {
    private final Context mContext;
    private final ConnectionCallbacks mConnectionCallbacks;
    private boolean mConnected;

    public LocationClient(Context context, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
        mContext = context.getApplicationContext();
        mConnectionCallbacks = connectionCallbacks;
    }

    public void connect() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mConnected = true;
                mConnectionCallbacks.onConnected(null);
            }
        });
    }

    public void disconnect() {
        mConnected = false;
    }

    /**
     * Null when not connected, when no provider has a fix, or when location permission is missing.
     */
    public Location getLastLocation() {
        if (!mConnected) {
            return null;
        }
        final LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                final Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }
}
