/*
 * Exposes DIAL servers found on the local Wi-Fi network as remote-playback media routes, and
 * forwards play, stop, status and beacon commands to a chosen server. Discovery runs only while
 * the router asks for an active scan that matches this provider's control filters and Wi-Fi is up.
 * A NetworkStatusCallback starts or stops the DialServerFinder as connectivity changes, and the
 * finder reports servers back through onServerFound. Found servers live in mAvailableServers keyed
 * by id, and every change to that map is followed by publishRoutes, which rebuilds the whole
 * descriptor. Control requests run on AsyncTasks that hand form POSTs to DialServerHelper, while
 * beacons are sent directly from the caller's thread.
 */
package com.talnemex.libdial.mediaroute;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.media.MediaControlIntent;
import android.support.v7.media.MediaRouteDescriptor;
import android.support.v7.media.MediaRouteDiscoveryRequest;
import android.support.v7.media.MediaRouteProvider;
import android.support.v7.media.MediaRouteProviderDescriptor;
import android.support.v7.media.MediaRouter;
import android.text.TextUtils;

import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.libdial.R;
import com.talnemex.libdial.data.DialServer;
import com.talnemex.libdial.discovering.DialServerFinder;
import com.talnemex.libdial.utils.DialServerHelper;
import com.talnemex.utils.ConnectionManager;
import com.talnemex.utils.LogTv;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class DialMediaRouteProvider extends MediaRouteProvider implements DialServerFinder.Callback {
    /**
     * Delay in milliseconds, as passed to Handler.postDelayed, between starting a finder and
     * dropping servers it has not yet found again.
     */
    public static final int REMOVE_UNAVAILABLE_DELAY = 1000;
    /**
     * DIAL app id read from resources; it forms the control category and also selects the app URL
     * for every request.
     */
    private final String mAppId;
    private final String mControlCategory;
    private final ArrayList<IntentFilter> mControlFilters;
    /**
     * Servers currently published as routes, keyed by server id, which is also the route id, so
     * onCreateRouteController can look them up directly.
     */
    private final HashMap<String, DialServer> mAvailableServers;
    private final NetworkStatusCallback mNetworkCallback;
    /**
     * Ids that were known when the latest finder started and have not been reported again yet;
     * whatever is left after the delay gets removed.
     */
    private final HashSet<String> mUnavailableServers = new HashSet<>();
    /**
     * Non-null only while a finder is running; it also stops a second finder from being started.
     */
    private DialServerFinder mServerFinder;
    /**
     * True from a matching active-scan request until discovery stops; the network callback only
     * acts while it is set.
     */
    private boolean mActiveScan;
    // Drops servers that were known before the scan started but have not been found again since
    private Runnable mRemoveUnavailable = new Runnable() {
        @Override
        public void run() {
            for (String id : mUnavailableServers) {
                mAvailableServers.remove(id);
            }
            // Publishing only when something was pending avoids a redundant descriptor update when
            // every known server was found again in time.
            if (!mUnavailableServers.isEmpty()) {
                publishRoutes();
                mUnavailableServers.clear();
            }
        }
    };
    /**
     * Beacon target for the most recently created route controller; while it is null, sendBeacon
     * does nothing.
     */
    private DialRunnable mBeacon = null;

    private DialMediaRouteProvider(@NonNull Context context) {
        super(context);
        mAppId = context.getString(R.string.dial_app_id);
        mControlCategory = DialMediaControlIntent.categoryForDial(mAppId);
        mControlFilters = createControlFilters(mControlCategory);
        mAvailableServers = new HashMap<>();
        mNetworkCallback = new NetworkStatusCallback(this);
        // Publishes an empty provider descriptor right away, since the server map starts empty.
        publishRoutes();
    }

    public static DialMediaRouteProvider newInstance() {
        return new DialMediaRouteProvider(ApplicationBase.getInstance());
    }

    /**
     * Runs on the caller's thread. DialRunnable skips null or empty positions, and the POST is
     * enqueued by OkHttp, so the call does not wait for the network.
     */
    public void sendBeacon(String position) {
        if (mBeacon != null) {
            mBeacon.mValue = position;
            mBeacon.run();
        }
    }

    /**
     * Two filters are advertised: one for PLAY alone and one for the other transport and status
     * actions. Both carry the same category, which the discovery selector and onControlRequest
     * test against.
     */
    private static ArrayList<IntentFilter> createControlFilters(final String category) {
        final IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addCategory(category);
        mIntentFilter.addAction(MediaControlIntent.ACTION_PLAY);

        final IntentFilter mIntentFilter2 = new IntentFilter();
        mIntentFilter2.addCategory(category);
        mIntentFilter2.addAction(MediaControlIntent.ACTION_SEEK);
        mIntentFilter2.addAction(MediaControlIntent.ACTION_GET_STATUS);
        mIntentFilter2.addAction(MediaControlIntent.ACTION_PAUSE);
        mIntentFilter2.addAction(MediaControlIntent.ACTION_RESUME);
        mIntentFilter2.addAction(MediaControlIntent.ACTION_STOP);

        final ArrayList<IntentFilter> mControlFilters = new ArrayList<>();
        mControlFilters.add(mIntentFilter);
        mControlFilters.add(mIntentFilter2);
        return mControlFilters;
    }

    /**
     * A null request stops discovery, and an active-scan request whose selector matches the
     * control filters starts it. Any other request, such as a passive scan, leaves the current
     * state as it is, so a running finder keeps running.
     */
    @Override
    public void onDiscoveryRequestChanged(@Nullable MediaRouteDiscoveryRequest request) {
        super.onDiscoveryRequestChanged(request);
        LogTv.d(this, "onDiscoveryRequestChanged ", request);
        if (request == null) {
            onStopDiscovery();
        } else if (request.isActiveScan() && request.getSelector().matchesControlFilters(mControlFilters)) {
            onStartDiscovery();
        }
    }

    /**
     * Unknown route ids return null. A known id also replaces mBeacon, so later sendBeacon calls
     * go to the server of the last controller created.
     */
    @Override
    public RouteController onCreateRouteController(String routeId) {
        DialServer server = mAvailableServers.get(routeId);
        RouteController controller = null;
        if (server != null) {
            mBeacon = new DialRunnable(server);
            controller = new DialRouteController(server);
        }
        return controller;
    }

    /**
     * Rebuilds the descriptor from the full map each time, so a server that is gone from the map
     * is also gone from the router.
     */
    private void publishRoutes() {
        final MediaRouteProviderDescriptor.Builder providerDescriptorBuilder = new MediaRouteProviderDescriptor.Builder();
        for (DialServer server : mAvailableServers.values()) {
            providerDescriptorBuilder.addRoute(createRouteDescriptor(server));
        }
        setDescriptor(providerDescriptorBuilder.build());
    }

    private MediaRouteDescriptor createRouteDescriptor(DialServer server) {
        // The route id and the map key are both server.getId(). The description joins manufacturer
        // and model with a space, so "Maker" and "M1" give "Maker M1".
        return new MediaRouteDescriptor.Builder(server.getId(), server.getFriendlyName())
                .setDescription(server.getManufacturer() + " " + server.getModelName())
                .addControlFilters(mControlFilters)
                .setPlaybackType(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE)
                .build();
    }

    /**
     * Registers the network callback only when scanning first turns on. Starting the finder still
     * needs Wi-Fi; if Wi-Fi is absent, the start is retried from onWifiConnected.
     */
    protected void onStartDiscovery() {
        if (!mActiveScan) {
            mActiveScan = true;
            ConnectionManager.getInstance().addCallback(mNetworkCallback);
        }
        tryStartServiceFinder();
    }

    private void tryStartServiceFinder() {
        // All three conditions must hold: scanning was requested, no finder is running, and Wi-Fi
        // is present.
        if (mActiveScan && mServerFinder == null && mNetworkCallback.isWifiAvailable()) {
            // Marks every currently known server as unconfirmed; onServerFound clears the mark for
            // each one reported during this scan.
            mUnavailableServers.clear();
            mUnavailableServers.addAll(mAvailableServers.keySet());
            mServerFinder = new DialServerFinder(this, mAppId);
            mServerFinder.start();
            // After the delay, servers still marked are removed, so a device that went away
            // disappears while servers found again stay published throughout.
            getHandler().postDelayed(mRemoveUnavailable, REMOVE_UNAVAILABLE_DELAY);
        }
    }

    /**
     * Unregisters the callback and stops the finder, but keeps the known servers published.
     */
    protected void onStopDiscovery() {
        if (mActiveScan) {
            mActiveScan = false;
            ConnectionManager.getInstance().removeCallback(mNetworkCallback);
        }
        tryStopServiceFinder();
    }

    private void tryStopServiceFinder() {
        if (mServerFinder != null) {
            mServerFinder.stop();
            // Clearing the reference lets a later tryStartServiceFinder create a fresh finder.
            mServerFinder = null;
        }
    }

    protected void onWifiConnected() {
        tryStartServiceFinder();
    }

    /**
     * Stops the finder and drops every route at once, instead of waiting for a removal pass.
     */
    protected void onWifiDisconnected() {
        tryStopServiceFinder();
        mAvailableServers.clear();
        publishRoutes();
    }

    /**
     * Always clears the pending-removal mark. Only ids not yet in the map are stored and
     * published, so a repeated report keeps the first DialServer object and triggers no update.
     */
    @Override
    public void onServerFound(DialServer server) {
        mUnavailableServers.remove(server.getId());
        if (!mAvailableServers.containsKey(server.getId())) {
            mAvailableServers.put(server.getId(), server);
            LogTv.v(this, "Adding new device: " + server.getId());
            publishRoutes();
        }
    }

    /**
     * The finder calls this when it ends; clearing the field allows the next start request to
     * create a new finder.
     */
    @Override
    public void onFinderStopped() {
        mServerFinder = null;
    }

    private final class DialRouteController extends RouteController {
        private final DialServer mServer;

        private DialRouteController(DialServer server) {
            mServer = server;
        }

        @Override
        public void onSelect() {
            super.onSelect();
            LogTv.d(this, "onSelect " + mServer.getFriendlyName());
        }

        @Override
        public void onUnselect() {
            super.onUnselect();
            LogTv.d(this, "onUnselect " + mServer.getFriendlyName());
        }

        @Override
        public boolean onControlRequest(Intent intent, MediaRouter.ControlRequestCallback callback) {
            final boolean success;

            // Any intent with the category returns true. Only PLAY, STOP, and GET_STATUS with id
            // "REMOCON" reach the server; other requests answer the callback with an error.
            if (intent.hasCategory(mControlCategory)) {
                final String action = intent.getAction();
                // PLAY uses the extras "user" and "id". A "type" of "vod" selects on-demand; any
                // other value, or none, selects live.
                if (TextUtils.equals(action, MediaControlIntent.ACTION_PLAY)) {
                    final String type = intent.getStringExtra("type");
                    playAsync(callback,
                            intent.getStringExtra("user"),
                            intent.getStringExtra("id"),
                            TextUtils.equals(type, "vod"));
                } else if (TextUtils.equals(action, MediaControlIntent.ACTION_STOP)) {
                    stopAsync(callback);
                } else if (TextUtils.equals(action, MediaControlIntent.ACTION_GET_STATUS)) {
                    final String id = intent.getStringExtra("id");
                    if (TextUtils.equals(id, "REMOCON")) {
                        remoconFindAsync(callback);
                    } else if (callback != null) {
                        callback.onError("unsupported request", null);
                    }
                } else if (callback != null) {
                    callback.onError("unsupported request", null);
                }
                // Returning true tells the router the request was handled, even when the callback
                // was just given an error.
                success = true;
                LogTv.d(this, "onControlRequest", intent);
            } else {
                success = false;
            }
            return success;
        }

        /**
         * doInBackground always returns true, so the callback gets onResult once the request is
         * handed to DialServerHelper; the server's reply is not checked.
         */
        private void remoconFindAsync(final MediaRouter.ControlRequestCallback callback) {
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    DialServerHelper.remocon(mServer, mAppId);
                    return true;
                }

                @Override
                protected void onPostExecute(Boolean isPlayed) {
                    if (callback != null) {
                        if (isPlayed == null || !isPlayed) {
                            callback.onError("can't stop stream", null);
                        } else {
                            callback.onResult(null);
                        }
                    }
                }
            }.execute();
        }

        /**
         * Follows the same pattern as remoconFindAsync: success is reported once the STOP post is
         * handed off, and onPostExecute delivers it on the main thread.
         */
        private void stopAsync(final MediaRouter.ControlRequestCallback callback) {
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    DialServerHelper.stop(mServer, mAppId);
                    return true;
                }

                @Override
                protected void onPostExecute(Boolean isPlayed) {
                    if (callback != null) {
                        if (isPlayed == null || !isPlayed) {
                            callback.onError("can't stop stream", null);
                        } else {
                            callback.onResult(null);
                        }
                    }
                }
            }.execute();
        }

        private void playAsync(final MediaRouter.ControlRequestCallback callback,
                               final String userId, final String channelId, final boolean isVod) {
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    // Success here means the PLAY post was handed off. A null channel id skips the
                    // post, and the callback gets an error ending in "id=null".
                    boolean isPlayed = false;
                    if (channelId != null) {
                        DialServerHelper.play(mServer, mAppId, userId, channelId, isVod);
                        isPlayed = true;
                    }
                    return isPlayed;
                }

                @Override
                protected void onPostExecute(Boolean isPlayed) {
                    if (callback != null) {
                        if (isPlayed == null || !isPlayed) {
                            callback.onError("can't start stream id=" + channelId, null);
                        } else {
                            callback.onResult(null);
                        }
                    }
                }
            }.execute();
        }
    }

    /**
     * sendBeacon sets mValue just before calling run; a null or empty value sends nothing.
     */
    private final class DialRunnable implements Runnable {
        private final DialServer mServer;
        public String mValue;

        private DialRunnable(DialServer server) {
            mServer = server;
        }

        @Override
        public void run() {
            if (!TextUtils.isEmpty(mValue)) {
                DialServerHelper.beacon(mServer, mAppId, mValue);
            }
        }
    }

    /**
     * The class is static and holds the provider only weakly, so being registered with
     * ConnectionManager does not keep the provider reachable.
     */
    private static final class NetworkStatusCallback implements ConnectionManager.ConnectionStatusChangedCallback {
        private final WeakReference<DialMediaRouteProvider> mProviderReference;

        private NetworkStatusCallback(DialMediaRouteProvider provider) {
            mProviderReference = new WeakReference<>(provider);
        }

        @Override
        public void onConnectionStatusChanged(int connectionStatus) {
            final DialMediaRouteProvider provider = mProviderReference.get();
            // If the provider has been collected or is no longer scanning, the callback
            // unregisters itself instead of acting.
            if (provider != null && provider.mActiveScan) {
                // 1 means connected over Wi-Fi
                if (connectionStatus == 1) {
                    provider.onWifiConnected();
                } else {
                    provider.onWifiDisconnected();
                }
            } else {
                ConnectionManager.getInstance().removeCallback(this);
            }
        }

        /**
         * Checked before a finder is started, separately from the connectivity events this
         * callback receives.
         */
        private boolean isWifiAvailable() {
            return ConnectionManager.getInstance().isWifi();
        }
    }
}
