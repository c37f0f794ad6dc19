package com.norvolin.tv.push.v2.interfaces;

import android.content.SharedPreferences;

/**
 * Keeps the push token: asks the provider once and stores the answer in the preferences.
 */
public class PushTokenManager {
	private static final String KEY_TOKEN = "push_token";
	private static final PushTokenManager sInstance = new PushTokenManager();

	private SharedPreferences mSharedPreferences;
	private PushTokenProvider mPushTokenProvider;

	public static PushTokenManager getInstance() {
		return sInstance;
	}

	public void setSharedPreferences(SharedPreferences sharedPreferences) {
		mSharedPreferences = sharedPreferences;
	}

	public void setPushTokenProvider(PushTokenProvider pushTokenProvider) {
		mPushTokenProvider = pushTokenProvider;
	}

	/**
	 * The stored token, or a new one from the provider, stored for next time. Blocks while the
	 * provider asks the service, so it is not called on the main thread.
	 */
	public String getToken() {
		String token = mSharedPreferences.getString(KEY_TOKEN, null);
		if (token == null && mPushTokenProvider != null) {
			token = mPushTokenProvider.getToken();
			if (token != null) mSharedPreferences.edit().putString(KEY_TOKEN, token).apply();
		}
		return token;
	}
}
