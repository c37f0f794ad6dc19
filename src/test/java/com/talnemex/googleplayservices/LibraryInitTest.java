/*
 * At start-up the app turns the device's last known location and its advertising id into ad
 * parameters, and this test checks both. Play services checks are answered by the
 * PlayServicesOnDevice shadows named in the config. Location permissions are granted and a GPS fix
 * is simulated. The test then polls the app's parameter list until "ifa" appears and compares both
 * values.
 */
package com.talnemex.googleplayservices;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.dradanor.AppProcess;
import com.talnemex.app.Application;

import org.apache.http.NameValuePair;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * At start-up the device's last location and advertising id become ad parameters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlayServicesOnDevice.Util.class, PlayServicesOnDevice.AdId.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.ads.identifier"})
public class LibraryInitTest {
    @Rule
    public final AppProcess mProcess = new AppProcess();

    // Builds a fresh parameter list on every call and returns the first value with the given name,
    // or null when none matches.
    private static String param(String name) throws Exception {
        List<NameValuePair> params = new ArrayList<>();
        Application.getInstance_2().addParams(3, params);
        for (NameValuePair pair : params) {
            if (pair.getName().equals(name)) {
                return pair.getValue();
            }
        }
        return null;
    }

    @Test
    public void locationAndAdvertisingIdBecomeAdParameters() throws Exception {
        Application app = Application.getInstance_2();
        // Both permissions are granted, so the app may read the last known location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.7);
        fix.setLongitude(51.4);
        fix.setTime(System.currentTimeMillis());
        // The simulated fix becomes the location manager's last known location.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);

        // Up to 100 rounds of idling the main looper and sleeping 50 ms. Only "ifa" is waited for;
        // the location value is asserted once it has arrived.
        for (int i = 0; i < 100 && param("ifa") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The fix's latitude 35.7 and longitude 51.4 become "Lat:35.7;Long:51.4".
        assertEquals("Lat:35.7;Long:51.4", param("location"));
        assertEquals(PlayServicesOnDevice.ADVERTISING_ID, param("ifa"));
    }
}
