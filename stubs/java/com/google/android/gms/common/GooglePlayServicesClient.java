// Stand-in for com.google.android.gms.common.GooglePlayServicesClient of the old Play services SDK (not served by any registry).
package com.google.android.gms.common;

import android.os.Bundle;

/**
 * The listener types of a Play services client connection.
 */
public interface GooglePlayServicesClient {
    interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onDisconnected();
    }

    interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
