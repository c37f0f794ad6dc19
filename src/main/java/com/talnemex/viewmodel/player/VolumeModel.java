package com.talnemex.viewmodel.player;

import android.content.Context;
import android.databinding.BaseObservable;
import android.media.AudioManager;

/**
 * The media volume, changed in steps by the volume keys while the local player plays.
 */
public class VolumeModel extends BaseObservable {
    private final AudioManager mAudioManager;

    VolumeModel(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Moves the volume by steps (negative lowers it) within its range; true, as the key is used.
     */
    public boolean changeVolume(int steps) {
        final int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        final int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + steps;
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(max, volume)), 0);
        notifyChange();
        return true;
    }
}
