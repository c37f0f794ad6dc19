/*
 * Maps the music stream volume onto a 0-8800 scale of ten 880-wide steps and toggles mute from the
 * volume icon. setLevel converts a scale value to a stream index, getLevel converts back and snaps
 * to a step, and mute remembers the index it replaced so a second click restores it.
 */
package com.talnemex.utils;

import android.app.Activity;
import android.media.AudioManager;
import android.view.View;
import android.widget.ImageView;

public class VolumeController extends AbstractController implements android.view.View.OnClickListener {
    private static final int VOL_STEPS = 10;
    private static final int VOL_FACTOR = 880;
    private AudioManager m_audioManager;
    private final int mMaxVol;
    private int m_oldValue;
    private ImageView m_volumeIcon;

    public VolumeController(Activity owner, ImageView progressBar, Hideable hideWorker, ImageView volumeIcon) {
        super(progressBar, hideWorker);
        m_volumeIcon = volumeIcon;
        // Icon and audio manager are set before updateCurrentLevel, since the override below reads
        // both.
        m_volumeIcon.setOnClickListener(VolumeController.this);
        m_audioManager = (AudioManager)owner.getSystemService(Activity.AUDIO_SERVICE);
        mMaxVol = m_audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        updateCurrentLevel(false);
    }
    
    @Override
    public void changeLevel(boolean increase) {
        int vol = getLevel();
        // Moves one 880 step up or down, clamped to 0..8800.
        setLevel(increase ? Math.min(vol + VOL_FACTOR, VOL_STEPS * VOL_FACTOR) : Math.max(vol - VOL_FACTOR, 0), VOL_STEPS * VOL_FACTOR);
    }

    @Override
    public void setLevel(int value, int maxValue) {
        // Rounds to the nearest stream index: with mMaxVol 15, 4400 of 8800 gives (66000 + 4400) /
        // 8800 = 8.
        final int level = (mMaxVol * value + (maxValue >> 1)) / maxValue;
        m_audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, level, 0);
    }

    @Override
    public int getLevel() {
        final int vol = m_audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Index 8 of 15 gives 70407 / 15 = 4693, plus 440 then divided by 880 gives 5, times 880
        // gives 4400 back.
        return ((vol * (VOL_STEPS * VOL_FACTOR) + (mMaxVol >> 1)) / mMaxVol + (VOL_FACTOR >> 1)) / VOL_FACTOR * VOL_FACTOR;//Return integer number in range 0-8800 with step 880 (divisible with no remainder)
    }
    
    @Override
    protected void updateCurrentLevel(boolean updateIndicator) {
        super.updateCurrentLevel(updateIndicator);
        // Image level 1 marks a muted stream, 0 any other volume.
        m_volumeIcon.setImageLevel((m_audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) ? 1 : 0);
    }
    
    public void mute() {
        if (m_audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            // Restores the saved index; m_oldValue is 0 until a first mute, so unmuting before
            // that leaves the volume at 0.
            m_audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, m_oldValue, 0);
        } else {
            m_oldValue = m_audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            m_audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        }
        updateCurrentLevel(true);
    }
    
    @Override
    public void onClick(View v) {
        mute();
    }
}
