package com.talnemex.baselib.app;

import android.content.IntentFilter;

/**
 * Wires the application's receivers once the application object exists. The application calls
 * init from its onCreate.
 */
public abstract class ApplicationInitBase<T extends ApplicationBase> {

	protected abstract void init(T application);

	protected IntentFilter buildIntentFilter(int priority, String... actions) {
		final IntentFilter filter = new IntentFilter();
		for (String action : actions) {
			filter.addAction(action);
		}
		filter.setPriority(priority);
		return filter;
	}
}
