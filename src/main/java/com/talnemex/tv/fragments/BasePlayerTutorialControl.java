package com.talnemex.tv.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.R;
import com.talnemex.baselib.fragment.BaseFragment;

/**
 * The player tutorial, shown the first time the controls open: how to reach the menu, channels,
 * volume and brightness. It hides like any control.
 */
public class BasePlayerTutorialControl extends BaseHidablePlayerControl {
	private static final long TUTORIAL_HIDE_DELAY_MS = 10000;

	public static BaseFragment newInstance_2() {
		return new BasePlayerTutorialControl();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHideDelayMs = TUTORIAL_HIDE_DELAY_MS;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.legacy_player_tutorial, container, false);
		view.setOnTouchListener(this);
		return view;
	}
}
