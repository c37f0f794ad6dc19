/*
 * Gives code that only knows this interface access to the host activity's fragment manager and its
 * stopped state.
 */
package com.talnemex.baselib.app;

import android.support.v4.app.FragmentManager;

public interface IBaseActivity {
	FragmentManager getSupportFragmentManager();

	boolean isActivityStopped();
}
