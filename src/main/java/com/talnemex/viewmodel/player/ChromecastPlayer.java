package com.talnemex.viewmodel.player;

import com.talnemex.cache.ProfileCache;
import com.talnemex.content.IContent;
import com.talnemex.libdial.DialManager;
import com.talnemex.utils.SuppressErrorSubscriber;

import rx.android.schedulers.AndroidSchedulers;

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

    /** The TV plays for the signed-in user (the current profile's id, as the app's purchase checks name it). */
    void play(final IContent content) {
        ProfileCache.getCurrentProfile().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuppressErrorSubscriber<ProfileCache.Profile>() {
                    @Override
                    protected void call(ProfileCache.Profile profile) {
                        DialManager.getInstance().play(content.getId(), profile != null ? profile.getId() : "",
                                content.describeContents() != IContent.CHANNEL);
                    }
                });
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
