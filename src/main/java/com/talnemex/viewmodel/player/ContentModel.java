/*
 * Wraps a PlayerContent for data binding. Both bindable flags are read from getMainContent on each
 * call and no copy is kept, so they always match the PlayerContent.
 */
package com.talnemex.viewmodel.player;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.talnemex.utils.PlayerContent;

/**
 * The player's content as the layouts see it; changes whenever the main content changes.
 */
public class ContentModel extends BaseObservable {
    private final PlayerContent mPlayerContent;

    ContentModel(PlayerContent playerContent) {
        mPlayerContent = playerContent;
        playerContent.registerListener(new PlayerContent.SimpleOnContentChangedListener() {
            @Override
            public void onMainContentChanged() {
                // notifyChange, not a single property id, so every binding on this model is read
                // again.
                notifyChange();
            }
        });
    }

    public PlayerContent getPlayerContent() {
        return mPlayerContent;
    }

    @Bindable
    public boolean isNull() {
        return mPlayerContent.getMainContent() == null;
    }

    @Bindable
    public boolean isNotNull() {
        return !isNull();
    }
}
