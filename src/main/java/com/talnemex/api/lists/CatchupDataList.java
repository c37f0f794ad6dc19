/*
 * Builds a growing list of past events on one channel that can still be played back, loading them
 * in time windows. loadItems starts two separate fetches: the channel record (when only an id was
 * given) and the blackout intervals. Whichever fetch finishes last starts loadNext through
 * loadItemsIfReady, since a window needs both. Each window starts where the previous one ended and
 * is at most 12 hours long, and an empty window moves straight on to the next. addDataItems
 * filters events by catch-up availability and blackout overlap before listeners see them. A Parcel
 * keeps the items, channel, window end and id, but not the blackouts or the in-progress flags.
 */
package com.talnemex.api.lists;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.talnemex.api.Api;
import com.talnemex.api.util.OneItemResponse;
import com.talnemex.data.ChannelData;
import com.talnemex.data.epgapi.BlackoutData;
import com.talnemex.data.epgapi.EventData;
import com.talnemex.utils.EpgUtils;
import com.talnemex.utils.EventsLoadingHelper;
import com.talnemex.utils.IntervalST;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.SuppressErrorSubscriber;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;

public class CatchupDataList extends DataListBase<EventData> {

    public static final Parcelable.Creator<CatchupDataList> CREATOR = new Parcelable.Creator<CatchupDataList>() {
        public CatchupDataList createFromParcel(Parcel in) {
            return new CatchupDataList(in);
        }
        public CatchupDataList[] newArray(int size) {
            return new CatchupDataList[size];
        }
    };

    /**
     * Guards the event-window request; while it is set, loadItems does nothing at all, so the
     * channel and blackout fetches are not restarted either.
     */
    private boolean mLoadInProgress = false;
    /**
     * This flag and the next keep each fetch to one at a time; they are cleared on success and on
     * error, so a later loadItems can retry.
     */
    private boolean mLoadChannelInProgress = false;
    private boolean mLoadBlackoutInProgress = false;

    private ChannelData mChannel;

    private String mChannelId;
    private static final long PAGINATION_INTERVAL = TimeUnit.HOURS.toMillis(12);
    /**
     * End of the most recently requested window, in epoch milliseconds; 0 means no window yet, and
     * a value later than now stops loadNext.
     */
    private long mLastEndTime;

    /**
     * Null until the blackout fetch succeeds; loadItemsIfReady needs it, so after a failed fetch
     * no events load until loadItems runs again.
     */
    private IntervalST<BlackoutData> mBlackouts;

    /**
     * Reads in the order writeToParcel writes; mBlackouts is not restored, so the next loadItems
     * fetches it again.
     */
    public CatchupDataList(Parcel in) {
        in.readTypedList(mData, EventData.CREATOR);
        mChannel = readParcelableItem(in, ChannelData.CREATOR);
        mLastEndTime = in.readLong();
        mChannelId = in.readString();
    }

    public CatchupDataList(@NonNull ChannelData channel) {
        mChannelId = channel.getId();
        mChannel = channel;
    }

    /**
     * Leaves mChannel null, so the first loadItems fetches the channel before any events.
     */
    public CatchupDataList(String channelId) {
        mChannelId = channelId;
    }

