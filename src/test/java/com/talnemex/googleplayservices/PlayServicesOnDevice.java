package com.talnemex.googleplayservices;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test shadows for a device with Google Play services installed (the library's own checks need the signed Play
 * services package): the services are available and hand out an advertising id. Use with
 * {@code @Config(shadows = {PlayServicesOnDevice.Util.class, PlayServicesOnDevice.AdId.class},
 * instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.ads.identifier"})}.
 */
public final class PlayServicesOnDevice {
    public static final String ADVERTISING_ID = "38400000-8cf0-11bd-b23e-10b96e40000d";

    private PlayServicesOnDevice() {
    }

    @Implements(GooglePlayServicesUtil.class)
    public static class Util {
        @Implementation
        public static int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    @Implements(AdvertisingIdClient.class)
    public static class AdId {
        @Implementation
        public static AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) {
            return new AdvertisingIdClient.Info(ADVERTISING_ID, false);
        }
    }
}
