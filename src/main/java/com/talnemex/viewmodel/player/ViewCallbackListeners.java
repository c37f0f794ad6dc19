/*
 * Holds the MinimizableLayout state listener, built once around the given player controller so
 * bound layouts can hand the same instance to their views.
 */
package com.talnemex.viewmodel.player;

import android.databinding.BaseObservable;

import com.talnemex.widgets.MinimizableLayout;

/**
 * Listeners the player's layouts hand to their views.
 */
public class ViewCallbackListeners extends BaseObservable {
    public final MinimizableLayout.OnStateChangedListener minimizableStateChangedListener;

    ViewCallbackListeners(PlayerController playerController) {
        minimizableStateChangedListener = new MinimizableLayoutStateChangeListener(playerController);
    }
}
