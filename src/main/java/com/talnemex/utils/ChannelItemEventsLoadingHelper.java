/*
 * Starts asynchronous event loads for lists of channel view items and writes the results back to
 * those items. Loads for the paged schedule view first widen the requested time into a window
 * based on the channels' current events and the number of pages shown. Both paths collect results
 * in EventSubscriber, which groups events by channel id and applies them to the matching items
 * only when the stream completes.
 */
package com.talnemex.utils;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.data.ChannelData;
import com.talnemex.data.epgapi.EventData;
import com.talnemex.smartphone.R;
import com.talnemex.viewmodel.item.ChannelItem;
import com.talnemex.viewmodel.item.ContentItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChannelItemEventsLoadingHelper {

    /**
     * 14400000 ms is four hours. It is scaled by half the pager page count to widen the load
     * window on each side.
     */
    private static final long PAGER_START_OFFSET = -14400000L;
    private static final long PAGER_END_OFFSET = 14400000L;

    @Nullable
    public static Subscription loadCurrentEvents(final List<? extends ContentItem> data) {
        return loadCurrentEvents(data, 1);
    }

    @Nullable
    public static Subscription loadEventsForPager(List<ChannelItem> channelList, List<ChannelData> channelDatas, long requestedStartTime, long animationDelta) {
        long[] optimalStartAndEndTimeBorders = calculateOptimalPagerLoadingTimeBorders(channelList, requestedStartTime, animationDelta);
        LogTv.d("EventsLoadingHelper", "EventsLoadingHelper loadEventsForPager() for ", EventsLoadingHelper.formatDate(requestedStartTime), "with delta", animationDelta, " startTime = ", EventsLoadingHelper.formatDate(optimalStartAndEndTimeBorders[0]), " endTime = ", EventsLoadingHelper.formatDate(optimalStartAndEndTimeBorders[1]));
        return loadEvents(channelList, channelDatas, requestedStartTime, optimalStartAndEndTimeBorders[0], optimalStartAndEndTimeBorders[1], getPagerEpgCount(), true);
    }

    /**
     * Starts from the requested time and widens it to cover every channel event that is current at
     * that time. It then pushes both edges outward by four hours times the page count over two.
     * Example: 5 pages gives 4 h x 5 / 2 = 10 h on each side. The product is taken before the
     * division, so an odd count is not truncated early.
     */
    private static long[] calculateOptimalPagerLoadingTimeBorders(List<ChannelItem> channelList, long requestedStartTime, long animationDelta) {
        long optimalStartTime = requestedStartTime;
        long optimalEndTime = requestedStartTime;
        boolean allEventsAreCurrent = true;
        for (ChannelItem item : channelList) {
            // A channel with no events only marks the set as not all current. It does not change
            // the borders.
            if(!item.getEventsList().isEventsAvailable()) {
                allEventsAreCurrent = false;
                continue;
            }
            final boolean isEventAvailable = item.getCurrentEvent().get().isCurrent(requestedStartTime);
            allEventsAreCurrent = allEventsAreCurrent & isEventAvailable;
            if(isEventAvailable) {
                optimalStartTime = Math.min(optimalStartTime, item.getEventsList().currentEvent.get().getStartTimeStamp());
                optimalEndTime = Math.max(optimalEndTime, item.getEventsList().currentEvent.get().getEndTimeStamp());
            }
        }
        optimalStartTime = optimalStartTime + PAGER_START_OFFSET * ChannelItemEventsLoadingHelper.getPagerEpgCount() / 2;
        optimalEndTime = optimalEndTime + PAGER_END_OFFSET * ChannelItemEventsLoadingHelper.getPagerEpgCount() / 2;
        LogTv.d("EventsLoadingHelper", "EventsLoadingHelper calculateOptimalPagerLoadingTimeBorders(): set start time =", EventsLoadingHelper.formatDate(optimalStartTime), ", and end time = ", EventsLoadingHelper.formatDate(optimalEndTime));
        // When every channel's event is current and the pager moved more than one minute, only one
        // side is kept. A backward move ends the window at the requested time, and a forward move
        // starts it there.
        if (allEventsAreCurrent && Math.abs(animationDelta)> 60000L) {
            //fix situation last events where changed on another
            if(animationDelta < 0) {
                optimalEndTime = requestedStartTime;
                LogTv.d("EventsLoadingHelper", "EventsLoadingHelper calculateOptimalPagerLoadingTimeBorders(): Changed end time to ", EventsLoadingHelper.formatDate(optimalEndTime));
            }
            else {
                optimalStartTime = requestedStartTime;
                LogTv.d("EventsLoadingHelper", "EventsLoadingHelper calculateOptimalPagerLoadingTimeBorders(): Changed start time to ", EventsLoadingHelper.formatDate(optimalStartTime));
            }
        }

        return new long[]{optimalStartTime, optimalEndTime};
    }

    @Nullable
    private static Subscription loadEvents(final List<ChannelItem> data, List<ChannelData> channelDatas, long requestedStartTime, long startTime, long endTime, int limit, boolean updateEvents) {
        LogTv.d("EventsLoadingHelper", "EventLoadingHelper loadEvents() - make request for time, ", EventsLoadingHelper.formatDate(requestedStartTime), " creating subscriber ", EventsLoadingHelper.formatDate(requestedStartTime));
        return !data.isEmpty() ? EventsLoadingHelper.getEventsPool(channelDatas, requestedStartTime, startTime, endTime, limit, updateEvents)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EventSubscriber(data, limit)) : null;
    }

    @Nullable
    private static Subscription loadCurrentEvents(final List<? extends ContentItem> data, int eventsLimit) {
        final List<ChannelItem> channels = new ArrayList<>();
        final List<ChannelData> channelDatas = new ArrayList<>();
        for (final ContentItem item : data) {
            if (ChannelItem.class.equals(item.getClass())) {
                final ChannelItem channelItem = (ChannelItem) item;
                channels.add(channelItem);
                channelDatas.add(channelItem.getItem());
            }
        }

        return loadCurrentEvents(channels, channelDatas, eventsLimit);
    }

    @Nullable
    private static Subscription loadCurrentEvents(final List<ChannelItem> data, List<ChannelData> channelDatas, int eventsLimit) {
        return !data.isEmpty() ? EventsLoadingHelper.loadCurrentEvents(channelDatas, eventsLimit)
                .subscribe(new EventSubscriber(data, eventsLimit)) : null;
    }

    /**
     * Collects events across any number of onNext calls and touches the view items only in
     * onCompleted.
     */
    private final static class EventSubscriber extends Subscriber<List<EventData>> {

        private final HashMap<String, ChannelItem> mChannels = new HashMap<>();
        private final int mPerChannelLimit;
        /**
         * Channel id to the events received so far for it. It stays empty until onNext delivers
         * matching events.
         */
        private final HashMap<String, List<EventData>> mChannelsWithEpg;

        /**
         * Indexes the items by id. If two items share an id, the later one wins.
         */
        private EventSubscriber(List<ChannelItem> data, int perChannelLimit) {
            StringBuilder ids = new StringBuilder();
            for (final ChannelItem item : data) {
                ids.append(item.getChannelName()).append(" ");
                mChannels.put(item.getId(), item);
            }
            LogTv.d(this, "EventsLoadingHelper this = ", this, " EventSubscriber() create for channels ",ids.toString());
            mChannelsWithEpg = new HashMap<>();
            this.mPerChannelLimit = perChannelLimit;
        }

        @Override
        public void onCompleted() {
            LogTv.d(this, "EventsLoadingHelper this = ", this, " EventSubscriber onCompleted() called");
            // Channels that received events get them applied, limited by mPerChannelLimit, and
            // have their pager shown.
            for (final String id : mChannelsWithEpg.keySet()) {
                ChannelItem channelItem = mChannels.get(id);
                if(channelItem != null) {
                    final List<EventData> withEpgList = mChannelsWithEpg.get(id);
                    channelItem.updateEventsByData(withEpgList, mPerChannelLimit);
                    channelItem.setViewPagerVisible(true);
                    channelItem.notifyChange();
                }
            }

            // Every other channel is cleared and its pager hidden, so one completed load decides
            // visibility for all the tracked items.
            for (final ChannelItem item : mChannels.values()) {
                if (!mChannelsWithEpg.containsKey(item.getId())) {
                    item.getEventsList().setEmpty();
                    item.setViewPagerVisible(false);
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            // Errors are only logged, so items keep whatever state they had before the load.
            LogTv.d(this, "EventsLoadingHelper EventSubscriber: onError ", e);
        }

        @Override
        public void onNext(List<EventData> events) {
            LogTv.d(this, "EventsLoadingHelper onNext: received events: ", events.size());
            for (EventData event : events) {
                final String channelId = event.getChannelId();
                // Events with an empty channel id, or for channels this subscriber does not track,
                // are dropped.
                if (!TextUtils.isEmpty(channelId) && mChannels.get(channelId) != null) {
                    List<EventData> channelEvents = mChannelsWithEpg.get(channelId);
                    if (channelEvents == null) {
                        channelEvents = new ArrayList<>(events.size());
                        channelEvents.add(event);
                        mChannelsWithEpg.put(channelId, channelEvents);
                    } else {
                        channelEvents.add(event);
                    }

                }
            }
        }
    }

    /**
     * Useful method for getting a number of events which are needed
     * to render a full channel view pager
     * @return number of needed events
     */
    public static int getPagerEpgCount() {
        // Pages needed to fill the view, plus two. Example: a page width of 30 gives 100 / 30 + 2
        // = 5.33, which is cut to 5.
        return (int) (100.f / ApplicationBase.getInstance().getResources().getInteger(R.integer.epg_page_width) +2);
    }
}
