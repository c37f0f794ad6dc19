package com.talnemex.baselib.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the legacy fragments.
 */
public abstract class BaseFragment extends Fragment {

	/** The host activity as cls; null when it is not one. */
	protected <T> T castActivity(Class<T> cls) {
		final Object activity = getActivity();
		return cls.isInstance(activity) ? cls.cast(activity) : null;
	}
}
