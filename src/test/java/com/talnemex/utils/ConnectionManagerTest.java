package com.talnemex.utils;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.dradanor.AppProcess;
import com.talnemex.v3.presenter.ConnectionPresenter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 48: the system's connectivity broadcasts reach the connection state the pages' presenters observe.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionManagerTest {
    @Rule
    public final AppProcess mProcess = new AppProcess();
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final ShadowConnectivityManager mConnectivity = shadowOf(mApp.getSystemService(ConnectivityManager.class));

    private Intent connect(int type) {
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        mConnectivity.setActiveNetworkInfo(network);
        return new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, network);
    }

    @Test
    public void goingOfflineAndBackChangesWhatPagesObserve() {
        mApp.sendStickyBroadcast(connect(ConnectivityManager.TYPE_WIFI));
        final List<String> events = new ArrayList<>();
        ConnectionPresenter presenter = new ConnectionPresenter(new ConnectionPresenter.OnConnectionStatusChangedListener() {
            @Override
            public void onConnectionRestored() {
                events.add("restored");
            }

            @Override
            public void onConnectionDropped() {
                events.add("dropped");
            }
        });
        presenter.attachView(online -> events.add(online ? "online" : "offline"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ConnectionManager.getInstance().isWifi());

        mConnectivity.setActiveNetworkInfo(null);
        mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ConnectionManager.getInstance().isOffline());
        assertFalse(presenter.hasInternetConnection());

        mApp.sendBroadcast(connect(ConnectivityManager.TYPE_MOBILE));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ConnectionManager.getInstance().isWifi());
        assertTrue(presenter.hasInternetConnection());
        assertEquals(Arrays.asList("online", "offline", "dropped", "online", "restored"), events);
    }
}
