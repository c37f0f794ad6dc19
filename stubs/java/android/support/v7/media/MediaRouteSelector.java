// Stand-in for android.support.v7.media.MediaRouteSelector of mediarouter-v7 (not served by any registry).
package android.support.v7.media;

import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * The control categories a route must support to be of interest.
 */
public final class MediaRouteSelector {
    final List<String> mControlCategories;

    MediaRouteSelector(List<String> controlCategories) {
        mControlCategories = controlCategories;
    }

    /**
     * True when one of the filters names one of this selector's categories.
     */
    public boolean matchesControlFilters(List<IntentFilter> filters) {
        if (filters != null) {
            for (IntentFilter filter : filters) {
                for (String category : mControlCategories) {
                    if (filter.hasCategory(category)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    boolean contains(MediaRouteSelector selector) {
        // A null selector counts as contained here; the library returns false for null.
        return selector == null || mControlCategories.containsAll(selector.mControlCategories);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaRouteSelector && mControlCategories.equals(((MediaRouteSelector) o).mControlCategories);
    }

    @Override
    public int hashCode() {
        return mControlCategories.hashCode();
    }

    public static final class Builder {
        private final ArrayList<String> mControlCategories = new ArrayList<>();

        public Builder() {
        }

        Builder(MediaRouteSelector selector) {
            addSelector(selector);
        }

        /**
         * A null category is added without a check, unlike the library, which throws
         * IllegalArgumentException.
         */
        public Builder addControlCategory(String category) {
            if (!mControlCategories.contains(category)) {
                mControlCategories.add(category);
            }
            return this;
        }

        Builder addSelector(MediaRouteSelector selector) {
            if (selector != null) {
                for (String category : selector.mControlCategories) {
                    addControlCategory(category);
                }
            }
            return this;
        }

        public MediaRouteSelector build() {
            return new MediaRouteSelector(new ArrayList<>(mControlCategories));
        }
    }
}
