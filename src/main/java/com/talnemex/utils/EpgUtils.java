package com.talnemex.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talnemex.api.Ntp;
import com.talnemex.app.TvApplication;
import com.talnemex.data.ChannelData;
import com.talnemex.data.epgapi.EventData;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class EpgUtils {


    public static boolean isCatchup(@NonNull EventData event, @NonNull ChannelData channel) {
        return isCatchup(event, channel.getCatchupAvailabilityPeriod(TimeUnit.MILLISECONDS));
    }

    /**
     * True only for an event that has ended and started within the last catchupPeriodMills of NTP
     * time. Example: with a 7-day period, an event that began 3 days ago and ended an hour ago
     * qualifies; a running one does not.
     */
    public static boolean isCatchup(@NonNull EventData event, long catchupPeriodMills) {
        long now = Ntp.getInstance(TvApplication.getInstance()).getCurrentTimeMillis();
        long startEventMills = DateFormatHelper.parseDateString(event.getStartAt()).getTime();
        long endEventMills = DateFormatHelper.parseDateString(event.getEndAt()).getTime();

        return now - catchupPeriodMills < startEventMills && endEventMills < now;
    }

    /**
     * Checks if supplied event is current by time. Uses method {@link #isCurrent(long, EventData)}
     *
     * @param event an event to check
     * @return true if supplied event is current, false in other case
     */
    public static boolean isCurrent(EventData event) {
        return isCurrent(Ntp.getInstance(TvApplication.getInstance()).getCurrentTimeMillis(), event);
    }

    /**
     * Checks if given event is current.
     *
     * @param time  time to compare with
     * @param event event to check
     * @return true if event is current, false in otehr case.
     */
    public static boolean isCurrent(final long time, final EventData event) {
        return event != null && isCurrent(time, event.getStartDate().getTime(), event.getEndDate().getTime());
    }

    /**
     * Checks if given time is between start time and end time. If equals, than false
     *
     * @param time      time to compare with
     * @param startTime start time of event
     * @param endTime   end time of event
     * @return true if start time <= time < end time
     */
    public static boolean isCurrent(final long time, final String startTime, final String endTime) {
        return (!TextUtils.isEmpty(startTime)
                && !TextUtils.isEmpty(endTime) &&
                isCurrent(time, DateFormatHelper.parseDateString(startTime).getTime(),
                        DateFormatHelper.parseDateString(endTime).getTime()));
    }

    /**
     * Checks if given time is between start time and end time. If equals, than false
     *
     * @param time      time to compare with
     * @param startTime start time of event
     * @param endTime   end time of event
     * @return true if start time <= time < end time
     */
    public static boolean isCurrent(final long time, final long startTime, final long endTime) {
        // Zero-length events are never current and the end is exclusive. Example: 10:00–11:00
        // contains 10:00 but not 11:00.
        return startTime != endTime && startTime <= time && endTime > time;
    }

    public static long getEndTime(final int dayOffset, final long time) {
        // The end of one offset is the start of the next, so consecutive ranges touch without
        // overlapping.
        return getStartTime(dayOffset + 1, time);
    }

    /**
     * @param dayOffset day offset for which the start time calculated
     * @param time      time of day
     * @return start time of day in milliseconds
     */
    public static long getStartTime(final int dayOffset, final long time) {
        // The hour of time is kept and only minutes and smaller are cleared. Example: 14:37 with
        // dayOffset 1 gives 14:00 on the next day.
        Calendar date = Calendar.getInstance();

        date.setTimeInMillis(time);

        //reset minutes, seconds and milliseconds
        date.set(Calendar.MILLISECOND, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MINUTE, 0);

        //change to requested date
        date.add(Calendar.DAY_OF_MONTH, dayOffset);

        //start of the local hour
        final long value = date.getTimeInMillis();

        return value;
    }

}
