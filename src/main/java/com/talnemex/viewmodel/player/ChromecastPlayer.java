package com.talnemex.viewmodel.player;

import com.talnemex.content.IContent;
import com.talnemex.libdial.DialManager;

/**
 * Plays on the TV chosen with the cast button (a DIAL route) instead of this device, while one is
 * selected and casting is enabled.
 */
public class ChromecastPlayer implements Player {
    private final PlayerState mState = new PlayerState();
    private boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
        if (!enabled) {
            stop();
        }
    }

    /** Whether a TV to play on is chosen (and casting enabled). */
    boolean isConnected() {
        return mEnabled && DialManager.getInstance().isConnected();
    }

    void play(IContent content) {
        DialManager.getInstance().play(content.getId(), "", content.describeContents() != IContent.CHANNEL);
        mState.set(PlayerState.PLAYING);
    }

    void stop() {
        if (!mState.isIdle()) {
            DialManager.getInstance().stop();
            mState.set(PlayerState.IDLE);
        }
    }

    @Override
    public PlayerState getState() {
        return mState;
    }

    @Override
    public boolean isRemote() {
        return true;
    }
}
