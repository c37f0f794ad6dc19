package com.talnemex.utils;

import android.content.Intent;

/**
 * When the signed-in user, their favourites or their last watched content last changed. Each change
 * is stamped and announced on the local broadcast bus, where the change detectors listen.
 */
public class UserChangeNotifier {
	public static final String ACTION_USER_CHANGED = "on_user_changed_action";
	public static final String ACTION_FAVORITES_CHANGED = "on_favorites_changed_action";
	public static final String ACTION_WATCH_COMPLETE = "on_watch_complete";

	private static final UserChangeNotifier sInstance = new UserChangeNotifier();

	private volatile long mUserChanged;
	private volatile long mFavoritesChanged;
	private volatile long mLastWatch;

	public static UserChangeNotifier getInstance() {
		return sInstance;
	}

	/** Sign-in, sign-out or a profile switch. */
	public void onUserChanged() {
		mUserChanged = System.currentTimeMillis();
		notify(ACTION_USER_CHANGED);
	}

	public void onFavoritesChanged() {
		mFavoritesChanged = System.currentTimeMillis();
		notify(ACTION_FAVORITES_CHANGED);
	}

	/** Watch progress of some content was saved. */
	public void onLastWatch() {
		mLastWatch = System.currentTimeMillis();
		notify(ACTION_WATCH_COMPLETE);
	}

	public long whenUserChanged() {
		return mUserChanged;
	}

	public long whenFavoritesChanged() {
		return mFavoritesChanged;
	}

	public long whenLastWatch() {
		return mLastWatch;
	}

	private static void notify(String action) {
		TvLocalBroadcastManager.getInstance().sendBroadcast(new Intent(action));
	}
}
