package com.talnemex.viewmodel.page;

import android.databinding.Bindable;
import android.databinding.Observable;

import com.talnemex.viewmodel.item.EventItem;

/**
 * Base interface for models that support current time.
 */
public interface CurrentTime extends Observable {

    @Bindable
    boolean isNow();

    @Bindable
    String getCurrentTime();

    /**
     * @param event to set current time for
     */
    void setCurrentByEvent(EventItem event);

    /**
     * @param timeStamp to set current time for
     */
    void setCurrentTime(long timeStamp);

    boolean isCloseToCurrentNtpTime();

    /**
     * Channels and ChannelsDates react only to BR.currentTime notifications, so changing the time
     * must notify that property.
     */
    long getCurrentTimeLong();

    boolean isInInterval(long start, long end);

    void setNow();
}
