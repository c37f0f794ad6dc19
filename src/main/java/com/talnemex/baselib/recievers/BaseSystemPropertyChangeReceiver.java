package com.talnemex.baselib.recievers;

import android.content.BroadcastReceiver;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A receiver of system state changes that tells its callbacks (of type T).
 */
public abstract class BaseSystemPropertyChangeReceiver<T> extends BroadcastReceiver {
	protected final Collection<T> mCallbacks = new ArrayList<>();

	public void addCallback(T callback) {
		synchronized (mCallbacks) {
			if (!mCallbacks.contains(callback)) {
				mCallbacks.add(callback);
			}
		}
	}

	public void removeCallback(T callback) {
		synchronized (mCallbacks) {
			mCallbacks.remove(callback);
		}
	}
}
