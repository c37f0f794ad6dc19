package com.talnemex.viewmodel.player;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.talnemex.smartphone.BR;

/**
 * How the player frame is shown: fullscreen, maximized (not minimized to a corner), and whether
 * it may be minimized at all.
 */
public class PlayerControls extends BaseObservable {
    private boolean mFullscreen;
    private boolean mMaximized;
    private boolean mMinimizable = true;

    @Bindable
    public boolean isFullscreen() {
        return mFullscreen;
    }

    public void setFullscreen(boolean fullscreen) {
        if (mFullscreen != fullscreen) {
            mFullscreen = fullscreen;
            notifyPropertyChanged(BR.fullscreen);
        }
    }

    @Bindable
    public boolean isMaximized() {
        return mMaximized;
    }

    public void setMaximized(boolean maximized) {
        if (mMaximized != maximized) {
            mMaximized = maximized;
            notifyPropertyChanged(BR.maximized);
        }
    }

    public void setMinimizable(boolean minimizable) {
        mMinimizable = minimizable;
    }
}
