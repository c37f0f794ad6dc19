// Stand-in for android.support.v7.media.MediaRouteDiscoveryRequest of mediarouter-v7 (not served by any registry).
package android.support.v7.media;

/**
 * The routes the router wants providers to look for, and whether to scan actively.
 */
public final class MediaRouteDiscoveryRequest {
    private final MediaRouteSelector mSelector;
    private final boolean mActiveScan;

    public MediaRouteDiscoveryRequest(MediaRouteSelector selector, boolean activeScan) {
        mSelector = selector;
        mActiveScan = activeScan;
    }

    public MediaRouteSelector getSelector() {
        return mSelector;
    }

    public boolean isActiveScan() {
        return mActiveScan;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaRouteDiscoveryRequest && mSelector.equals(((MediaRouteDiscoveryRequest) o).mSelector)
                && mActiveScan == ((MediaRouteDiscoveryRequest) o).mActiveScan;
    }

    @Override
    public int hashCode() {
        return mSelector.hashCode() ^ (mActiveScan ? 1 : 0);
    }

    @Override
    public String toString() {
        return "DiscoveryRequest{ selector=" + mSelector.mControlCategories + ", activeScan=" + mActiveScan + " }";
    }
}
