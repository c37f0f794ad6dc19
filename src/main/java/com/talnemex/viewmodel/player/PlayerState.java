package com.talnemex.viewmodel.player;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

/**
 * Playback state of one player: idle, preparing, playing, paused or completed, plus whether the
 * stream is buffering while it plays.
 */
public class PlayerState extends BaseObservable {
    public static final int IDLE = 0;
    public static final int PREPARING = 1;
    public static final int PLAYING = 2;
    public static final int PAUSED = 3;
    public static final int COMPLETED = 4;

    private int mState = IDLE;
    private boolean mBuffering;

    public int get() {
        return mState;
    }

    void set(int state) {
        if (mState != state) {
            mState = state;
            mBuffering = mBuffering && isPrepared();
            notifyChange();
        }
    }

    void setBuffering(boolean buffering) {
        if (mBuffering != buffering) {
            mBuffering = buffering;
            notifyChange();
        }
    }

    /** Nothing plays: not started yet, stopped, failed or played to the end. */
    @Bindable
    public boolean isIdle() {
        return mState == IDLE || mState == COMPLETED;
    }

    @Bindable
    public boolean isPreparing() {
        return mState == PREPARING;
    }

    /** The stream is open and can play: playing or paused. */
    @Bindable
    public boolean isPrepared() {
        return mState == PLAYING || mState == PAUSED;
    }

    @Bindable
    public boolean isPlaying() {
        return mState == PLAYING;
    }

    @Bindable
    public boolean isPaused() {
        return mState == PAUSED;
    }

    @Bindable
    public boolean isCompleted() {
        return mState == COMPLETED;
    }

    @Bindable
    public boolean isBuffering() {
        return mBuffering;
    }
}
