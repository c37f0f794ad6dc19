/*
 * Lets views subscribe to and unsubscribe from an item's update notifications.
 */
package com.talnemex.v3.items;

public interface UpdatableItem {
    void registerOnItemUpdatedListener(final OnItemUpdatedListener listener);

    void unregisterOnItemUpdatedListener(final OnItemUpdatedListener listener);
}
