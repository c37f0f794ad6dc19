/*
 * Subclasses set mRating, mMaxRating and mStepSize before the dialog is built, give the title, and
 * store the result in saveRate. A new RatingBar is made in each onCreateDialog. Cancel has no
 * listener, so mRating is left unchanged.
 */
package com.talnemex.utils.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RatingBar;

/**
 * A rating dialog: a RatingBar of mMaxRating stars in steps of mStepSize, set to mRating. OK
 * stores the chosen rating in mRating and calls saveRate.
 */
public abstract class BaseDialogRate extends DialogFragment implements DialogInterface.OnClickListener {
	/**
	 * Before the dialog is built, this is the rating shown at start; after OK, it is the chosen
	 * value that saveRate reads.
	 */
	protected float mRating;
	protected int mMaxRating = 5;
	protected float mStepSize = 0.5f;
	private RatingBar mRatingBar;

	protected abstract String getTitle();

	protected abstract void saveRate();

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		mRatingBar = new RatingBar(getActivity());
		mRatingBar.setNumStars(mMaxRating);
		// The maximum equals the star count, so each star is worth one unit. With 5 stars and a
		// step of 0.5, the ratings run 0, 0.5 and so on up to 5.
		mRatingBar.setMax(mMaxRating);
		mRatingBar.setStepSize(mStepSize);
		mRatingBar.setRating(mRating);
		final FrameLayout frame = new FrameLayout(getActivity());
		frame.addView(mRatingBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
		return new AlertDialog.Builder(getActivity())
				.setTitle(getTitle())
				.setView(frame)
				.setPositiveButton(android.R.string.ok, this)
				.setNegativeButton(android.R.string.cancel, null)
				.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// This is read before saveRate so that the subclass sees the new value.
		mRating = mRatingBar.getRating();
		saveRate();
	}
}
