/*
 * A read-only summary block on a details page: the average rating shown in a RatingBar with
 * mMaxRating stars, and a vote count line.
 */
package com.talnemex.tv.market.ui.viewbinders;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talnemex.R;

/**
 * The item's average rating and the number of votes.
 */
public class ShortReviewViewBinder extends BaseBinder {
	private final int mMaxRating;
	private final float mRating;
	private final int mReviews;

	public ShortReviewViewBinder(int parentLayoutId, int maxRating, float rating, int reviews) {
		super(parentLayoutId, R.layout.legacy_market_short_review);
		mMaxRating = maxRating;
		mRating = rating;
		mReviews = reviews;
	}

	@Override
	protected void bindData(View v, LayoutInflater inflater) {
		final RatingBar rating = (RatingBar) v.findViewById(R.id.market_details_short_review_rating);
		// Stars and maximum are both mMaxRating, so for example a rating of 3.5 with a maximum of
		// 5 fills three and a half of five stars.
		rating.setNumStars(mMaxRating);
		rating.setMax(mMaxRating);
		rating.setRating(mRating);
		((TextView) v.findViewById(R.id.market_details_short_review_votes)).setText(
				v.getResources().getQuantityString(R.plurals.market_votes, mReviews, mReviews));
	}
}
