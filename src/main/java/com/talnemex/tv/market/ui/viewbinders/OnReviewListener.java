package com.talnemex.tv.market.ui.viewbinders;

/**
 * The user wants to rate a channel or video: rate is the current rating of maxRate.
 */
public interface OnReviewListener {
	void onReview(float rate, int maxRate, String channelId, boolean isVideo);
}
