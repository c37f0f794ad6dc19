/*
 * Video-ad variant of the loading fragment. It reads the Advertisement from the arguments, uses
 * its video duration as the minimum display time, and shows an underlined click-through banner and
 * a play/pause toggle. While the fragment is resumed, the toggle hides 2 seconds after the last
 * touch; touches reschedule the hide and pausing cancels it. Toggle and banner clicks report the
 * video pause and resume states to mAdListener, and a banner click also runs the ad's action
 * through handleAction.
 */
package com.talnemex.tv.market.ui.fragments.ads;

import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talnemex.R;
import com.talnemex.app.Analytics;
import com.talnemex.tv.fragments.VodControls;
import com.talnemex.tv.market.items.Advertisement;
import com.talnemex.utils.Util;

public class FullScreenLoadingVideo extends FullScreenLoadingBannerBase implements View.OnTouchListener {
	/**
	 * cPos is stored in a field of the new instance, not in the arguments bundle.
	 */
	public static FullScreenLoadingVideo newInstanceVideo(Advertisement videoAdvert,
			VodControls.OnVodControlsListener cPos) {
		Bundle params = new Bundle();
		params.putParcelable(ADVERTISEMENT_VIDEO, videoAdvert);
		return newInstanceVideo(params, cPos);
	}

	public static FullScreenLoadingVideo newInstanceVideo(Bundle args, VodControls.OnVodControlsListener cPos) {
		if (args == null) {
			args = new Bundle();
		}
		// The tag makes the base onStop send a "Show banner" analytics event.
		args.putString(ANALYTICS_TAG, "Video ad");
		FullScreenLoadingVideo fr = new FullScreenLoadingVideo();
		fr.setArguments(args);
		fr.mCurentPosProvider = cPos;
		return fr;
	}

	private static final String TAG = "Video ad";
	private static final int DEFAULT_HIDE_TIMEOUT_MS = 2000;
	private TextView mClickTarget;
	private ToggleButton mPlayPauseButton;
	private boolean mIsActive;
	/**
	 * This field hides the base class's mHide. It only hides the play/pause toggle, while the base
	 * requestHide still posts the base runnable that ends the ad.
	 */
	private final Runnable mHide = new Runnable() {
		public void run() {
			hideUserUi();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		view.setOnTouchListener(this);

		int navigationBarStatus = Util.getNavigationBarSideStatus(getActivity());
		// A positive status widens the right margin and a negative one the left, by the system
		// navigation bar height; 96 px is used when that dimen is missing.
		if (navigationBarStatus != 0) {
			try {
				int navigationHeight = 96;
				Resources r = getResources();
				int resourceId = r.getIdentifier("navigation_bar_height", "dimen", "android");
				if (resourceId > 0) {
					navigationHeight = r.getDimensionPixelSize(resourceId);
				}
				ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
				if (navigationBarStatus > 0) {
					mlp.rightMargin += navigationHeight;
				} else {
					mlp.leftMargin += navigationHeight;
				}
				view.setLayoutParams(mlp);
			} catch (Throwable e) {
			}
		}
		mClickTarget = ((TextView) view.findViewById(R.id.banner));
		mClickTarget.setOnClickListener(this);
		mClickTarget.setPaintFlags(mClickTarget.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		mPlayPauseButton = ((ToggleButton) view.findViewById(R.id.button_play_pause));
		mPlayPauseButton.setOnClickListener(this);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The advert is read from the arguments before super.onCreate runs, unless it is already
		// set.
		if (mAdvert == null) {
			Bundle args = getArguments();
			if (args != null) {
				mAdvert = ((Advertisement) args.getParcelable(ADVERTISEMENT_VIDEO));
			}
		}
		super.onCreate(savedInstanceState);
		if (mAdvert != null) {
			// Without an advert the minimum display time is only 100 ms.
			mAdvert.setMinDisplayTime(mAdvert.mVideoDuration);
			onBannerLoaded();
		} else {
			setMinDisplayTime(100);
		}
	}

	@Override
	public void onResume() {
		mIsActive = true;
		mIsRefreshing = false;
		// The hide is requested at once, so only the minimum display timer decides when the ad
		// ends.
		setReadyForHide();
		scheduleHide();
		super.onResume();
	}

	@Override
	public void onPause() {
		mIsActive = false;
		mHandler.removeCallbacks(mHide);
		super.onPause();
	}

	protected void hide() {
		// The base hide is skipped when isVideoAdvEmbeddedInplayer returns true.
		if (!isVideoAdvEmbeddedInplayer()) {
			super.hide();
		}
	}

	protected View inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fullscreen_loading_video, container, false);
	}

	public boolean onTouch(View v, MotionEvent event) {
		scheduleHide();
		return false;
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.button_play_pause) {
			ToggleButton btn = (ToggleButton) v;
			// A checked toggle means playing, so unchecked means paused.
			boolean paused = !btn.isChecked();
			if (mAdListener != null) {
				mAdListener.onAdvertStateChanged(paused ? AD_STATE_VIDEO_PAUSE : AD_STATE_VIDEO_RESUME, null);
			}
			setPaused(paused);
		} else if (id == R.id.banner) {
			if (mAdListener != null) {
				// A banner click pauses the video, enables skipping and runs the ad's action;
				// analytics gets "Action NULL" when there is no advert.
				mAdListener.onAdvertStateChanged(AD_STATE_VIDEO_PAUSE, null);
			}
			setPaused(true);
			setSkipEnabled();
			String id_adv;
			if (mAdvert == null) {
				id_adv = "Action NULL";
			} else {
				id_adv = mAdvert.mId;
				handleAction(mAdvert.getAction());
			}

			Analytics.sendAction("Player", "Click video ad", id_adv, 0);
		}
	}

	protected void scheduleHide() {
		// Each call shows the toggle again, but the timed hide is posted only while the fragment
		// is resumed.
		if ((mPlayPauseButton != null) && (!mPlayPauseButton.isShown())) {
			mPlayPauseButton.setVisibility(View.VISIBLE);
		}
		if (mIsActive) {
			mHandler.removeCallbacks(mHide);
			mHandler.postDelayed(mHide, DEFAULT_HIDE_TIMEOUT_MS);
		}
	}

	protected void cancelHide() {
		mHandler.removeCallbacks(mHide);
	}

	protected void hideUserUi() {
		if (mPlayPauseButton != null) {
			mPlayPauseButton.setVisibility(View.GONE);
		}
	}

	protected void setPaused(boolean paused) {
		// Keeps the toggle in step with the state; when paused, the toggle stays visible because
		// its timed hide is cancelled.
		mPlayPauseButton.setChecked(!paused);
		if (paused) {
			cancelHide();
		} else {
			scheduleHide();
		}
	}
}
