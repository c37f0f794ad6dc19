/*
 * Callback invoked by an updatable item after its state changes.
 */
package com.talnemex.v3.items;

public interface OnItemUpdatedListener {
    void onItemUpdated();
}
