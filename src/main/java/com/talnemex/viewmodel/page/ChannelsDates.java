/*
 * Maps a horizontally scrolling row of dates onto a time span, from the first date's timestamp to
 * one day after the last date. Once the user has scrolled, scroll events turn the viewport centre
 * into a schedule time and write it to the shared CurrentTime. Every CurrentTime change comes back
 * through CurrentTimeChangedCallback into setCurrent, which clamps mScheduleTime and re-notifies
 * the scroll offset. The first scroll callbacks without movement measure the clamp bounds. The
 * D-pad and the on-air button also act on the same CurrentTime.
 */
package com.talnemex.viewmodel.page;

import android.content.res.Resources;
import android.databinding.Bindable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;

import com.talnemex.smartphone.BR;
import com.talnemex.smartphone.R;
import com.talnemex.utils.FilteredPropertyChangedCallback;
import com.talnemex.utils.LogTv;
import com.talnemex.viewmodel.ContextDependentViewModel;
import com.talnemex.viewmodel.ViewModelContextDeprecated;
import com.talnemex.viewmodel.item.DateItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * View model for any screen with dates chooser for a schedule
 */
public class ChannelsDates extends ContextDependentViewModel implements ContextDependentViewModel.StateSavable {


    private static final String LOG_TAG = "EventsLoadingHelper";
    /**
     * 1,800,000 ms, half an hour per D-pad press.
     */
    private static final int DPAD_TIME_SHIFT_INTERVAL = 1800000;
    private final List<DateItem> mScheduleDates = new ArrayList<>();
    private final long mStartTime;
    private final long mEndTime;
    private final CurrentTime mCurrentTime;
    /**
     * Both bounds stay 0 until the first onScrolled without movement measures the row.
     */
    private long mMinHorizontalScheduleTime;
    private long mMaxHorizontalScheduleTime;
    /**
     * Only a DPAD_RIGHT key-down is consumed. It shifts half an hour past mScheduleTime, the
     * clamped local value, not past CurrentTime's own value.
     */
    public final View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        mCurrentTime.setCurrentTime(mScheduleTime + DPAD_TIME_SHIFT_INTERVAL);
                        notifyPropertyChanged(BR.currentTime);
                        return true;
                }
            }
            return false;
        }
    };
    private long mScheduleTime = System.currentTimeMillis();
    private boolean mIsCurrentTimeSelected;
    /**
     * Sum of horizontal scroll deltas since creation or the last on-air click. While it is 0,
     * scroll callbacks measure and report the offset instead of changing the time.
     */
    private int mScrollX = 0;

    public ChannelsDates(@NonNull final ViewModelContextDeprecated viewModelContextDeprecated, final CurrentTime currentTime) {
        super(viewModelContextDeprecated);
        mCurrentTime = currentTime;
        mCurrentTime.addOnPropertyChangedCallback(new CurrentTimeChangedCallback());
        mScheduleDates.clear();
        final Resources res = viewModelContextDeprecated.getViewContext().getResources();
        // The backward and forward day counts come from resources. get(0) below requires the
        // resulting list to be non-empty.
        mScheduleDates.addAll(DateItem.init(res.getInteger(R.integer.epg_page_days_backward),
                res.getInteger(R.integer.epg_page_days_forward)));
        mStartTime = mScheduleDates.get(0).getTimeStamp();
        // One day is added so the last date's whole day belongs to the span.
        mEndTime = mScheduleDates.get(mScheduleDates.size() - 1).getTimeStamp() + DateUtils.DAY_IN_MILLIS;
    }

    @Bindable
    public float getScrollOffsetInPercents() {
        // Example: with a four-day span and the current time one day after the start, this returns
        // 0.25.
        return ((float) (mCurrentTime.getCurrentTimeLong() - mStartTime)) / (mEndTime - mStartTime);
    }

    @Bindable
    public List<DateItem> getScheduleDates() {
        return mScheduleDates;
    }


    @Bindable
    public View.OnKeyListener getOnKeyListener() {
        return mOnKeyListener;
    }

    /**
     * Assumes every date item has the width of the first child. The viewport centre in content
     * pixels is the right edge of the first visible item, minus the part of it still on screen,
     * plus half the width. Example: items 200 wide and 5 items give 1000. First visible index 1
     * with 150 showing in a 400-wide list gives 200*2 - 150 + 200 = 450, so the time is 0.45 of
     * the span past the start.
     */
    private void updateScheduleTime(final RecyclerView recyclerView) {
        final LinearLayoutManager mLayoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        final int children = recyclerView.getLayoutManager().getDecoratedMeasuredWidth(recyclerView.getLayoutManager().getChildAt(0));
        final int layoutWidth = recyclerView.getLayoutManager().getItemCount() * children;
        final int firstVisibleItemIndex = mLayoutManager.findFirstVisibleItemPosition();
        final View firstVisibleItemView = mLayoutManager.findViewByPosition(firstVisibleItemIndex);
        final int firstVisiblePartWidth;
        if (mLayoutManager.getLayoutDirection() == ViewCompat.LAYOUT_DIRECTION_RTL) {
            // In RTL layouts, the visible part is measured from the item's left edge to the right
            // side of the list.
            firstVisiblePartWidth = recyclerView.getWidth() - firstVisibleItemView.getLeft();
        } else {
            firstVisiblePartWidth = firstVisibleItemView.getRight();
        }
        final long intervalWidth = ((long) mEndTime - mStartTime);
        mScheduleTime = (long) (intervalWidth * 1.0f * (((children * (firstVisibleItemIndex + 1)) - firstVisiblePartWidth) + recyclerView.getWidth() / 2)) / layoutWidth + mStartTime;

        // Setting the shared time calls back into setCurrent through CurrentTimeChangedCallback,
        // and also reaches any listeners such as Channels.
        mCurrentTime.setCurrentTime(mScheduleTime);

    }

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        int mState = RecyclerView.SCROLL_STATE_IDLE;
        private float mScrollOffsetInPercents;

        @Override
        public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // When a user scroll settles, the time is recomputed once more from the final
            // position.
            if ((newState == RecyclerView.SCROLL_STATE_IDLE) && mScrollX != 0) {
                updateScheduleTime(recyclerView);
                LogTv.d(LOG_TAG, "Channels onScrollStateChanged() called, updating schedule time");
            }
            mState = newState;
        }

        @Override
        public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // No movement and no user scroll yet happens during layout. The bounds are measured
            // once, and only the offset notification is considered.
            if (dx == 0 && mScrollX == 0) {
                if (mMaxHorizontalScheduleTime == 0) {
                    final int children = recyclerView.getLayoutManager().getDecoratedMeasuredWidth(recyclerView.getChildAt(0));
                    final int width = recyclerView.getLayoutManager().getItemCount() * children;
                    // Same centre formula as updateScheduleTime. Example: 5 items 200 wide in a
                    // 400-wide list give a maximum at (800 + 200) / 1000 = 1.0 of the span and a
                    // minimum at 200 / 1000 = 0.2.
                    mMaxHorizontalScheduleTime = (long) ((1.0f * (children * (recyclerView.getLayoutManager().getItemCount() - 1) +
                            recyclerView.getWidth() / 2)) * (mEndTime - mStartTime)) / width + mStartTime;
                    mMinHorizontalScheduleTime = (long) ((recyclerView.getWidth() / 2 * 1.0f) * (mEndTime - mStartTime)) / width + mStartTime;
                    LogTv.d(LOG_TAG, "Channels scrollListener onScrolled() maxTime", SimpleDateFormat.getDateTimeInstance().format(new Date(mMaxHorizontalScheduleTime)), "minTime", SimpleDateFormat.getDateTimeInstance().format(new Date(mMinHorizontalScheduleTime)));
                }
                final float currentScrollOffsetInPercents = getScrollOffsetInPercents();
                // The binding is notified only when the offset moves by more than 1% of the span.
                if (Math.abs(currentScrollOffsetInPercents - mScrollOffsetInPercents) > 0.01f) {
                    notifyPropertyChanged(BR.scrollOffsetInPercents);
                }
                mScrollOffsetInPercents = currentScrollOffsetInPercents;
            } else if (mScrollX != 0) {
                updateScheduleTime(recyclerView);
            }
            // Accumulated after the checks, so the first moving event only marks the user scroll,
            // and the events after it update the time.
            mScrollX += dx;

        }

    };

    @Override
    public void saveInstanceState(@NonNull final Bundle outState) {
        outState.putLong("timestamp", mScheduleTime);
        outState.putBoolean("update_time", mIsCurrentTimeSelected);
    }

    @Override
    public void restoreInstanceState(@NonNull final Bundle state) {
        // A missing flag counts as true, so the schedule time resets to now rather than to the
        // saved timestamp.
        mIsCurrentTimeSelected = state.getBoolean("update_time", true);
        if (!mIsCurrentTimeSelected) {
            mScheduleTime = state.getLong("timestamp", System.currentTimeMillis());
        } else {
            mScheduleTime = System.currentTimeMillis();
        }
    }

    /**
     * An onClick listener to be used to set current time for schedule page
     */
    public final View.OnClickListener onAirClicked = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Resets the scroll sum so that the later scroll callbacks only report the offset
            // until the user scrolls again.
            mScrollX = 0;
            mCurrentTime.setNow();
        }
    };

    public void setCurrent(final long current) {
        // The upper clamp applies only once the bounds have been measured; before that the minimum
        // is 0. The bound offset is read from CurrentTime, so the clamp changes only
        // mScheduleTime, which is the base for the D-pad shift and the saved state.
        if (mMaxHorizontalScheduleTime != 0 && current > mMaxHorizontalScheduleTime) {

                mScheduleTime = mMaxHorizontalScheduleTime;

        } else if (current < mMinHorizontalScheduleTime) {

                mScheduleTime = mMinHorizontalScheduleTime;

        } else {
            mScheduleTime = current;

        }
        notifyPropertyChanged(BR.scrollOffsetInPercents);
    }

    public CurrentTime getCurrent() {
        return mCurrentTime;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    private class CurrentTimeChangedCallback extends FilteredPropertyChangedCallback<CurrentTime> {
        public CurrentTimeChangedCallback() {
            // Only currentTime property changes reach onFilteredPropertyChange.
            super(BR.currentTime);
        }

        @Override
        public void onFilteredPropertyChange(final CurrentTime item, final int propertyId) {
            setCurrent(item.getCurrentTimeLong());
        }
    }
}
