package com.talnemex.utils;

/**
 * Defines the behaviour of layout managers that can snap elements to specific positions when scrolling
 */
public interface ISnappyLayoutManager {
    /**
     * Picks the position to snap to for a fling with these velocities.
     */
    int getPositionForVelocity(int velocityX, int velocityY);

    int getFixScrollPos();
}
