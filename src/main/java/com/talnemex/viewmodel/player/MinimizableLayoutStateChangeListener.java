/*
 * Relays MinimizableLayout state codes to the player controller by setting the maximized flag, and
 * on close it cleans the player content and logs the close to analytics.
 */
package com.talnemex.viewmodel.player;

import com.talnemex.analytics.AnalyticsManager;
import com.talnemex.widgets.MinimizableLayout;

public class MinimizableLayoutStateChangeListener implements MinimizableLayout.OnStateChangedListener {

    private final PlayerController mPlayerController;

    public MinimizableLayoutStateChangeListener(final PlayerController playerController) {
        mPlayerController = playerController;
    }

    @Override
    public void onStateChanged(final int state) {
        // 2 - maximized, 3 - closed
        mPlayerController.getControls().setMaximized(state == 2);
        // Any state other than 3, including 2, only updates the maximized flag.
        if (state == 3) {
            mPlayerController.getContent().getPlayerContent().clean();
            AnalyticsManager.getInstance().closePlayerInMinimizableLayout();
        }
    }
}
