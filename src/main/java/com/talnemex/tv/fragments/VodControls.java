/*
 * Shows play/pause and a seek bar for a VOD stream, and hides after the delay kept by the base
 * class. mUpdate refreshes the button from the player, and the bar and times from the activity's
 * OnVodControlsListener. It reposts itself every UPDATE_PERIOD_MS from onStart until onStop. A
 * drag sets mSeeking, which stops those refreshes from moving the bar, and only onSeekComplete
 * clears it.
 */
package com.talnemex.tv.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talnemex.R;
import com.talnemex.tv.player.TalneMexMediaPlayer;

/**
 * Play/pause and the seek bar of a VOD stream, over the player. Position and duration come from
 * the activity (OnVodControlsListener) every half second; while a seek runs the bar shows the
 * chosen position until onSeekComplete.
 */
public class VodControls extends BaseHidablePlayerControl implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {
	private static final long UPDATE_PERIOD_MS = 500;

	public interface OnVodControlsListener {
		void onSeekTo(int progress);

		void onVodPause();

		void onVodPlay();

		int getCurrentPosition();

		int getVodDuration();

		boolean isComplete();
	}

	private TalneMexMediaPlayer mPlayer;
	private OnVodControlsListener mListener;
	private ImageButton mPlayPause;
	private SeekBar mSeekBar;
	private TextView mPosition;
	private TextView mDuration;
	private boolean mSeeking;

	private final Runnable mUpdate = new Runnable() {
		@Override
		public void run() {
			updateUi();
			mSeekBar.postDelayed(this, UPDATE_PERIOD_MS);
		}
	};

	public static VodControls newInstance(TalneMexMediaPlayer player) {
		final VodControls controls = new VodControls();
		// mPlayer is set only by these factories, so an instance the system recreates has none,
		// and isPlaying then reports false.
		controls.mPlayer = player;
		return controls;
	}

	public static VodControls newInstance(TalneMexMediaPlayer player, int autoHideMs) {
		final VodControls controls = newInstance(player);
		controls.mHideDelayMs = autoHideMs;
		return controls;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mListener = castActivity(OnVodControlsListener.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.legacy_vod_controls, container, false);
		view.setOnTouchListener(this);
		mPlayPause = (ImageButton) view.findViewById(R.id.vod_play_pause);
		mPlayPause.setOnClickListener(this);
		mSeekBar = (SeekBar) view.findViewById(R.id.vod_seekbar);
		mSeekBar.setOnSeekBarChangeListener(this);
		mPosition = (TextView) view.findViewById(R.id.vod_position);
		mDuration = (TextView) view.findViewById(R.id.vod_duration);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		mSeekBar.post(mUpdate);
	}

	@Override
	public void onStop() {
		mSeekBar.removeCallbacks(mUpdate);
		super.onStop();
	}

	public void onSeekComplete() {
		// mSeekBar is null until the view is created, so a completion that arrives earlier only
		// clears the flag.
		mSeeking = false;
		if (mSeekBar != null)
			updateUi();
	}

	@Override
	public void onClick(View v) {
		if (mListener == null)
			return;
		// Toggles according to the player's own state rather than the icon, then refreshes the
		// icon at once instead of waiting up to half a second.
		if (isPlaying())
			mListener.onVodPause();
		else
			mListener.onVodPlay();
		scheduleHide(-1);
		updateUi();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only drags update the time text. The bar counts milliseconds, so progress 125000 shows
		// 2:05.
		if (fromUser)
			mPosition.setText(DateUtils.formatElapsedTime(progress / 1000));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		mSeeking = true;
		scheduleHide(-1);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// mSeeking stays true here, so the bar keeps the chosen position until the seek reports
		// completion.
		if (mListener != null)
			mListener.onSeekTo(seekBar.getProgress());
		scheduleHide(-1);
	}

	private boolean isPlaying() {
		try {
			return mPlayer != null && mPlayer.isPlaying();
		} catch (IllegalStateException e) {
			// released
			return false;
		}
	}

	private void updateUi() {
		// The icon is refreshed even while seeking; only the bar and the times wait.
		mPlayPause.setImageResource(isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
		if (mListener == null || mSeeking)
			return;
		final int duration = mListener.getVodDuration();
		// A finished stream shows its full duration. A negative duration is clamped to 0 for the
		// bar's maximum and for the time text.
		final int position = mListener.isComplete() ? duration : mListener.getCurrentPosition();
		mSeekBar.setMax(Math.max(duration, 0));
		mSeekBar.setProgress(position);
		mPosition.setText(DateUtils.formatElapsedTime(position / 1000));
		mDuration.setText(DateUtils.formatElapsedTime(Math.max(duration, 0) / 1000));
	}
}
