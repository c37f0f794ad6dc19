package com.talnemex.tv.states;

import android.os.Bundle;

import com.talnemex.tv.player.TalneMexMediaPlayer;

/**
 * Collects playback statistics from the players it is added to (PlayerUtils.onSpbPlayerCreated);
 * setParams gives it the "analytics" parameters of the streams page being played.
 */
public interface ITalneMexMediaPlayerStatistics extends TalneMexMediaPlayer.OnMediaPlayerEventsListener {

	void setParams(Bundle params);
}
