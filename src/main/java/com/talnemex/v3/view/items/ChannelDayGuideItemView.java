/*
 * Presents one channel's guide for a single day. Whenever the ChannelDayGuideItem reports a
 * change, the loading and unavailable flags are copied, each event is wrapped in an EventItemView
 * and the index of the current event is found. The new list and index are then applied on the UI
 * thread. getTitle labels the day relative to the present moment.
 */
package com.talnemex.v3.view.items;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;

import com.talnemex.smartphone.R;
import com.talnemex.utils.ThreadUtils;
import com.talnemex.utils.UiDateHelper;
import com.talnemex.v3.items.ChannelDayGuideItem;
import com.talnemex.v3.items.EventItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChannelDayGuideItemView extends ItemViewBase<ChannelDayGuideItem> implements ChannelDayGuideItem.OnItemChangedListener {
    private ObservableBoolean mIsLoading = new ObservableBoolean();
    private ObservableBoolean mIsUnavailable = new ObservableBoolean();
    private ObservableArrayList<EventItemView> mItems = new ObservableArrayList<>();
    private ObservableInt mCurrentEventIndex =new ObservableInt();

    public ChannelDayGuideItemView(ChannelDayGuideItem item) {
        super(item);
        item.setOnItemChangedListener(this);
        // Called once directly, so the view reflects the item's state before any change is
        // reported.
        onItemChanged();
    }

    public String getTitle(Context context) {
        long start = getItem().getStartTime();
        long end = getItem().getEndTime();
        long time = System.currentTimeMillis();
        // The day counts as today when now lies in the half-open range from start up to, but not
        // including, end.
        boolean isToday = start <= time && end > time;
        if (isToday) {
            return context.getString(R.string.today);
        } else {
            // Other days are named from the midpoint of the range. With start at midnight and end
            // 24 hours later, the midpoint is noon of that same day.
            return UiDateHelper.getDayOfWeekAndDayOfMonth(new Date((start + end)/2));
        }
    }

    public ObservableBoolean isLoading() {
        return mIsLoading;
    }

    public ObservableBoolean isUnavailable() {
        return mIsUnavailable;
    }

    public ObservableArrayList<EventItemView> getItems() {
        return mItems;
    }

    public ObservableInt getCurrentEventIndex() {
        return mCurrentEventIndex;
    }

    @Override
    public void onItemChanged() {
        mIsLoading.set(getItem().isLoading());
        mIsUnavailable.set(getItem().isUnavailable());
        // Stays 0 when no event is current or the event list is null. If several events report
        // current, the last one wins.
        int currentEventIndex = 0;
        ArrayList<EventItemView> items = new ArrayList<>();
        List<EventItem> events = getItem().getEvents();
        if (events != null) {
            for (int i = 0; i < events.size(); i++) {
                EventItem event = events.get(i);
                EventItemView eventItemView = new EventItemView(event);
                items.add(eventItemView);
                if (eventItemView.isCurrent()) {
                    currentEventIndex = i;
                }
            }
        }
        updateInUiThread(items, currentEventIndex);
    }

    /**
     * The list is cleared and refilled and the index set inside one UI-thread task, so bindings see
     * them updated together and changes made in quick succession do not add their events twice.
     */
    private void updateInUiThread(final ArrayList<EventItemView> events, final int currentEventIndex) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mItems.clear();
                mItems.addAll(events);
                mCurrentEventIndex.set(currentEventIndex);
            }
        });
    }
}
