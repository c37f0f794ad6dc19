/*
 * Each pause of a player whose url starts with "http" (so https too) starts a repeating ranged
 * request on a background thread. Start, stop, completion and release cancel it.
 */
package com.talnemex.tv.states;

import com.talnemex.tv.player.TalneMexMediaPlayer;
import com.talnemex.utils.LogTv;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Keeps the stream's server session alive while a VOD is paused: every PING_PERIOD_S seconds of
 * the pause the stream url is requested (its first byte only). Playback, stop or release end the
 * pings.
 */
public class StreamOnPausePingService implements TalneMexMediaPlayer.OnMediaPlayerEventsListener {
	private static final String TAG = "StreamOnPausePing";
	private static final long PING_PERIOD_S = 30;
	/**
	 * The executor is static, so all instances share one thread and their pings run one after
	 * another.
	 */
	private static final ScheduledExecutorService sExecutor = Executors.newSingleThreadScheduledExecutor();

	private ScheduledFuture<?> mPing;

	@Override
	public void onMediaPlayerEvent(TalneMexMediaPlayer player, int event, int what, int extra) {
		switch (event) {
		case EVENT_PAUSE:
			// Cancelling first keeps a repeated pause from leaving an earlier schedule running
			// beside the new one.
			stop();
			final String url = player.getUrl();
			if (url != null && url.startsWith("http")) {
				// The first ping comes one full period after the pause, for example 30 s, then
				// every 30 s.
				mPing = sExecutor.scheduleAtFixedRate(new Runnable() {
					@Override
					public void run() {
						ping(url);
					}
				}, PING_PERIOD_S, PING_PERIOD_S, TimeUnit.SECONDS);
			}
			break;
		case EVENT_START:
		case EVENT_STOP:
		case EVENT_COMPLETION:
		case EVENT_RELEASE:
			stop();
			break;
		default:
			break;
		}
	}

	private synchronized void stop() {
		if (mPing != null) {
			// cancel(false) lets a ping that is already running finish.
			mPing.cancel(false);
			mPing = null;
		}
	}

	private static void ping(String url) {
		try {
			final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// The range asks for byte 0 only; getResponseCode sends the request and waits for the
			// answer.
			connection.setRequestProperty("Range", "bytes=0-0");
			LogTv.d(TAG, "ping ", url, " -> ", connection.getResponseCode());
			connection.disconnect();
		} catch (IOException e) {
			LogTv.w(TAG, "ping failed ", e);
		}
	}
}
