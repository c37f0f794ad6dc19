/*
 * Sets up one MediaRouter for DIAL routes matching this app's id, tracks the selected route and
 * sends play, stop and status requests to it. The router callback records the selected route,
 * stores its id in preferences and broadcasts ON_ROUTE_SELECTED. When a route with the stored id
 * reappears while none is selected, it is selected again. An optional beacon service is told which
 * item is playing, and its data callbacks reach the provider only while a route is selected.
 */
package com.talnemex.libdial;

import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.MediaRouteActionProvider;
import android.support.v7.media.MediaControlIntent;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.libdial.mediaroute.DialMediaControlIntent;
import com.talnemex.libdial.mediaroute.DialMediaRouteProvider;
import com.talnemex.utils.PreferenceUtil;
import com.talnemex.utils.TvLocalBroadcastManager;

public class DialManager implements IMediaDialService.Callback {
    private static DialManager sInstance;

    /**
     * Preference key holding the id of the last selected route, read in onRouteAdded for
     * reselection.
     */
    public static final String KEY_SELECTED_DIAL_SERVER = "key_selected_dial_server";

    /**
     * Local broadcast action sent after a route is selected.
     */
    public static final String ON_ROUTE_SELECTED = "on_dial_route_selected";

    private final MediaRouter mMediaRouter;

    private final MediaRouter.Callback mCallback;
    private final DialMediaRouteProvider mProvider;

    /**
     * Selected route; null means not connected and makes play, stop and findRemocon do nothing.
     */
    private MediaRouter.RouteInfo mRoute;
    private MediaRouteSelector mSelector;
    /**
     * Supplied through setService and may stay null, in which case playback-channel updates are
     * skipped.
     */
    private IMediaDialService mBeaconService;
    private final String mAppId;

    public static DialManager getInstance() {
        if (sInstance == null)
            sInstance = new DialManager();

        return sInstance;
    }

    private DialManager() {
        mMediaRouter = MediaRouter.getInstance(ApplicationBase.getInstance());
        mProvider = DialMediaRouteProvider.newInstance();
        // The DIAL provider is added to the router so its routes can match the category built from
        // the app id below.
        mMediaRouter.addProvider(mProvider);
        mAppId = ApplicationBase.getInstance().getString(R.string.dial_app_id);
        // Matches only routes advertising the DIAL category for this app id.
        mSelector = new MediaRouteSelector.Builder()
                .addControlCategory(DialMediaControlIntent.categoryForDial(mAppId))
                .build();

        mCallback = new MediaRouter.Callback() {
            @Override
            public void onRouteSelected(final MediaRouter router, final MediaRouter.RouteInfo route) {
                super.onRouteSelected(router, route);

                mRoute = route;
                PreferenceUtil.setString(KEY_SELECTED_DIAL_SERVER, route.getId());
                TvLocalBroadcastManager.getInstance().sendBroadcast(new Intent(ON_ROUTE_SELECTED));
            }

            @Override
            public void onRouteAdded(final MediaRouter router, final MediaRouter.RouteInfo route) {
                super.onRouteAdded(router, route);

                final String rememberedRoute = PreferenceUtil.getString(KEY_SELECTED_DIAL_SERVER);
                // Reselects only while nothing is selected, so a reappearing route does not
                // replace a current choice. Example: stored id X, route X added with mRoute null,
                // so selectRoute(X) runs and onRouteSelected records it.
                if (mRoute == null && TextUtils.equals(route.getId(), rememberedRoute)) {
                    router.selectRoute(route);
                }
            }

            @Override
            public void onRouteUnselected(final MediaRouter router, final MediaRouter.RouteInfo route) {
                super.onRouteUnselected(router, route);

                mRoute = null;
                // Removing the key stops automatic reselection after the user unselects a route that
                // is still present; a route that dropped off the network keeps its stored id.
                if (router.getRoutes().contains(route)) {
                    PreferenceUtil.removeKey(KEY_SELECTED_DIAL_SERVER);
                }
                // Clears the beacon's playback channel along with the route.
                setPlaybackChannelIdToBeacon(null);
            }
        };

        mMediaRouter.addCallback(mSelector, mCallback, 0);
    }

    public MediaRouteSelector getMediaRouteSelector() {
        return mSelector;
    }

    public boolean isConnected() {
        return mRoute != null;
    }

    public MediaRouter.RouteInfo getSelectedRoute() {
        return mRoute;
    }

    public MediaRouter.Callback getCallback() {
        return mCallback;
    }

    public void setService(final IMediaDialService mMediaDialService) {
        mBeaconService = mMediaDialService;
    }

    /**
     * Does nothing without a selected route. The beacon is updated before the request, whose
     * extras carry the item id, the user and type "vod" or "channel" chosen by isVod.
     */
    public void play(final String itemId, final String user, final boolean isVod) {
        if (mRoute != null) {
            setPlaybackChannelIdToBeacon(itemId);
            final Intent intent = new Intent(MediaControlIntent.ACTION_PLAY);
            intent.addCategory(DialMediaControlIntent.categoryForDial(mAppId));
            intent.putExtra("id", itemId);
            intent.putExtra("type", isVod ? "vod" : "channel");
            intent.putExtra("user", user);
            // A null callback means the request's result or error is not reported back.
            mRoute.sendControlRequest(intent, null);
        }
    }

    public void stop() {
        if (mRoute != null) {
            setPlaybackChannelIdToBeacon(null);
            final Intent intent = new Intent(MediaControlIntent.ACTION_STOP);
            intent.addCategory(DialMediaControlIntent.categoryForDial(mAppId));
            mRoute.sendControlRequest(intent, null);
        }
    }

    /**
     * Sends a GET_STATUS request with id REMOCON to the selected route, clearing the beacon's
     * playback channel first as stop does.
     */
    public void findRemocon() {
        if (mRoute != null) {
            setPlaybackChannelIdToBeacon(null);
            final Intent intentId = new Intent("android.media.intent.action.GET_STATUS");
            intentId.putExtra("id", "REMOCON");
            intentId.addCategory(DialMediaControlIntent.categoryForDial(mAppId));
            mRoute.sendControlRequest(intentId, null);
        }
    }

    public String getRouteName() {
        return mRoute != null ? mRoute.getName() : null;
    }

    /**
     * Points the menu item's action provider at the DIAL selector; a missing item is ignored, and
     * the item must carry a MediaRouteActionProvider because of the cast.
     */
    public void addMediaRouterButton(Menu menu, @IdRes int menuId) {
        final MenuItem item = menu.findItem(menuId);
        if (item != null) {
            final MediaRouteActionProvider provider = (MediaRouteActionProvider) MenuItemCompat.getActionProvider(item);
            provider.setRouteSelector(DialManager.getInstance().getMediaRouteSelector());
        }
    }

    @Override
    public void onData(final String data) {
        // Service data is passed to the provider's sendBeacon only while a route is selected.
        if (mRoute != null && mProvider != null) {
            mProvider.sendBeacon(data);
        }
    }

    /**
     * Does nothing until setService has supplied a service.
     */
    private void setPlaybackChannelIdToBeacon(final String channelId) {
        if (mBeaconService != null) {
            mBeaconService.setPlaybackChannelId(channelId);
        }
    }
}
