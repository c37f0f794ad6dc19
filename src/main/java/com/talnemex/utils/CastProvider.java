/*
 * Caches programme events per channel in memory and answers range and count queries from that
 * cache, returning null when the cache cannot fully cover a request. Each channel's events sit in
 * a TreeSet ordered by start and then end time, so a lookup can walk them in time order. Writes go
 * through putEvents, which merges overlapping placeholder (unavailable) events into one span.
 * putEventsWithGaps fills holes in a loaded window with such placeholders before storing, so later
 * lookups see a continuous timeline. Reads and putEvents synchronize on the single shared
 * instance.
 */
package com.talnemex.utils;

import android.support.annotation.NonNull;

import com.talnemex.data.epgapi.EventData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public class CastProvider {

    private static CastProvider instance;

    private static final EventComparator EVENT_COMPARATOR = new EventComparator();

    //information about what channels have events
    private final ConcurrentHashMap<String, TreeSet<EventData>> mMemoryCachedEvents = new
            ConcurrentHashMap<>(0);

    /**
     * Creates the instance lazily on first call; the class-level lock keeps concurrent first
     * callers from building two caches.
     */
    public static synchronized CastProvider getInstance() {
        if (instance == null) {
            instance = new CastProvider();
        }
        return instance;
    }

    /**
     * Passes Long.MAX_VALUE as the end, so the end-time test can only match an event that runs up
     * to that time. In practice the result completes once eventsCount events are collected; with
     * eventsCount 0 this yields null.
     */
    public Collection<EventData> getEvents(@NonNull final String channelId, final long startTime, final
    int eventsCount, final boolean needPreviousCast) {
        return getCachedEvents(channelId, startTime, Long.MAX_VALUE, eventsCount, needPreviousCast);
    }

    /**
     * Get all available events for channel from startTime to endTime
     * @param channelId channel id to get events for
     * @param startTime start time of first event event as epoch time milliseconds
     * @param endTime end time of retrieved events, search to the latest event that starts before endTime
     * @param needPreviousCast whether it is necessary to return cast just before requested period
     * @return events
     */
    public Collection<EventData> getEvents(@NonNull final String channelId, final long startTime, long endTime,
                                           final boolean needPreviousCast) {
        // eventsCount 0 switches off the count limit, so the result completes only when an event
        // covers endTime - 1.
        return getCachedEvents(channelId, startTime, endTime, 0, needPreviousCast);
    }

    /**
     * Get all available events for channel
     * @param channelId channel id to get events for
     * @return events or null
     */
    public Collection<EventData> getAllEventsForChannel(String channelId) {
        // Returns the cached set itself rather than a copy, or null if nothing was ever stored for
        // the channel.
        return mMemoryCachedEvents.get(channelId);
    }

    /**
     * Walks the channel's events in start order. The first event covering startTime opens the
     * result, and every later event is appended until the end condition holds. Returns null if a
     * gap appears or the set runs out first. Example: cache 10-11, 11-12, 12-13, start 11:30, end
     * 12:30, previous wanted. 10-11 is held back, 11-12 covers 11:30 and pulls in 10-11, and 12-13
     * covers 12:29:59.999, so all three are returned.
     */
    private synchronized Collection<EventData> getCachedEvents(@NonNull final String channelId,
                                                               final long startTime,
                                                               long endTime,
                                                               final int eventsCount,
                                                               final boolean needPreviousCast) {
        final TreeSet<EventData> allEventsForChannel = mMemoryCachedEvents.get(channelId);
        // An absent channel gives null and an empty set is returned as is, so callers must handle
        // both cases.
        if (allEventsForChannel == null || allEventsForChannel.isEmpty()) {
            return allEventsForChannel;
        }

        boolean isEnoughData = false, isCoveredStartTime = false, allEventsReceived = false;
        TreeSet<EventData> subsetTreeSet = new TreeSet<>(EVENT_COMPARATOR);
        EventData eventBefore = null, cachedEventBefore = null;
        for (EventData cachedEvent : allEventsForChannel) {
            if (!isCoveredStartTime && EpgUtils.isCurrent(startTime, cachedEvent)) {
                // check if need previous-cast and save it
                if (needPreviousCast && cachedEventBefore != null && cachedEventBefore.getEndDate().getTime() <= cachedEvent.getStartDate().getTime()) {
                    // The preceding event is included only if it ends no later than the covering
                    // event starts, so an overlapping predecessor is left out.
                    subsetTreeSet.add(cachedEventBefore);
                }
                subsetTreeSet.add(cachedEvent);
                isCoveredStartTime = true;
            } else if (isCoveredStartTime) {
                subsetTreeSet.add(cachedEvent);
            } else if (needPreviousCast) {
                cachedEventBefore = cachedEvent;
            }

            // When a previous event is wanted, the data counts as sufficient only once it was
            // actually added. If no event precedes the covering one, this stays false to the end
            // and the method returns null.
            isEnoughData = !(needPreviousCast && (cachedEventBefore == null || !subsetTreeSet.contains
                    (cachedEventBefore)));

            if (isEnoughData && isCoveredStartTime) {
                //check no gaps for current time span
                if (eventBefore != null && eventBefore.getEndDate().getTime() > startTime && cachedEvent
                        .getStartDate().getTime() > eventBefore.getEndDate().getTime()) {
                    //gap found
                    LogTv.d(this, "Provider has gap in events for channel ", channelId, " eventBefore = ",
                            eventBefore, " event  ", cachedEvent);
                    return null;
                }

                // endTime - 1 makes the end exclusive, so an event starting exactly at endTime is
                // not needed. The count limit applies only when eventsCount is non-zero.
                allEventsReceived = EpgUtils.isCurrent(endTime - 1, cachedEvent) || (eventsCount != 0 && subsetTreeSet.size() >= eventsCount);
            }

            if (isCoveredStartTime && allEventsReceived && isEnoughData) {
                LogTv.d(this, "Provider has events for channel ", channelId, " requested " +
                        "start = ", new Date(startTime), " end ", new Date(endTime), " subset ", subsetTreeSet);
                // Returns a read-only view of the freshly built subset, not of the cache.
                return Collections.unmodifiableCollection(subsetTreeSet);
            }

            eventBefore = cachedEvent;
        }

        LogTv.d(this, "Provider has no events for channel ", channelId, " requested start = ",
                new Date(startTime), " end ", new Date(endTime), " events ", allEventsForChannel);
        // Reached when the cached events ran out before the start was covered or the end was
        // reached.
        return null;
    }

    /**
     * Creates the channel's sorted set on first use. All additions go through the duplicate and
     * merge rules of addNonDuplicateEvents.
     */
    public synchronized void putEvents(@NonNull final String channelId, @NonNull final Collection<EventData>
            events) {
        final TreeSet<EventData> currentData = mMemoryCachedEvents.get(channelId);
        if (currentData != null) {
            addNonDuplicateEvents(currentData, events);
        } else {
            TreeSet<EventData> tree = new TreeSet<>(EVENT_COMPARATOR);
            addNonDuplicateEvents(tree, events);
            mMemoryCachedEvents.put(channelId, tree);
        }
    }

    /**
     * Stores events loaded for the window startTime..endTime and inserts placeholder events for
     * holes. These cover time before a channel's first event, between events of the same channel,
     * and after its last event, plus the whole window for requested channels with no events. Gaps
     * are checked only against the entry added just before for the same channel in iteration
     * order. Each event and placeholder is stored one at a time through putEvent.
     */
    public void putEventsWithGaps(Set<String> channels, long startTime, long endTime, Collection<EventData> events) {
        final Set<String> channelsLeft = new HashSet<>();
        channelsLeft.addAll(channels);
        final Map<String, List<EventData>> channelsCache = new HashMap<>();
        final Iterator<EventData> iterator = events.iterator();
        while (iterator.hasNext()) {
            EventData event = iterator.next();
            List<EventData> channelCache;
            if (channelsCache.containsKey(event.getChannelId())) {
                channelCache = channelsCache.get(event.getChannelId());
                if (!channelCache.isEmpty()) {
                    EventData eventBefore = channelCache.get(channelCache.size() - 1);
                    // The last list entry may be a placeholder added earlier, and it is the one
                    // compared with the new event.
                    final boolean isHoleInEpg = eventBefore != null && eventBefore.getEndDate().getTime () < event.getStartDate().getTime ();

                    if (isHoleInEpg) {
                        EventData unavailableEvent = EventData.createUnavailable(eventBefore.getEndDate(), event.getStartDate(), eventBefore.getChannelId());
                        LogTv.d(this, "Putting unavailable because break in casts, " +
                                "channel ",eventBefore.getChannelId(), " start ", SimpleDateFormat.getTimeInstance().format(eventBefore.getEndDate()), " end ",
                                SimpleDateFormat.getTimeInstance().format(event.getStartDate()));
                        channelCache.add(unavailableEvent);
                        putEvent(unavailableEvent.getChannelId(),unavailableEvent);
                    }
                }
            } else {
                channelCache = new ArrayList<>();
                // Covers the span from the window start up to the first event seen for a channel.
                if (startTime < event.getStartDate().getTime()) {
                    EventData unavailableEvent = EventData.createUnavailable(new Date(startTime),
                            event.getStartDate(), event.getChannelId());
                    LogTv.d(this, "Putting unavailable because break in casts, channel ",event.getChannelId(),
                            " start ", SimpleDateFormat.getTimeInstance().format(new Date(startTime)),
                            " end ", SimpleDateFormat.getTimeInstance().format(event.getStartDate()));
                    channelCache.add(unavailableEvent);
                    putEvent(unavailableEvent.getChannelId(),unavailableEvent);
                }
                channelsCache.put(event.getChannelId(), channelCache);
                // Handles a channel's first event when it is also the final event of the whole
                // input. The tail pass below then builds the same span again, and the sorted set
                // treats that as a duplicate.
                if(!iterator.hasNext()
                        && event.getEndDate().getTime() < endTime) {
                    EventData unavailable = EventData.createUnavailable(new Date(event.getEndDate().getTime()),
                            new Date(endTime), event.getChannelId());
                    LogTv.d(this, "Putting unavailable because break in casts, channel ",event.getChannelId(),
                            " start ", SimpleDateFormat.getTimeInstance().format(event.getEndDate()),
                            " end ", SimpleDateFormat.getTimeInstance().format(new Date(endTime)));
                    channelCache.add(unavailable);
                    putEvent(unavailable.getChannelId(), unavailable);
                }
            }
            channelCache.add(event);
            putEvent(event.getChannelId(),event);
            channelsLeft.remove(event.getChannelId());
        }

        // Pads each channel whose last listed entry ends before the window end.
        for (Map.Entry<String, List<EventData>> channelErrorEvents : channelsCache.entrySet()) {
            List<EventData> events2 = channelErrorEvents.getValue();
            if (events2 != null && !events2.isEmpty()) {
                EventData lastEvent = events2.get(events2.size() - 1);
                if (lastEvent.getEndDate().getTime() < endTime) {
                    EventData unavailable = EventData.createUnavailable(lastEvent.getEndDate(), new Date(endTime),
                            channelErrorEvents.getKey());
                    LogTv.d(this, "Putting unavailable because break in casts, channel ",channelErrorEvents.getKey(),
                            " start ", SimpleDateFormat.getTimeInstance().format(lastEvent.getEndDate()),
                            " end ", SimpleDateFormat.getTimeInstance().format(new Date(endTime)));
                    events2.add(unavailable);
                    putEvent(unavailable.getChannelId(),unavailable);
                }
            }
        }

        // Channels that received no events at all get one placeholder spanning the whole window.
        for (String id : channelsLeft) {
            LogTv.d(this, "Putting unavailable because no events for channel ",id,
                    " start ", SimpleDateFormat.getTimeInstance().format(new Date(startTime)),
                    " end ", SimpleDateFormat.getTimeInstance().format(new Date(endTime)));
            EventData unavailableEvent = EventData.createUnavailable(new Date(startTime), new Date(endTime), id);
            putEvent(unavailableEvent.getChannelId(), unavailableEvent);
        }
    }

    /**
     * Wraps a single event in a list so it goes through the synchronized putEvents.
     */
    private void putEvent(@NonNull String channelId, @NonNull EventData event) {
        ArrayList<EventData> events = new ArrayList<>();
        events.add(event);
        putEvents(channelId, events);
    }

    /**
     * Add events to collection and eliminate all intersections
     * @param target given collection
     * @param moreEvents another collection, that will be intersected and merged with given collection
     */
    public void addNonDuplicateEvents(@NonNull Collection<EventData> target, @NonNull Collection<EventData>
            moreEvents) {
        // Adds events one by one, so each one is merged against the target as it stands after the
        // previous additions.
        for (EventData event : moreEvents) {
            addNonDuplicateEvent(target, event);
        }
    }

    /**
     * Add event to collection and eliminate all intersections
     * @param target     given collection
     * @param eventToAdd event to be added to given collection
     */
    public void addNonDuplicateEvent(Collection<EventData> target, EventData eventToAdd) {
        long startTime = 0;
        long endTime = 0;
        //consider error channels
        EventData availableEventToMerge = null;
        EventData anotherAvailableEvent = null;
        // For a TreeSet built with EVENT_COMPARATOR, contains matches on equal start and end
        // times. An event with the same span as a stored one is therefore skipped.
        if (!target.contains(eventToAdd)) {
            // Placeholder events go through the merge logic below. Other events are added
            // unchanged, even when they overlap stored events.
            if (eventToAdd.getId() == "id_unavailable") {
                for (EventData event : target) {
                    // In start order, the first overlapping placeholder that is not equal to the
                    // new one becomes the merge candidate, and the merged span takes the smaller
                    // start and the larger end.
                    if(availableEventToMerge == null) {
                        if (event.getId() == "id_unavailable" && !event.equals(eventToAdd) && isOverlapping(eventToAdd, event)) {
                            startTime = Math.min(eventToAdd.getStartDate().getTime(), event.getStartDate().getTime());
                            endTime = Math.max(eventToAdd.getEndDate().getTime(), event.getEndDate().getTime());
                            availableEventToMerge = event;
                        }
                    }
                    else {
                        // only the event right after the merge candidate is checked
                        if (event.getId() == "id_unavailable" && isOverlapping(eventToAdd, event)) {
                            //received three overlapping events
                            endTime = Math.max(endTime, event.getEndDate().getTime());
                            // At most one further placeholder, the element right after the
                            // candidate, is absorbed. Its start is not earlier than the
                            // candidate's, so only the end needs widening.
                            anotherAvailableEvent = event;
                        }
                        break;
                    }
                }
                if(availableEventToMerge != null) {
                    target.remove(availableEventToMerge);
                    if(anotherAvailableEvent != null) target.remove(anotherAvailableEvent);
                    // Replaces the candidate, and any absorbed neighbour, with a single
                    // placeholder. Example: stored 10-11 and new 10:30-12 become one 10-12
                    // placeholder.
                    target.add(EventData.createUnavailable(new Date(startTime), new Date(endTime), availableEventToMerge.getChannelId()));
                } else {
                    target.add(eventToAdd);
                }
            } else {
            //consider all other events
            target.add(eventToAdd);
            }
        }
    }

    /**
     * Both bounds are inclusive, so events that only touch, such as 10-11 and 11-12, count as
     * overlapping and adjacent placeholders merge.
     */
    private boolean isOverlapping(EventData eventToAdd, EventData event) {
        return eventToAdd.getStartDate().getTime() <= event.getEndDate().getTime() && eventToAdd.getEndDate().getTime() >= event.getStartDate().getTime();
    }

    /**
     * Orders by start and then end. Two events with the same start and end compare as equal, so a
     * TreeSet keeps only the first one.
     */
    private static final class EventComparator implements Comparator<EventData> {
        @Override
        public int compare(EventData lhs, EventData rhs) {
            long l = lhs.getStartDate().getTime();
            long r = rhs.getStartDate().getTime();
            return l != r ? Long.compare(l, r) : Long.compare(lhs.getEndDate().getTime(), rhs.getEndDate().getTime());
        }
    }

}
