package com.talnemex.utils.hud;

/**
 * The floating (HUD) player window, if one is open. The window registers itself here when it
 * opens and unregisters when it closes, so screens can tell whether it holds playback and close
 * it.
 */
public final class HudPlayer {
    private static final HudPlayer sInstance = new HudPlayer();

    private Hud mHud;

    private HudPlayer() {
    }

    public static HudPlayer getInstance() {
        return sInstance;
    }

    /**
     * A HUD already open is closed first: there is only one.
     */
    public void setHudPlayer(Hud hud) {
        if (mHud != null && mHud != hud) {
            closeHudAndReleasePlayer();
        }
        mHud = hud;
    }

    public void onHudClosed(Hud hud) {
        if (mHud == hud) {
            mHud = null;
        }
    }

    public boolean hasHudPlayer() {
        return mHud != null;
    }

    public void closeHudAndReleasePlayer() {
        final Hud hud = mHud;
        mHud = null;
        if (hud != null) {
            hud.closeAndReleasePlayer();
        }
    }

    public interface Hud {
        void closeAndReleasePlayer();
    }
}
