package com.talnemex.baselib.app;

import android.view.View;

/**
 * When the system bars come back while the player is fullscreen (a touch shows them), a locked
 * player hides them again and an unlocked one shows its controls with them.
 */
public class DefaultSystemUiVisibilityChangeHandler implements View.OnSystemUiVisibilityChangeListener {

	public interface OnSystemUiChangeCallbacks {
		boolean isFullscreen();

		boolean isLocked();

		void showControls();

		void hideControls();
	}

	private final OnSystemUiChangeCallbacks mCallbacks;

	public DefaultSystemUiVisibilityChangeHandler(OnSystemUiChangeCallbacks callbacks) {
		mCallbacks = callbacks;
	}

	@Override
	public void onSystemUiVisibilityChange(int visibility) {
		if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
			if (mCallbacks.isLocked()) {
				mCallbacks.hideControls();
			} else if (mCallbacks.isFullscreen()) {
				mCallbacks.showControls();
			}
		}
	}
}
