package com.talnemex.difflist;

/**
 * Item with a stable id; lists that compute differences match such items by id.
 */
public interface WithId {
    String getId();
}
