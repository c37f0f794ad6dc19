/*
 * A placeholder page with no state and no arguments: an indeterminate ProgressBar centred in a
 * FrameLayout that fills its container.
 */
package com.talnemex.tv.market.ui.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.talnemex.baselib.fragment.BaseFragment;

/**
 * The page shown while the next page loads: a spinner in the middle.
 */
public class LoadingFragment extends BaseFragment {

	public static LoadingFragment newInstance() {
		return new LoadingFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final FrameLayout view = new FrameLayout(getActivity());
		// WRAP_CONTENT together with Gravity.CENTER keeps the spinner at its natural size in the
		// middle of the frame.
		view.addView(new ProgressBar(getActivity()), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		return view;
	}
}
