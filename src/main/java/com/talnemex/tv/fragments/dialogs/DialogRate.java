/*
 * Rating dialog built on BaseDialogRate that reads the current rating, the maximum and the rated
 * item from its arguments and returns the chosen whole-number rating to the host activity.
 * Arguments come from either newInstance overload, and onAttach copies them into the base class
 * fields before the dialog runs. saveRate then clamps the rating and reports it through
 * OnRateChannelListener.
 */
package com.talnemex.tv.fragments.dialogs;

import android.app.Activity;
import android.os.Bundle;

import com.talnemex.R;
import com.talnemex.utils.dialogs.BaseDialogRate;

public class DialogRate extends BaseDialogRate {

    public static final String KEY_REVIEW = "review";
    public static final String KEY_MAX_REVIEW = "maxreview";
    public static final String KEY_ITEM_ID = "channelId";
    public static final String KEY_ITEM_IS_VIDEO = "itemIsVideo";

    private String mItemId;
    private OnRateChannelListener mListener;
    private boolean mIsVideo = false;

    public interface OnRateChannelListener {
        public void channelRate(String channelId, int rate, boolean isVideo);
    }

    public static DialogRate newInstance(float review, int maxreview, String channelId, boolean isVideo) {
        final Bundle args = new Bundle();
        args.putFloat(KEY_REVIEW, review);
        args.putInt(KEY_MAX_REVIEW, maxreview);
        args.putString(KEY_ITEM_ID, channelId);
        args.putBoolean(KEY_ITEM_IS_VIDEO, isVideo);

        final DialogRate rd = new DialogRate();
        rd.setArguments(args);

        return rd;
    }

    public static DialogRate newInstance(Bundle args) {
        final DialogRate rd = new DialogRate();
        rd.setArguments(args);

        return rd;
    }

    public DialogRate() {
        // A step of 1 keeps ratings at whole values.
        mStepSize = 1.f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        final Bundle args = getArguments();
        // Defaults to a maximum of 5 and a rating of 0 when the arguments lack them.
        mMaxRating = args.getInt(KEY_MAX_REVIEW, 5);
        mRating = args.getFloat(KEY_REVIEW, 0.f);
        mItemId = args.getString(KEY_ITEM_ID);
        mIsVideo = args.getBoolean(KEY_ITEM_IS_VIDEO);

        // A host that does not implement the listener makes attach fail with a ClassCastException.
        try {
            mListener = (OnRateChannelListener) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnRateChannelListener");
        }
    }

    @Override
    protected void saveRate() {
        if (mListener != null) {
            // The rating is capped at the maximum and then truncated: 6.2 with a maximum of 5 is
            // sent as 5, and 3.7 is sent as 3.
            if (mRating > mMaxRating) {
                mRating = mMaxRating;
            }
            mListener.channelRate(mItemId, (int) mRating, mIsVideo);
        }
    }

    @Override
    protected String getTitle() {
        return getString(R.string.rate_channel);
    }

}