    public ChannelData getChannel() {
        return mChannel;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mData);
        writeParcelableItem(mChannel, flags, dest);
        dest.writeLong(mLastEndTime);
        dest.writeString(mChannelId);
    }

    @Override
    public void loadItems() {
        // Both fetch calls do nothing once their data is present; loadItemsIfReady covers the case
        // where both are already loaded.
        if (!mLoadInProgress) {
            loadChannelIfNeeded();
            loadBlackoutIfNeeded();
            loadItemsIfReady();
        }
    }

    private void loadChannelIfNeeded() {
        if (!mLoadChannelInProgress && mChannel == null) {
            mLoadChannelInProgress = true;
            new Api().getChannel(mChannelId).subscribe(new SuppressErrorSubscriber<OneItemResponse<ChannelData>>() {
                @Override
                public void call(OneItemResponse<ChannelData> response) {
                    mLoadChannelInProgress = false;
                    mChannel = response.getData();
                    mChannelId = mChannel.getId();
                    // Whichever callback arrives second starts loading; the first finds the other
                    // result still missing and returns.
                    loadItemsIfReady();
                }

                @Override
                public void onError(Throwable e) {
                    mLoadChannelInProgress = false;
                    super.onError(e);
                }
            });
        }
    }

    private void loadBlackoutIfNeeded() {
        if (!mLoadBlackoutInProgress && mBlackouts == null) {
            mLoadBlackoutInProgress = true;
            new Api().getCatchupBlackouts(mChannelId).subscribe(new SuppressErrorSubscriber<IntervalST<BlackoutData>>() {
                @Override
                public void call(IntervalST<BlackoutData> st) {
                    mLoadBlackoutInProgress = false;
                    mBlackouts = st;
                    loadItemsIfReady();
                }

                @Override
                public void onError(Throwable e) {
                    mLoadBlackoutInProgress = false;
                    super.onError(e);
                }
            });
        }
    }

    private void loadItemsIfReady() {
        if (mBlackouts != null && mChannel != null) {
            loadNext();
        }
    }

    private void loadNext() {
        // Skips while a window is loading or once the last window already ends after now.
        if (!mLoadInProgress && mLastEndTime <= System.currentTimeMillis()) {
            mLoadInProgress = true;

            long startInterval = System.currentTimeMillis();
            // Window ends may reach at most 15 minutes past now.
            long maxTimeBorder = startInterval + TimeUnit.MINUTES.toMillis(15);
            // The first window starts one availability period before that border; later windows
            // start at mLastEndTime. Example with 24 hours of availability and now at 12:00:00:
            // border 12:15, start 12:15 the day before, end 00:15, which rounds to 00:00.
            long minChannelBorder = maxTimeBorder - mChannel.getCatchupAvailabilityPeriod(TimeUnit.MILLISECONDS);
            if (mLastEndTime > 0) {
                minChannelBorder = mLastEndTime;
            }
            long endInterval = minChannelBorder + PAGINATION_INTERVAL;
            if (endInterval >= maxTimeBorder) {
                endInterval = maxTimeBorder;
            }

            // Round to 15 minutes
            startInterval = roundTo15Minutes(minChannelBorder);
            // Only the minute field is rounded, so seconds and milliseconds carry over from the
            // raw times.
            endInterval = roundTo15Minutes(endInterval);
            final long previousEndTime = mLastEndTime;
            // Advanced before the request so the next window starts here; previousEndTime lets
            // onError rewind it.
            mLastEndTime = endInterval;

            LogTv.d(this, "load catchup chunk:", new Date(startInterval));

            EventsLoadingHelper.loadEvents(mChannel, startInterval, endInterval, false).subscribe(new EventsSubscriber() {
                @Override
                protected void onItemsLoaded(List<EventData> items) {
                    mLoadInProgress = false;

                    LogTv.d(this, "catchup items loaded count:", items.size());

                    // An empty window asks for the next one at once (mLoadInProgress is already
                    // cleared); a non-empty one waits for the next loadItems call.
                    if (items.size() == 0) {
                        loadNext();
                    } else {
                        addDataItems(items);
                    }
                }

                // Replaces the empty onError of EventsSubscriber; rewinding mLastEndTime makes the
                // next loadItems request the same window again.
                @Override
                public void onError(Throwable e) {
                    mLoadInProgress = false;
                    mLastEndTime = previousEndTime;
                }
            });
        }
    }

    /**
     * Rounds the minute down in the default time zone: 0 stays 0, 1 to 15 become 0, 16 to 30
     * become 15, 31 to 45 become 30, and 46 to 59 become 45. So 10:15 becomes 10:00, and 10:16
     * becomes 10:15.
     */
    private long roundTo15Minutes(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        int minutes = calendar.get(Calendar.MINUTE);
        int roundedMinutes;
        if (minutes == 0) {
            roundedMinutes = 0;
        } else {
            roundedMinutes = 15 * ((minutes - 1) / 15);
        }
        calendar.set(Calendar.MINUTE, roundedMinutes);
        return calendar.getTimeInMillis();
    }

    @Override
    public void addDataItems(List<EventData> data) {
        ArrayList<EventData> filteredData = new ArrayList<EventData>();
        if (data != null) {
            for (EventData eventData : data) {
                // Because && binds tighter than ||, a current event is kept even when it is not
                // catch-up or overlaps a blackout.
                if (EpgUtils.isCatchup(eventData, mChannel) && !isBlackoutRestricted(eventData) || EpgUtils.isCurrent(eventData)) {
                    eventData.setLoadedChannel(mChannel);
                    filteredData.add(eventData);
                }
            }
        }
        // Called even when nothing passed the filter or data was null, so listeners then receive
        // an empty list.
        super.addDataItems(filteredData);
    }

    /**
     * False while blackouts are unloaded or empty; otherwise it checks the event's start and end,
     * in milliseconds, against the blackout intervals.
     */
    private boolean isBlackoutRestricted(EventData eventData) {
        return mBlackouts != null && !mBlackouts.isEmpty() &&
                mBlackouts.intersects(eventData.getStartDate().getTime(), eventData.getEndDate().getTime());
    }

    @Override
    public int getTotalCount() {
        // Reports no upper bound; loading ends only when loadNext finds the windows have reached
        // the present.
        return Integer.MAX_VALUE;
    }

    /**
     * Buffers every list from onNext and hands the combined list to onItemsLoaded only in
     * onCompleted; the default onError drops failures without a callback.
     */
    protected static abstract class EventsSubscriber extends Subscriber<List<EventData>> {

        private ArrayList<EventData> mItems = new ArrayList<>();

        @Override
        public void onCompleted() {
            onItemsLoaded(mItems);
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(List<EventData> items) {
            mItems.addAll(items);
        }

        protected abstract void onItemsLoaded(List<EventData> items);
    }
}
