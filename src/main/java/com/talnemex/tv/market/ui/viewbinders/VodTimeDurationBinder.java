/*
 * Binder that adds a VOD time-and-duration block. It is skipped when the time is not positive;
 * otherwise the time is formatted by the application's VOD formatter and the duration string is
 * shown as given.
 */
package com.talnemex.tv.market.ui.viewbinders;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talnemex.R;
import com.talnemex.app.Application;

/**
 * Adds text view with time and duration time
 */
public class VodTimeDurationBinder extends BaseBinder {
    private final long mTime;
    private final String mDuration;

    public VodTimeDurationBinder(int parentLayoutId, long time, String duration) {
        super(parentLayoutId, R.layout.vod_duration_time_block);
        mTime = time;
        mDuration = duration;
    }

    @Override
    public void bindView(View v, LayoutInflater inflator) {
        // A zero or negative time skips the whole block, so the duration is never shown on its
        // own.
        if (mTime <= 0) return;
        //do base actions
        super.bindView(v, inflator);
    }

    @Override
    public void bindData(View v, LayoutInflater inflater) {

        TextView text = (TextView) v.findViewById(R.id.vod_detail_time);
        text.setText(Application.getInstance().formatDateTimeForVod(mTime));

        text = (TextView) v.findViewById(R.id.vod_detail_duration);
        text.setText(mDuration);
    }
}
