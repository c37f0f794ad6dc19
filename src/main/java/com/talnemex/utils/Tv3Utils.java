package com.talnemex.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.talnemex.baselib.app.ApplicationBase;

public final class Tv3Utils {
	private Tv3Utils() {
	}

	/** Adds the fragment registered for the tag (ApplicationBase.registerSupportFragment), if any, with the args. */
	public static void addFragment(FragmentTransaction transaction, FragmentActivity activity, String tag, Bundle args) {
		Fragment fragment = ApplicationBase.getSupportFragment(tag, activity);
		if (fragment != null) {
			fragment.setArguments(args);
			transaction.add(fragment, tag);
		}
	}
}
