// Stand-in for android.support.v7.media.MediaRouteProviderDescriptor of mediarouter-v7 (not served by any registry).
package android.support.v7.media;

import java.util.ArrayList;
import java.util.List;

/**
 * The routes a provider currently offers.
 */
public final class MediaRouteProviderDescriptor {
    final List<MediaRouteDescriptor> mRoutes;

    MediaRouteProviderDescriptor(List<MediaRouteDescriptor> routes) {
        mRoutes = routes;
    }

    public static final class Builder {
        private final ArrayList<MediaRouteDescriptor> mRoutes = new ArrayList<>();

        public Builder addRoute(MediaRouteDescriptor route) {
            mRoutes.add(route);
            return this;
        }

        public MediaRouteProviderDescriptor build() {
            return new MediaRouteProviderDescriptor(new ArrayList<>(mRoutes));
        }
    }
}
