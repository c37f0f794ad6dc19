// Stand-in for android.support.v7.media.MediaRouteDescriptor of mediarouter-v7 (not served by any registry).
package android.support.v7.media;

import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * What a provider publishes about one route.
 */
public final class MediaRouteDescriptor {
    final String mId;
    final String mName;
    final String mDescription;
    final List<IntentFilter> mControlFilters;
    final int mPlaybackType;

    MediaRouteDescriptor(Builder builder) {
        mId = builder.mId;
        mName = builder.mName;
        mDescription = builder.mDescription;
        mControlFilters = new ArrayList<>(builder.mControlFilters);
        mPlaybackType = builder.mPlaybackType;
    }

    public static final class Builder {
        private final String mId;
        private final String mName;
        private String mDescription;
        private final ArrayList<IntentFilter> mControlFilters = new ArrayList<>();
        /**
         * Left unset, the playback type stays 0, which RouteInfo names PLAYBACK_TYPE_LOCAL; the
         * library treats an unset type as PLAYBACK_TYPE_REMOTE.
         */
        private int mPlaybackType;

        public Builder(String id, String name) {
            mId = id;
            mName = name;
        }

        public Builder setDescription(String description) {
            mDescription = description;
            return this;
        }

        public Builder addControlFilters(List<IntentFilter> filters) {
            mControlFilters.addAll(filters);
            return this;
        }

        public Builder setPlaybackType(int playbackType) {
            mPlaybackType = playbackType;
            return this;
        }

        public MediaRouteDescriptor build() {
            return new MediaRouteDescriptor(this);
        }
    }
}
