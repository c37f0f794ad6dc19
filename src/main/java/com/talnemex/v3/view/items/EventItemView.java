/*
 * Binding wrapper for a guide event that formats its start time and picks a text color from
 * whether the event is current, past or future. It registers itself as the item's change listener
 * and responds with notifyChange, so all bound properties are re-read after any change to the
 * event.
 */
package com.talnemex.v3.view.items;

import android.content.res.Resources;
import android.support.annotation.ColorInt;
import android.text.format.DateFormat;

import com.talnemex.app.TvApplication;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.parcelables.IImage;
import com.talnemex.smartphone.R;
import com.talnemex.utils.UiDateHelper;
import com.talnemex.v3.items.EventItem;

public class EventItemView extends ItemViewBase<EventItem> implements EventItem.OnItemChangedListener {

    public EventItemView(EventItem item) {
        super(item);
        item.setOnItemChangedListener(this);
    }

    @ColorInt
    public int getEventColor() {
        Resources res = ApplicationBase.getInstance().getResources();
        // Current is checked first, then past, and anything else gets the future color, so an
        // event flagged both current and past shows as current.
        return isCurrent()
                ? res.getColor(R.color.epg_current_text)
                : isPast()
                    ? res.getColor(R.color.epg_past_text)
                    : res.getColor(R.color.epg_future_text);
    }

    public String getFullDate() {
        return UiDateHelper.getFullDateWithFullDayOfWeek(getItem().getStartTime());
    }

    public String getTime() {
        // Uses the device's time format, so a 14:30 start shows as 14:30 or 2:30 PM depending on
        // the 24-hour setting.
        return DateFormat.getTimeFormat(ApplicationBase.getInstance()).format(getItem().getStartTime());
    }

    public String getTitle() {
        return getItem().getTitle();
    }

    public boolean is24Hour() {
        return DateFormat.is24HourFormat(ApplicationBase.getInstance());
    }

    public boolean isCurrent() {
        return getItem().isCurrent();
    }

    public boolean isPast() {
        return getItem().isPast();
    }

    public boolean isFuture() {
        return getItem().isFuture();
    }

    public boolean isCatchup() {
        return getItem().isCatchup();
    }

    public int getProgress() {
        return getItem().getProgress(TvApplication.getInstance());
    }

    public IImage getPreview() {
        return getItem().getPreview();
    }

    public String getTimeAndName() {
        return getTime() + " " + getTitle();
    }

    public String getChannelName() {
        return getItem().getChannelName();
    }

    @Override
    public void onItemChanged() {
        notifyChange();
    }
}
