/*
 * Extends a channel item with the event currently on air, plus a text state for when no event is
 * known. The text reads loading until setUnavailable is called, then schedule unavailable until
 * setEvent receives a non-null event. Both setEvent and setUnavailable notify every registered
 * listener so views can redraw. Progress through the event is computed from the NTP-corrected
 * clock.
 */
package com.talnemex.v3.items;

import android.support.annotation.NonNull;

import com.talnemex.api.Ntp;
import com.talnemex.app.TvApplication;
import com.talnemex.data.ChannelData;
import com.talnemex.data.epgapi.EventData;
import com.talnemex.lib.R;
import com.talnemex.utils.EpgUtils;

import java.util.ArrayList;

public class ChannelCurrentEpgItem extends ChannelItem implements UpdatableItem {
    private ArrayList<OnItemUpdatedListener> mItemUpdateListeners = new ArrayList<>(1);
    private EventData mEvent;
    /**
     * Set by setUnavailable and cleared only when setEvent gets a non-null event; setEvent(null)
     * leaves it unchanged.
     */
    private boolean mUnavailable;

    public ChannelCurrentEpgItem(@NonNull ChannelData data) {
        super(data);
    }

    /**
     * Returns 0 when there is no valid event, the event has zero length, or now is outside [start,
     * end). Otherwise the percentage is kept within 1..99. For example, start 10:00, end 11:00 and
     * now 10:30 give 30*100/60 = 50. Ten seconds after the start the result rounds to 0 and is
     * raised to 1, so a running event always shows some progress.
     */
    public int calculateProgress() {
        int progress = 0;
        if (hasValidEvent()) {
            final long startTime = mEvent.getStartDate().getTime();
            final long endTime = mEvent.getEndDate().getTime();
            if (startTime != endTime) {
                final long now = Ntp.getInstance(TvApplication.getInstance()).getCurrentTimeMillis();
                if (now >= startTime && now < endTime) {
                    // Multiplying before dividing keeps integer division from truncating
                    // everything to 0, and the long arithmetic cannot overflow for realistic
                    // times.
                    progress = (int) (((now - startTime) * 100) / (endTime - startTime));

                    if (progress == 0) {
                        progress = 1;
                    }

                    if (progress == 100) {
                        progress = 99;
                    }
                }
            }
        }

        return progress;
    }

    public final String getEventNameWithTime() {
        // Prefixes the event's start-time label; without a valid event it falls back to the
        // loading or unavailable text.
        return hasValidEvent() ? mEvent.getStartTimeLabel() + " " + mEvent.getName() : getNoEventString();
    }

    public final String getEventName() {
        return hasValidEvent() ? mEvent.getName() : null;
    }

    private String getNoEventString() {
        return mUnavailable ? TvApplication.getInstance().getString(R.string.schedule_unavailable) : TvApplication.getInstance().getString(R.string.loading_data);
    }

    public final void setEvent(EventData event) {
        mEvent = event;
        if (mEvent != null) {
            mUnavailable = false;
        }
        notifyItemUpdate();
    }

    public final long getEventStartTime() {
        // Reads the stored event even when it is no longer current, unlike the name getters, which
        // check hasValidEvent.
        return mEvent == null? 0 : mEvent.getStartDate().getTime();
    }

    public final long getEventEndTime() {
        return mEvent == null? 0 : mEvent.getEndDate().getTime();
    }

    public final boolean hasValidEvent() {
        // A stored event that EpgUtils.isCurrent rejects counts as invalid, so the getters fall
        // back to the no-event text.
        return mEvent != null && EpgUtils.isCurrent(mEvent);
    }

    public final void setUnavailable() {
        mUnavailable = true;
        notifyItemUpdate();
    }

    public final void notifyItemUpdate() {
        // Listeners run in registration order, and a listener registered twice is called twice.
        for (OnItemUpdatedListener listener : mItemUpdateListeners) {
            listener.onItemUpdated();
        }
    }

    @Override
    public final void registerOnItemUpdatedListener(final OnItemUpdatedListener listener) {
        mItemUpdateListeners.add(listener);
    }

    @Override
    public final void unregisterOnItemUpdatedListener(final OnItemUpdatedListener listener) {
        mItemUpdateListeners.remove(listener);
    }
}
