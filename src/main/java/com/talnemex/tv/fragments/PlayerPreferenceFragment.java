package com.talnemex.tv.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnemex.R;

/**
 * The level shown over the player for a moment while brightness (type 0) or volume (type 1)
 * changes. It is declared in the player layout and lets touches through to the player.
 */
public class PlayerPreferenceFragment extends Fragment {
	private static final long SHOW_TIME_MS = 1500;
	private static final int[] TITLES = { R.string.player_brightness, R.string.player_volume };

	private View mPanel;
	private TextView mTitle;
	private ProgressBar mLevel;

	private final Runnable mHide = new Runnable() {
		@Override
		public void run() {
			mPanel.setVisibility(View.GONE);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.legacy_player_preference, container, false);
		mPanel = view.findViewById(R.id.player_preference_panel);
		mTitle = (TextView) view.findViewById(R.id.player_preference_title);
		mLevel = (ProgressBar) view.findViewById(R.id.player_preference_level);
		return view;
	}

	/** value is the level as a fraction, 0..1. */
	public void show(int visibleTypes, float value) {
		if (mPanel == null)
			return;
		mTitle.setText(TITLES[visibleTypes == 0 ? 0 : 1]);
		mLevel.setProgress(Math.round(value * mLevel.getMax()));
		mPanel.setVisibility(View.VISIBLE);
		mPanel.removeCallbacks(mHide);
		mPanel.postDelayed(mHide, SHOW_TIME_MS);
	}
}
