package com.talnemex.utils.lifecycle;

import android.app.Activity;
import android.content.Context;

import com.talnemex.baselib.app.ForegroundBackgroundSwitchCallback;

/**
 * Tells a Callback when the app comes to the foreground and goes to the background. Created
 * before any activity is shown, it counts the app as in the background, so the first shown
 * activity brings it to the foreground.
 */
public class ForegroundBackgroundSwitchHandler extends ForegroundBackgroundSwitchCallback {
    private final Callback mCallback;

    public ForegroundBackgroundSwitchHandler(Context context, Callback callback) {
        super(context);
        mCallback = callback;
        mInBackground = mLaunchedActivityCount <= 0;
    }

    @Override
    public void onForeground(Activity activity) {
        mCallback.onForeground(activity);
    }

    @Override
    public void onBackground() {
        mCallback.onBackground();
    }

    public interface Callback {
        void onForeground(Activity foreground);

        void onBackground();
    }
}
