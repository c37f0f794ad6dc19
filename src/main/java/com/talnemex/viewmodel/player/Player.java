package com.talnemex.viewmodel.player;

/**
 * A player the controller can play through: the local one or a remote screen.
 */
public interface Player {
    PlayerState getState();

    /** Whether the picture plays on another device. */
    boolean isRemote();
}
