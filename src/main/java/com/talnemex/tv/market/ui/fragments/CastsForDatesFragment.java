/*
 * Lists one channel's casts for a single day chosen relative to today, with previous, next and
 * title controls on top. mDayOffset is the number of days from today; each change clears mCasts
 * and asks the base class for casts again, and the base class reads the window through
 * getCastsStartTime, getCastInterval, getChannelTag and getExpires. Each cast window starts at the
 * configured timetable start hour of the target day and lasts one day. Tapping a cast that has not
 * yet ended passes it, written into a Bundle, to the host activity as a calendar event.
 */
package com.talnemex.tv.market.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnemex.R;
import com.talnemex.app.Application;
import com.talnemex.tv.fragments.behave.CalendarEvents;
import com.talnemex.tv.fragments.pages.CastsListAdapter;
import com.talnemex.utils.LogTv;

import java.util.ArrayList;

public class CastsForDatesFragment extends AccountCastFragment implements AdapterView.OnItemClickListener {
    public static final int VIEW_KEY_FULL = 2;

    /**
     * Weekday and date without the year; updateUi then capitalises the first letter.
     */
    private static final int DATE_FORMAT_FLAGS = DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE
            | DateUtils.FORMAT_NO_YEAR;
    /**
     * Fetched casts are given an expiry two hours after the moment getExpires is called.
     */
    private static final long EXPIRES_INTERVAL = DateUtils.HOUR_IN_MILLIS * 2L;

    /**
     * Days from today: 0 is today, -1 yesterday, 1 tomorrow.
     */
    private int mDayOffset;
    /**
     * Shared scratch Time; makeTime, getExpires and getChannelTag each reset it to now before use.
     */
    private final Time mDayTime = new Time();

    private ImageView mPrevButton;
    private ImageView mNextButton;
    private TextView mDataText;

    private OnCalendarEventLitener mCalendarListener;
    private static final String TAG = "CastsForDatesFragment";

    public interface OnCalendarEventLitener {
        public void writeCalendarEvent(final Bundle bundle);
    }

    public CastsForDatesFragment() {
        super();
        // Binds the scratch Time to the device's current timezone so the day fields are local.
        mDayTime.switchTimezone(Time.getCurrentTimezone());
    }


    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        // The size check guards against a position beyond the current list, for example after
        // mCasts was just cleared.
        if (mCalendarListener != null && mCasts != null && mCasts.size() > position ) {
            // Only casts whose end time is still in the future can be written as a calendar event.
            if(mCasts.get(position).mEnd > System.currentTimeMillis()) {
                mCalendarListener.writeCalendarEvent(CalendarEvents
                        .writeToBundle(new Bundle(), mCasts.get(position)));
            }
        }
    }

    @Override
    public void onAttach(final Activity a) {
        super.onAttach(a);
        try {
            // If the activity does not implement the interface, the error is only logged and item
            // taps send nothing.
            mCalendarListener = (OnCalendarEventLitener) a;
        } catch (final ClassCastException e) {
            LogTv.e(TAG, a.toString() + " must implement OnCalendarEventLitener");
        }

    }

    @Override
    protected View inflateLayout(final LayoutInflater inflater, final ViewGroup container) {
        final View v = inflater.inflate(R.layout.main_preview_casts_full, container, false);
        mPrevButton = (ImageView) v.findViewById(R.id.prevDay);
        mPrevButton.setOnClickListener(this);
        mNextButton = (ImageView) v.findViewById(R.id.nextDay);
        mNextButton.setOnClickListener(this);
        mDataText = (TextView) v.findViewById(R.id.title);
        mDataText.setOnClickListener(this);
        return v;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View v = super.onCreateView(inflater, container, savedInstanceState);
        mList = (ListView) v.findViewById(R.id.preview_cast_list);
        // The anonymous adapter routes item inflation back to this fragment, so rows use the full
        // cast layout.
        mAdapter = new CastsListAdapter(inflater) {

            @Override
            protected View inflateItem(final LayoutInflater inflater, final ViewGroup container) {
                return CastsForDatesFragment.this.inflateItem(inflater, container);
            }

        };
        mList.setAdapter(mAdapter);

        setCurrentCastSelected();
        mList.setOnItemClickListener(this);

        return v;

    }

    @Override
    protected View inflateItem(final LayoutInflater inflater, final ViewGroup container) {
        return inflater.inflate(R.layout.cast_item_full, container, false);
    }

    @Override
    public void onClick(final View view) {
        // A null view maps to id 0 and reaches the superclass handler.
        final int buttonId = view == null ? 0 : view.getId();
        if (buttonId == R.id.prevDay) {
            mDayOffset--;
        } else if (buttonId == R.id.nextDay) {
            mDayOffset++;
        } else if(buttonId == R.id.title) {
            mDayOffset = 0;
        } else {
            // Taps on the list itself are ignored; any other view goes to the superclass.
            if(buttonId != R.id.preview_cast_list) {
                super.onClick(view);
            }
            return;
        }
        // The old day's casts are dropped before the request, so updateUi does not show them under
        // the new date.
        mCasts = new ArrayList<>();
        requestCasts(mCurrentChannelId);
        updateUi();
    }

    @Override
    protected long getExpires() {
        mDayTime.setToNow();
        return mDayTime.toMillis(false) + EXPIRES_INTERVAL;
    }

    @Override
    protected int getViewId() {
        return VIEW_KEY_FULL;
    }

    @Override
    protected long getCastInterval() {
        // Each request covers one day starting at getCastsStartTime.
        return DateUtils.DAY_IN_MILLIS;
    }

    @Override
    protected long getCastsStartTime() {
        // Always the start hour; the end-hour branch of makeTime is not used here.
        return makeTime(mDayOffset, true);
    }

    @Override
    protected String getChannelTag() {
        mDayTime.setToNow();
        // The Julian day of the target date makes the tag unique per day. With the local GMT offset
        // the day changes at local midnight.
        return super.getChannelTag() + (mDayOffset + Time.getJulianDay(mDayTime.toMillis(false), mDayTime.gmtoff));
    }

    @Override
    protected void updateUi() {
        final Activity a = getActivity();
        if (a != null) {
            mTime.setToNow();
            final String title = DateUtils.formatDateTime(a, makeTime(mDayOffset, true), DATE_FORMAT_FLAGS);
            final StringBuffer sb = new StringBuffer(title);
            // Formatted weekday names can start lower case, so only the first character is
            // upper-cased.
            sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
            mDataText.setText(sb.toString());
            super.updateUi();

        }
    }

    /**
     * Uses today's date, sets the configured start or end hour with zero minutes and seconds, and
     * shifts the day; normalize carries overflow, so the 1st with an offset of -1 becomes the last
     * day of the previous month.
     */
    private long makeTime(final int dayOffset, final boolean begin) {
        mDayTime.setToNow();
        mDayTime.hour = begin ? Application.getConfigParams().timetable_begin : Application.getConfigParams().timetable_end;
        mDayTime.minute = 0;
        mDayTime.second = 0;
        mDayTime.monthDay += dayOffset;
        return mDayTime.normalize(false);
    }
}
