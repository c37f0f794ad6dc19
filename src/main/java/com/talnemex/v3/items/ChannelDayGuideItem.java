/*
 * Holds one guide day's event list, chosen by an offset in days. It has three states read from
 * mEvents: null means loading, an empty list means unavailable, and anything else is the loaded
 * schedule. Both setEventsList and clean change the state and notify the single listener, if one
 * is set.
 */
package com.talnemex.v3.items;

import com.talnemex.utils.EventsLoadingHelper;

import java.util.List;

public class ChannelDayGuideItem {
    private List<EventItem> mEvents;
    /**
     * Passed to EventsLoadingHelper together with the current system time to get the bounds of the
     * day.
     */
    private int mDaysOffset;
    private OnItemChangedListener mOnItemChangedListener;

    public ChannelDayGuideItem(int daysOffset) {
        mDaysOffset = daysOffset;
    }

    public int getDaysOffset() {
        return mDaysOffset;
    }

    public void setEventsList(List<EventItem> events) {
        mEvents = events;
        notifyListener();
    }

    public boolean isLoading() {
        return mEvents == null;
    }

    public boolean isUnavailable() {
        return mEvents != null && mEvents.isEmpty();
    }

    public List<EventItem> getEvents() {
        return mEvents;
    }

    public long getStartTime() {
        // The bounds are recomputed on every call from System.currentTimeMillis, not from NTP, so
        // they shift once the date changes.
        return EventsLoadingHelper.getDayStartTime(mDaysOffset, System.currentTimeMillis());
    }

    public long getEndTime() {
        return EventsLoadingHelper.getDayEndTime(mDaysOffset, System.currentTimeMillis());
    }

    public void setOnItemChangedListener(OnItemChangedListener onItemChangedListener) {
        mOnItemChangedListener = onItemChangedListener;
    }

    private void notifyListener() {
        if (mOnItemChangedListener != null) {
            mOnItemChangedListener.onItemChanged();
        }
    }

    /**
     * Returns the item to the loading state and notifies the listener.
     */
    public void clean() {
        mEvents = null;
        notifyListener();
    }

    public interface OnItemChangedListener {
        void onItemChanged();
    }
}
