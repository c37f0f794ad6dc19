package com.talnemex.ui;

/**
 * Horizontal swipes over a page: forward to the next item, back to the previous one.
 */
public interface OnSwipeListener {
	void onSwipeForward();

	void onSwipeBack();
}
