// Stand-in for android.support.v7.media.MediaRouteProvider of mediarouter-v7 (not served by any registry).
package android.support.v7.media;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Offers routes to the MediaRouter and creates the controller that carries out requests on a
 * selected route. Descriptor changes reach the router on the main thread.
 */
public abstract class MediaRouteProvider {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaRouteProviderDescriptor mDescriptor;
    private MediaRouteDiscoveryRequest mDiscoveryRequest;
    MediaRouter mRouter;

    protected MediaRouteProvider(Context context) {
        mContext = context;
    }

    public final Handler getHandler() {
        return mHandler;
    }

    public final MediaRouteProviderDescriptor getDescriptor() {
        return mDescriptor;
    }

    public final void setDescriptor(final MediaRouteProviderDescriptor descriptor) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mDescriptor = descriptor;
                if (mRouter != null) {
                    mRouter.updateProviderRoutes(MediaRouteProvider.this);
                }
            }
        });
    }

    final void setDiscoveryRequest(MediaRouteDiscoveryRequest request) {
        if (request == null ? mDiscoveryRequest != null : !request.equals(mDiscoveryRequest)) {
            mDiscoveryRequest = request;
            onDiscoveryRequestChanged(request);
        }
    }

    public void onDiscoveryRequestChanged(MediaRouteDiscoveryRequest request) {
    }

    public RouteController onCreateRouteController(String routeId) {
        return null;
    }

    /**
     * Carries out the requests sent to one selected route.
     */
    public static abstract class RouteController {
        public void onRelease() {
        }

        public void onSelect() {
        }

        public void onUnselect() {
        }

        public boolean onControlRequest(Intent intent, MediaRouter.ControlRequestCallback callback) {
            return false;
        }
    }
}
