package com.talnemex.utils;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtils {
	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

	private ThreadUtils() {
	}

	/** Always queues the runnable on the main thread. */
	public static void postOnUiThread(Runnable runnable) {
		sMainHandler.post(runnable);
	}

	/** Runs the runnable now when on the main thread, otherwise queues it there. */
	public static void runOnUiThread(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			sMainHandler.post(runnable);
		}
	}
}
