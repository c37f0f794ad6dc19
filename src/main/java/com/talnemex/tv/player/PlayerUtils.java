package com.talnemex.tv.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.talnemex.R;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.tv.states.ITalneMexMediaPlayerStatistics;
import com.talnemex.tv.states.MediaPlayerEventsLogger;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.PreferenceUtil;

import java.io.File;

/**
 * The player settings (player type, info overlay, render view) and the stream helpers around the
 * player. Player types are the values of R.array.player_values; 0 is Android's own MediaPlayer.
 */
public class PlayerUtils {
	public static final int PLAYER_NATIVE = 0;
	private static final String PREF_PLAYER_TYPE = "player_type";
	private static final String PREF_PLAYER_INFO = "player_info";
	private static final String PREF_PLAYER_RENDER = "player_render";
	private static final String STORAGE_DIR = "player_storage";

	public static int getPlayerType() {
		return PreferenceUtil.getInt(PREF_PLAYER_TYPE, PLAYER_NATIVE);
	}

	/** Applies to players created from now on. */
	public static void setPlayerType(int type) {
		PreferenceUtil.setInt(PREF_PLAYER_TYPE, type);
	}

	/** The name of the chosen player type from R.array.player_names, or its number when unknown. */
	public static String getPlayerName() {
		final Resources res = ApplicationBase.getInstance().getResources();
		final String[] values = res.getStringArray(R.array.player_values);
		final String[] names = res.getStringArray(R.array.player_names);
		final String type = String.valueOf(getPlayerType());
		for (int i = 0; i < values.length && i < names.length; i++) {
			if (values[i].equals(type))
				return names[i];
		}
		return type;
	}

	public static boolean isNative(TalneMexMediaPlayer player) {
		return player != null && player.getPlayerType() == PLAYER_NATIVE;
	}

	/** Whether the player info overlay (PlayerBandwidthCollector) is shown. */
	public static boolean hasPlayerInfo() {
		return PreferenceUtil.getInt(PREF_PLAYER_INFO, 0) != 0;
	}

	public static void setPlayerInfo(int level) {
		PreferenceUtil.setInt(PREF_PLAYER_INFO, level);
	}

	/** 0 draws the video on a SurfaceView, anything else on a TextureView. */
	public static int getPlayerRender() {
		return PreferenceUtil.getInt(PREF_PLAYER_RENDER, 0);
	}

	public static void setPlayerRender(int render) {
		PreferenceUtil.setInt(PREF_PLAYER_RENDER, render);
	}

	/** "1200" → 1200; -1 for an empty or malformed value. */
	public static int getBandwidthInt(String bandwidth) {
		if (TextUtils.isEmpty(bandwidth))
			return -1;
		try {
			return Integer.parseInt(bandwidth.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** A new player reports to the statistics manager, and to the log when logging is on. */
	public static void onSpbPlayerCreated(TalneMexMediaPlayer player) {
		final ITalneMexMediaPlayerStatistics statistics = ApplicationBase.getInstance().getStatisticManager();
		if (statistics != null)
			player.addMediaPlayerEventsListener(statistics);
		if (LogTv.isLogEnabled())
			player.addMediaPlayerEventsListener(new MediaPlayerEventsLogger());
	}

	/**
	 * Whether the player plays Widevine-protected DASH. Every player type here runs on Android's
	 * MediaPlayer, and MediaPlayer has no DASH support.
	 */
	public static boolean isPlayertDashWidevineSupported() {
		return false;
	}

	/** The url to play: the copy saved in the offline storage when there is one, else the url itself. */
	public static String configStreamUrl(String url, Activity activity) {
		if (!TextUtils.isEmpty(url) && activity != null) {
			final File file = getStorageFile(activity, url);
			if (file.isFile())
				return Uri.fromFile(file).toString();
		}
		return url;
	}

	/** Where saveSourceToStorage keeps the copy of a stream. */
	static File getStorageFile(Context context, String url) {
		final File dir = new File(context.getFilesDir(), STORAGE_DIR);
		return new File(dir, Integer.toHexString(url.hashCode()));
	}
}
