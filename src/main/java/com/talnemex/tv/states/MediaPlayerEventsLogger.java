/*
 * Looks up the event's name by its EVENT_ code and logs one debug line per call, tagged with the
 * player object. A data-source event also gets the player's url and source id.
 */
package com.talnemex.tv.states;

import com.talnemex.tv.player.TalneMexMediaPlayer;
import com.talnemex.utils.LogTv;

/**
 * Writes every event of the player to the log.
 */
public class MediaPlayerEventsLogger implements TalneMexMediaPlayer.OnMediaPlayerEventsListener {
	private static final String TAG = "MediaPlayerEvents";
	private static final String[] NAMES = { "dataSource", "prepared", "start", "pause", "seek", "buffering", "info",
			"error", "completion", "stop", "release" };

	@Override
	public void onMediaPlayerEvent(TalneMexMediaPlayer player, int event, int what, int extra) {
		// NAMES is indexed by the EVENT_ constants 0 to 10, so its order must match theirs; any
		// other code is logged as its number.
		final String name = event >= 0 && event < NAMES.length ? NAMES[event] : String.valueOf(event);
		// For EVENT_DATA_SOURCE, what carries the start position in ms.
		if (event == EVENT_DATA_SOURCE)
			LogTv.d(TAG, player, " ", name, " ", player.getUrl(), " id=", player.getSourceId(), " at ", what);
		else
			LogTv.d(TAG, player, " ", name, " ", what, ", ", extra);
	}
}
