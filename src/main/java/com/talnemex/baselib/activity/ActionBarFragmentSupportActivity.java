package com.talnemex.baselib.activity;

import android.support.v7.app.ActionBar;

import com.talnemex.baselib.app.BaseSupportActivity;

/**
 * An activity whose action bar title fragments may replace for a while and put back.
 */
public abstract class ActionBarFragmentSupportActivity extends BaseSupportActivity {

	public CharSequence getBarTitle() {
		final ActionBar actionBar = getSupportActionBar();
		return actionBar == null ? getTitle() : actionBar.getTitle();
	}
}
