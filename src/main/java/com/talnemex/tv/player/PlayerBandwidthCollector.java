package com.talnemex.tv.player;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * The player info overlay (console "player info"): every second it shows, over the container,
 * the video size, position and duration and the measured network bandwidth of the player, until
 * the player is released. A new collector replaces the overlay of the previous one.
 */
public class PlayerBandwidthCollector implements Runnable {
	private static final long PERIOD_MS = 1000;
	private static final String TAG_OVERLAY = "playerInfo";

	private final TalneMexMediaPlayer mPlayer;
	private final TextView mText;

	public PlayerBandwidthCollector(Activity activity, int containerViewId, TalneMexMediaPlayer player) {
		mPlayer = player;
		final ViewGroup container = (ViewGroup) activity.findViewById(containerViewId);
		final View old = container.findViewWithTag(TAG_OVERLAY);
		if (old != null)
			container.removeView(old);
		mText = new TextView(activity);
		mText.setTag(TAG_OVERLAY);
		mText.setTextColor(Color.WHITE);
		mText.setBackgroundColor(0x80000000);
		container.addView(mText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
		mText.post(this);
	}

	@Override
	public void run() {
		if (mPlayer.mReleased) {
			if (mText.getParent() != null)
				((ViewGroup) mText.getParent()).removeView(mText);
			return;
		}
		final StringBuilder sb = new StringBuilder();
		sb.append(PlayerUtils.getPlayerName());
		for (PlayerTrackInfo track : mPlayer.getTracks()) {
			if (track.getTrackType() == PlayerTrackInfo.TYPE_VIDEO)
				sb.append('\n').append(track.getResolution()).append(' ').append(track.getBitrate() / 1024).append(" kbps");
		}
		sb.append(String.format(Locale.US, "\n%d / %d s", mPlayer.getCurrentPosition() / 1000, mPlayer.getDuration() / 1000));
		final int network = mPlayer.getQOS().mNetworkBandwidth;
		if (network >= 0)
			sb.append(String.format(Locale.US, "\nnetwork %d kbps", network / 1024));
		mText.setText(sb);
		mText.postDelayed(this, PERIOD_MS);
	}
}
