package com.talnemex.tv.fragments;

/**
 * The callbacks of the player screen's system UI and gesture handling: system UI visibility
 * changes, volume and brightness changes (value is the change as a fraction of the range; show
 * asks for the level to be shown) and the request to unlock a locked screen.
 */
public final class TvSystemUiVisibilityController {

	public interface OnTvSystemUiVisibilityChangeListener {
		void onTvSystemUiVisibilityChange(int newVisibility);
	}

	public interface OnVolumeChangeListener {
		boolean onVolumeChange(float value, boolean show);
	}

	public interface OnBrightnessChangeListener {
		boolean onBrightnessChange(float value);
	}

	public interface OnUnlockListener {
		void onUnlock(boolean toast);
	}

	private TvSystemUiVisibilityController() {
	}
}
