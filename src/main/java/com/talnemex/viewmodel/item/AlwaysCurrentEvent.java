/*
 * A placeholder event for a channel that has no schedule data: it is built on EventData.EMPTY,
 * shows the channel name as its title, and shows either a schedule-unavailable or a loading text
 * depending on whether isCurrent() reports true.
 */
package com.talnemex.viewmodel.item;

import android.support.annotation.NonNull;

import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.data.ChannelData;
import com.talnemex.data.epgapi.EventData;
import com.talnemex.smartphone.R;

public class AlwaysCurrentEvent extends EventItem {

    private boolean mIsCurrent = false;

    public AlwaysCurrentEvent(@NonNull ChannelData channelData) {
        super(channelData, EventData.EMPTY);
    }

    @Override
    public String getName() {
        return mChannelData.getName();
    }

    @Override
    public String getTimeAndName() {
        return ApplicationBase.getInstance().getResources().getString(isCurrent() ? R.string.schedule_unavailable : R.string.loading_data);
    }

    @Override
    public String getPeriod() {
        return ApplicationBase.getInstance().getResources().getString(isCurrent() ? R.string.schedule_unavailable : R.string.loading_data);
    }

    /**
     * Ignores the timestamp, so whether this event counts as current depends only on the value
     * setCurrent last stored, which starts as false.
     */
    @Override
    public boolean isCurrent(long timeStamp) {
        return mIsCurrent;
    }

    @Override
    public int getProgress() {
        return 0;
    }

    @Override
    public void setCurrent(boolean isCurrent) {
        this.mIsCurrent = isCurrent;
    }

}
