package com.talnemex.tv.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talnemex.baselib.fragment.BaseFragment;
import com.talnemex.tv.states.IPlayerActivityStates;

/**
 * A control over the player that hides itself: after mHideDelayMs without touches, or when the
 * empty part of it is tapped, the player goes back to fullscreen (which removes the control). This
 * class itself is the empty control shown with the action bar.
 */
public class BaseHidablePlayerControl extends BaseFragment implements View.OnTouchListener {
	protected static final long DEFAULT_HIDE_DELAY_MS = 5000;

	protected long mHideDelayMs = DEFAULT_HIDE_DELAY_MS;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mHide = new Runnable() {
		@Override
		public void run() {
			hideUserUi();
		}
	};

	public static BaseFragment newInstance() {
		return new BaseHidablePlayerControl();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = new FrameLayout(getActivity());
		view.setOnTouchListener(this);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		preventJumping(false);
		scheduleHide(-1);
	}

	@Override
	public void onStop() {
		mHandler.removeCallbacks(mHide);
		super.onStop();
	}

	/** A tap on the control itself hides it; any other touch keeps it up longer. */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP && event.getEventTime() - event.getDownTime() < 300) {
			hideUserUi();
		} else {
			scheduleHide(-1);
		}
		return true;
	}

	/** Hides the control after ms; -1 (or any negative) starts the usual delay again. */
	protected void scheduleHide(long ms) {
		mHandler.removeCallbacks(mHide);
		mHandler.postDelayed(mHide, ms < 0 ? mHideDelayMs : ms);
	}

	protected void hideUserUi() {
		mHandler.removeCallbacks(mHide);
		if (getView() != null)
			preventJumping(true);
		final IPlayerActivityStates states = castActivity(IPlayerActivityStates.class);
		if (states != null)
			states.setModeFullscreen(null);
	}

	/**
	 * Called with true just before the control is hidden and with false when it is shown, for
	 * views that would otherwise jump while the system bars change.
	 */
	protected void preventJumping(boolean onHide) {
	}
}
