// Stand-in for android.support.v7.media.MediaRouter of mediarouter-v7 (not served by any registry).
package android.support.v7.media;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * An in-process media router: providers publish routes, callbacks whose selector matches a route
 * hear about it being added, removed, selected and unselected, and control requests sent to the
 * selected route reach its provider's RouteController. Use it on the main thread.
 */
public final class MediaRouter {
    public static final int CALLBACK_FLAG_PERFORM_ACTIVE_SCAN = 1 << 0;
    public static final int CALLBACK_FLAG_REQUEST_DISCOVERY = 1 << 2;

    private static MediaRouter sInstance;

    private final ArrayList<MediaRouteProvider> mProviders = new ArrayList<>();
    private final ArrayList<RouteInfo> mRoutes = new ArrayList<>();
    private final ArrayList<CallbackRecord> mCallbackRecords = new ArrayList<>();
    private RouteInfo mSelectedRoute;
    private MediaRouteProvider.RouteController mSelectedRouteController;

    private MediaRouter() {
    }

    /**
     * Any thread may call this and the context is ignored, while the library throws unless it is
     * called on the main thread.
     */
    public static synchronized MediaRouter getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MediaRouter();
        }
        return sInstance;
    }

    public void addProvider(MediaRouteProvider provider) {
        if (!mProviders.contains(provider)) {
            mProviders.add(provider);
            provider.mRouter = this;
            provider.setDiscoveryRequest(createDiscoveryRequest());
            updateProviderRoutes(provider);
        }
    }

    public List<RouteInfo> getRoutes() {
        return new ArrayList<>(mRoutes);
    }

    /**
     * Registers a callback, or widens the flags and selector of one already registered.
     */
    public void addCallback(MediaRouteSelector selector, Callback callback, int flags) {
        // A null selector or callback is not rejected here, unlike the library, which throws
        // IllegalArgumentException.
        CallbackRecord record = findRecord(callback);
        if (record == null) {
            record = new CallbackRecord(callback);
            mCallbackRecords.add(record);
        }
        record.mFlags |= flags;
        record.mSelector = new MediaRouteSelector.Builder(record.mSelector).addSelector(selector).build();
        updateDiscoveryRequest();
    }

    public void removeCallback(Callback callback) {
        final CallbackRecord record = findRecord(callback);
        if (record != null) {
            mCallbackRecords.remove(record);
            updateDiscoveryRequest();
        }
    }

    /**
     * Makes the route the selected one: the previous route's controller is unselected and
     * released, and a controller for the new route is created and selected.
     */
    public void selectRoute(RouteInfo route) {
        if (route == mSelectedRoute) {
            return;
        }
        // There is no default route here, so after this nothing is selected; the library falls
        // back to its default route.
        unselect();
        final MediaRouteProvider.RouteController controller = route.mProvider.onCreateRouteController(route.mDescriptorId);
        if (controller != null) {
            mSelectedRoute = route;
            mSelectedRouteController = controller;
            controller.onSelect();
            // Callbacks run synchronously inside this call. The library posts route events to a
            // handler, so they arrive later on the main thread.
            for (CallbackRecord record : snapshot()) {
                if (record.matches(route)) {
                    record.mCallback.onRouteSelected(this, route);
                }
            }
        }
    }

    /**
     * Returns to no selected route (playback on this device).
     */
    public void unselect() {
        final RouteInfo route = mSelectedRoute;
        if (route != null) {
            mSelectedRoute = null;
            mSelectedRouteController.onUnselect();
            mSelectedRouteController.onRelease();
            mSelectedRouteController = null;
            for (CallbackRecord record : snapshot()) {
                if (record.matches(route)) {
                    record.mCallback.onRouteUnselected(this, route);
                }
            }
        }
    }

    void updateProviderRoutes(MediaRouteProvider provider) {
        final MediaRouteProviderDescriptor descriptor = provider.getDescriptor();
        final List<MediaRouteDescriptor> published = descriptor != null
                ? descriptor.mRoutes : new ArrayList<MediaRouteDescriptor>();
        for (RouteInfo route : new ArrayList<>(mRoutes)) {
            if (route.mProvider == provider && findDescriptor(published, route.mDescriptorId) == null) {
                // As in the library, the route leaves the list before it is unselected.
                mRoutes.remove(route);
                if (route == mSelectedRoute) {
                    unselect();
                }
                for (CallbackRecord record : snapshot()) {
                    if (record.matches(route)) {
                        record.mCallback.onRouteRemoved(this, route);
                    }
                }
            }
        }
        for (MediaRouteDescriptor routeDescriptor : published) {
            RouteInfo route = findRoute(provider, routeDescriptor.mId);
            if (route == null) {
                route = new RouteInfo(this, provider, routeDescriptor);
                mRoutes.add(route);
                for (CallbackRecord record : snapshot()) {
                    if (record.matches(route)) {
                        record.mCallback.onRouteAdded(this, route);
                    }
                }
            } else {
                // An updated descriptor raises no event here; the library reports it through
                // onRouteChanged.
                route.mDescriptor = routeDescriptor;
            }
        }
    }

    private void updateDiscoveryRequest() {
        final MediaRouteDiscoveryRequest request = createDiscoveryRequest();
        for (MediaRouteProvider provider : new ArrayList<>(mProviders)) {
            provider.setDiscoveryRequest(request);
        }
    }

    private MediaRouteDiscoveryRequest createDiscoveryRequest() {
        final MediaRouteSelector.Builder builder = new MediaRouteSelector.Builder();
        boolean discover = false;
        boolean activeScan = false;
        for (CallbackRecord record : mCallbackRecords) {
            if ((record.mFlags & (CALLBACK_FLAG_REQUEST_DISCOVERY | CALLBACK_FLAG_PERFORM_ACTIVE_SCAN)) != 0) {
                discover = true;
                builder.addSelector(record.mSelector);
            }
            if ((record.mFlags & CALLBACK_FLAG_PERFORM_ACTIVE_SCAN) != 0) {
                activeScan = true;
            }
        }
        final MediaRouteSelector selector = builder.build();
        return discover && !selector.mControlCategories.isEmpty() ? new MediaRouteDiscoveryRequest(selector, activeScan) : null;
    }

    private CallbackRecord findRecord(Callback callback) {
        for (CallbackRecord record : mCallbackRecords) {
            if (record.mCallback == callback) {
                return record;
            }
        }
        return null;
    }

    private RouteInfo findRoute(MediaRouteProvider provider, String descriptorId) {
        for (RouteInfo route : mRoutes) {
            if (route.mProvider == provider && route.mDescriptorId.equals(descriptorId)) {
                return route;
            }
        }
        return null;
    }

    private static MediaRouteDescriptor findDescriptor(List<MediaRouteDescriptor> descriptors, String id) {
        for (MediaRouteDescriptor descriptor : descriptors) {
            if (descriptor.mId.equals(id)) {
                return descriptor;
            }
        }
        return null;
    }

    private List<CallbackRecord> snapshot() {
        return new ArrayList<>(mCallbackRecords);
    }

    private static final class CallbackRecord {
        final Callback mCallback;
        MediaRouteSelector mSelector = new MediaRouteSelector.Builder().build();
        int mFlags;

        CallbackRecord(Callback callback) {
            mCallback = callback;
        }

        boolean matches(RouteInfo route) {
            // Flags play no part in matching. The library also delivers every event to a callback
            // added with CALLBACK_FLAG_UNFILTERED_EVENTS, whatever its selector.
            return route.matchesSelector(mSelector);
        }
    }

    /**
     * A route published by a provider.
     */
    public static final class RouteInfo {
        public static final int PLAYBACK_TYPE_LOCAL = 0;
        public static final int PLAYBACK_TYPE_REMOTE = 1;

        private final MediaRouter mRouter;
        final MediaRouteProvider mProvider;
        final String mDescriptorId;
        MediaRouteDescriptor mDescriptor;

        RouteInfo(MediaRouter router, MediaRouteProvider provider, MediaRouteDescriptor descriptor) {
            mRouter = router;
            mProvider = provider;
            mDescriptorId = descriptor.mId;
            mDescriptor = descriptor;
        }

        public String getId() {
            return mDescriptorId;
        }

        public String getName() {
            return mDescriptor.mName;
        }

        public boolean isSelected() {
            return mRouter.mSelectedRoute == this;
        }

        public boolean matchesSelector(MediaRouteSelector selector) {
            return selector.matchesControlFilters(mDescriptor.mControlFilters);
        }

        /**
         * Hands the request to the controller of this route when it is the selected one. A
         * request nobody handles is reported to the callback as an error.
         */
        public void sendControlRequest(Intent intent, ControlRequestCallback callback) {
            if (isSelected() && mRouter.mSelectedRouteController.onControlRequest(intent, callback)) {
                return;
            }
            if (callback != null) {
                callback.onError(null, null);
            }
        }

        @Override
        public String toString() {
            return "RouteInfo{ id=" + mDescriptorId + ", name=" + getName() + " }";
        }
    }

    /**
     * Receives route events. Events are delivered only for routes that match the selector the
     * callback was added with.
     */
    public static abstract class Callback {
        public void onRouteSelected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteUnselected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteAdded(MediaRouter router, RouteInfo route) {
        }

        public void onRouteRemoved(MediaRouter router, RouteInfo route) {
        }
    }

    /**
     * Receives the outcome of a control request.
     */
    public static abstract class ControlRequestCallback {
        public void onResult(Bundle data) {
        }

        public void onError(String error, Bundle data) {
        }
    }
}
