/*
 * An identifiable item that exposes a watch progress object views can observe.
 */
package com.talnemex.v3.items;

import com.talnemex.difflist.WithId;

public interface WithWatchProgress extends WithId {
    WatchProgressItem getWatchProgress();
}
