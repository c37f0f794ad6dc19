/*
 * Shows the layout whose resource id is stored in the arguments. Keeping it there lets a fragment
 * recreated by the system inflate the same page.
 */
package com.talnemex.baselib.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page of the new-features pager: the layout it is given.
 */
public class NewFeaturesPageFragment extends Fragment {
	private static final String KEY_LAYOUT = "layout";

	public static NewFeaturesPageFragment newInstance(int layoutId) {
		final NewFeaturesPageFragment fragment = new NewFeaturesPageFragment();
		final Bundle args = new Bundle();
		args.putInt(KEY_LAYOUT, layoutId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates without attaching, because the pager adds the returned view to its container.
		return inflater.inflate(getArguments().getInt(KEY_LAYOUT), container, false);
	}
}
