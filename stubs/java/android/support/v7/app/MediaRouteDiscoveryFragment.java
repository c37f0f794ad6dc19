// Stand-in for android.support.v7.app.MediaRouteDiscoveryFragment of mediarouter-v7 (not served by any registry).
package android.support.v7.app;

import android.support.v4.app.Fragment;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;

/**
 * Keeps a MediaRouter callback registered for its selector while the fragment is started, so route
 * discovery runs for as long as the fragment is visible.
 */
public class MediaRouteDiscoveryFragment extends Fragment {
    private MediaRouter mRouter;
    private MediaRouteSelector mSelector;
    private MediaRouter.Callback mCallback;

    public void setRouteSelector(MediaRouteSelector selector) {
        if (selector != null && !selector.equals(mSelector)) {
            mSelector = selector;
            if (mCallback != null) {
                mRouter.removeCallback(mCallback);
                mRouter.addCallback(mSelector, mCallback, onPrepareCallbackFlags());
            }
        }
    }

    public MediaRouter.Callback onCreateCallback() {
        return new MediaRouter.Callback() {
        };
    }

    public int onPrepareCallbackFlags() {
        return MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mRouter == null) {
            mRouter = MediaRouter.getInstance(getContext());
        }
        if (mSelector != null) {
            mCallback = onCreateCallback();
            mRouter.addCallback(mSelector, mCallback, onPrepareCallbackFlags());
        }
    }

    @Override
    public void onStop() {
        if (mCallback != null) {
            mRouter.removeCallback(mCallback);
            mCallback = null;
        }
        super.onStop();
    }
}
