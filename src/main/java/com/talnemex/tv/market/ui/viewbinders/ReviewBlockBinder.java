/*
 * The user's own rating block on a details page. bindData shows the header and a RatingBar with
 * the rating given at construction, and makes the whole block clickable. A click reports that
 * stored rating, its maximum, the content id and the video flag to the OnReviewListener.
 */
package com.talnemex.tv.market.ui.viewbinders;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talnemex.R;

/**
 * "Your review": the user's own rating; a tap asks the OnReviewListener to rate the item.
 */
public class ReviewBlockBinder extends BaseBinder implements View.OnClickListener {
	private final int mMaxRating;
	private final float mMyRating;
	private final String mHeader;
	private final String mContentId;
	private final boolean mIsVodVideo;
	/**
	 * Read only when a click happens, so it can be set before or after the page is bound. While it
	 * is null, clicks do nothing.
	 */
	private OnReviewListener mListener;

	public ReviewBlockBinder(int parentLayoutId, int maxRating, float myRating, String header, String contentId,
			boolean isVodVideo) {
		super(parentLayoutId, R.layout.legacy_market_review_block);
		mMaxRating = maxRating;
		mMyRating = myRating;
		mHeader = header;
		mContentId = contentId;
		mIsVodVideo = isVodVideo;
	}

	public void setOnReviewListener(OnReviewListener listener) {
		mListener = listener;
	}

	@Override
	protected void bindData(View v, LayoutInflater inflater) {
		((TextView) v.findViewById(R.id.market_details_review_header)).setText(mHeader);
		final RatingBar rating = (RatingBar) v.findViewById(R.id.market_details_review_rating);
		// Stars and maximum are both set to mMaxRating, so one rating step fills one star.
		rating.setNumStars(mMaxRating);
		rating.setMax(mMaxRating);
		rating.setRating(mMyRating);
		// The listener is on the block's own view, so a tap anywhere in the block counts, not only
		// on the stars.
		v.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (mListener != null)
			mListener.onReview(mMyRating, mMaxRating, mContentId, mIsVodVideo);
	}
}
