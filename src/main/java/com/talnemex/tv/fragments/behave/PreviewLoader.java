/*
 * Keeps re-fetching one preview image URL on a timer and hands each decoded bitmap to the host
 * activity, which must implement Picasso's Target. startLoading stores the URL and schedules the
 * shared runnable after a 500 ms delay. Each run issues a Picasso load and reposts itself after
 * the update interval, so with the 5000 ms default, loads happen at 0.5 s, 5.5 s, 10.5 s and so
 * on. stopLoading clears the URL, so the next run does nothing and the chain ends. onPause cancels
 * pending runs but keeps the URL, and onResume restarts from it.
 */
package com.talnemex.tv.fragments.behave;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.talnemex.baselib.fragment.BaseBehaveFragment;
import com.talnemex.utils.LogTv;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class PreviewLoader extends BaseBehaveFragment {
    private static final String TAG = "PreviewLoader";
    private static final int DELAY_LOADING_MS = 500;
    private static final int DEFAULT_PREVIEW_UPDATE_PERIOD_MS = 5000;
    private String mImageUrl;
    private Target mTarget;
    private final Handler mHandler = new Handler();
    private final Runnable mStartLoading = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(mImageUrl)) {
                Activity activity = getActivity();

                // Without a Target from onAttach, or with a finishing activity, nothing loads and
                // no repost is made, so refreshing stops until startLoading is called again.
                if (mTarget != null && activity != null && !activity.isFinishing()) {
                    Picasso.with(activity)
                            .load(mImageUrl)
                            .config(Bitmap.Config.RGB_565)
                            .memoryPolicy(MemoryPolicy.NO_STORE)
                            .noFade()
                            .into(mTarget);
                    mHandler.postDelayed(mStartLoading, mUpdateIntervalMs);
                    LogTv.d(TAG, "Loading started.  Update time = " + mUpdateIntervalMs);
                }
            }
        }
    };
    private int mUpdateIntervalMs = DEFAULT_PREVIEW_UPDATE_PERIOD_MS;

    /**
     * Only positive values are accepted, and a new value takes effect at the next repost.
     */
    public void setUpdateInterval(int updateIntervalMs) {
        if (updateIntervalMs > 0) {
            mUpdateIntervalMs = updateIntervalMs;
        }
    }

    public void startLoading(String imageUrl) {
        LogTv.d(TAG, "schedule startLoading urls:" + imageUrl);
        mImageUrl = imageUrl;
        // Removing first leaves a single pending run, so repeated calls within 500 ms produce one
        // load.
        mHandler.removeCallbacks(mStartLoading);
        mHandler.postDelayed(mStartLoading, DELAY_LOADING_MS);
    }

    public void stopLoading() {
        LogTv.d(TAG, "schedule stop loading. url: " + mImageUrl);
        mHandler.removeCallbacks(mStartLoading);
        mImageUrl = null;
        mHandler.postDelayed(mStartLoading, DELAY_LOADING_MS);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity is not a Target, the cast fails, mTarget stays null and the runnable
            // never loads.
            mTarget = (Target) activity;
        } catch (ClassCastException e) {
            LogTv.e(TAG, activity.toString()
                    + " must implement OnNewPreviewListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!(mImageUrl == null)) {
            startLoading(mImageUrl);
        }
    }

    @Override
    public void onPause() {
        mHandler.removeCallbacks(mStartLoading);
        super.onPause();
    }
}
