/*
 * Loads EPG events for channels as an RxJava stream. Each entry point reduces its input to a set
 * of channel ids and calls getEventsPool, which first asks CastProvider for locally held events
 * per channel. Only the channels it returns null for are requested from the Api, either as current
 * events or for a time range rounded down to a quarter hour. The stream emits the local list
 * first, then one list per server page, following pagination offsets until a response is no longer
 * in progress. The day helpers treat 5 am as the start of a day.
 */
package com.talnemex.utils;

import android.support.annotation.NonNull;
import android.text.format.DateUtils;

import com.talnemex.api.Api;
import com.talnemex.api.util.ListItemsResponse;
import com.talnemex.data.ChannelData;
import com.talnemex.data.epgapi.EventData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class EventsLoadingHelper {
    public static final String LOG_TAG = "EventsLoadingHelper";
	/**
	 * Used by getEventsPool as the page size for server requests.
	 */
	public static final int MAX_CHANNELS_LIMIT = 50;
	/**
	 * Passed as the epgType argument by the one-argument loadCurrentEvents overloads.
	 */
	private static final int EVENTS_PER_CHANNEL_LIMIT = 1;
	/**
	 * NO_EPG and Integer.MAX_VALUE make fillValidEvents look events up by start and end time; any
	 * other code looks them up around currentTime with that type.
	 */
	public static final int NO_EPG = 0;
	public static final int CURRENT_EPG = 3;
	public static final int FORCE_LOAD_DAY_EPG = 1;
	public static final int PAGER_EPG = 2;

	public static Observable<List<EventData>> loadCurrentEvents(final List<ChannelData> channels) {
		return loadCurrentEvents(channels, EVENTS_PER_CHANNEL_LIMIT);
    }

	public static Observable<List<EventData>> loadCurrentEvents(final List<ChannelData> channels, final int epgType) {
        // The window runs from now to now + 1 ms, so isNeedToLoadOnlyCurrentEvents sees both
        // deltas near zero and the server call becomes getCurrentEvents.
        final long currentTime = System.currentTimeMillis();
        return getEventsPool(channels, currentTime, currentTime, currentTime + 1, epgType, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

	public static Observable<List<EventData>> loadCurrentEvents(final Set<String> channelsIds) {
		return loadCurrentEvents(channelsIds, EVENTS_PER_CHANNEL_LIMIT);
    }

	public static Observable<List<EventData>> loadCurrentEvents(final Set<String> channelsIds, final int epgType) {
        final long currentTime = System.currentTimeMillis();
        return getEventsPool(channelsIds, currentTime, currentTime, currentTime + 1, epgType, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

	/**
	 * Each channel the Single emits is mapped to the single-channel overload, which already
	 * applies the io and main-thread schedulers.
	 */
	public static Observable<List<EventData>> loadEvents(final Single<ChannelData> channelDataObservable, final long startTime, final long endTime, final boolean needPrevious) {
		return channelDataObservable.toObservable().flatMap(new Func1<ChannelData, Observable<List<EventData>>>() {
			@Override
			public Observable<List<EventData>> call(final ChannelData channelData) {
				return loadEvents(channelData, startTime, endTime, needPrevious);
			}
		});
	}

	public static Observable<List<EventData>> loadEvents(final ChannelData channel, final long startTime, final long endTime, final boolean needPrevious) {
		// startTime also serves as the current time, and NO_EPG forces the local lookup by time
		// range.
		return getEventsPool(Collections.singletonList(channel), startTime, startTime, endTime, NO_EPG, needPrevious)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Tests whether the window is centred within 30 s of now and spans at most one minute; the sum
	 * of deltas is twice the midpoint offset. Example: start = now - 20000 and end = now + 20000
	 * give a sum of 0 (< 60000) and a difference of 40000 (<= 60000), so true. A one-hour window
	 * gives a sum of 3600000, so false.
	 */
	private static boolean isNeedToLoadOnlyCurrentEvents(final long startTime, final long endTime) {
		final long currentTime = System.currentTimeMillis();
		final long deltaStartFromCurrentTimeLong = startTime - currentTime;
		final long deltaEndFromCurrentTimeLong = endTime - currentTime;

		final boolean result = (Math.abs(deltaStartFromCurrentTimeLong + deltaEndFromCurrentTimeLong) < 60000)
				&& (Math.abs(deltaStartFromCurrentTimeLong - deltaEndFromCurrentTimeLong) <= 60000);
		LogTv.d(LOG_TAG, "EventsLoadingHelper isNeedToLoadOnlyCurrentEvents() called, startTime = ", startTime,
				" endTime = ", endTime, " result = ", result);
		return result;
	}

	public static long getDayEndTime(final int dayCounter, final long serverCurrentTime) {
		// The end of day n is the start of day n + 1, so each day covers [start(n), start(n + 1)).
		return getDayStartTime(dayCounter + 1, serverCurrentTime);
	}

	public static long getDayStartTime(final int dayCounter, final long serverCurrentTime) {
		// Uses the default Calendar time zone. Example with dayCounter 0: 03:40 becomes 05:00 of
		// the previous day, and 14:20 becomes 05:00 of the same day.
		final Calendar calendarInstance = Calendar.getInstance();
		calendarInstance.setTimeInMillis(serverCurrentTime);
		calendarInstance.set(Calendar.MILLISECOND, 0);
		calendarInstance.set(Calendar.SECOND, 0);
		calendarInstance.set(Calendar.MINUTE, 0);
		//considers 5 am as a start of the day
		if (calendarInstance.get(Calendar.HOUR_OF_DAY) < 5) {
			calendarInstance.add(Calendar.DAY_OF_MONTH, -1);
		}
		calendarInstance.set(Calendar.HOUR_OF_DAY, 5);
		calendarInstance.add(Calendar.DAY_OF_MONTH, dayCounter);
		// Truncates the epoch millis to a whole multiple of one hour.
		return calendarInstance.getTimeInMillis() / DateUtils.HOUR_IN_MILLIS * DateUtils.HOUR_IN_MILLIS;
	}

	public static Observable<List<EventData>> getEventsPool(@NonNull final List<ChannelData> channelList,
															final long currentTime, final long startDate, final long endDate,
															final int epgType, final boolean needPrevious) {
		// A HashSet removes duplicate ids, so each channel is looked up and requested once.
		final Set<String> channelIdList = new HashSet<>();
		for (final ChannelData channelData : channelList) {
			channelIdList.add(channelData.getId());
		}
		return getEventsPool(channelIdList, currentTime, startDate, endDate, epgType, needPrevious);
	}

	@NonNull
	protected static Observable<List<EventData>> getEventsPool(@NonNull final Set<String> channelIds,
															   final long currentTime,	final long startDate,
															   final long endDate, final int epgType, final boolean needPrevious) {
		final List<EventData> localEvents = new ArrayList<>();
		// localEvents is filled as a side effect; the returned set holds the channels that need a
		// server request.
		final Set<String> invalidChannels = fillValidEvents(channelIds, localEvents, new HashSet<String>(),
				currentTime, startDate, endDate, epgType, needPrevious);
		final Observable<List<EventData>> loadMore;

		if (invalidChannels.isEmpty()) {
			LogTv.d(LOG_TAG, "EventsLoadingHelper getEventsPool(): All events found locally for ", channelIds.size(), "channels");
			// Everything was found locally, so one list is emitted and the stream completes.
			loadMore = Observable.just(localEvents);
		} else {
			LogTv.d(LOG_TAG, "EventsLoadingHelper getEventsPool():" +
					"Need to load events for channels.size - " + invalidChannels.size(), " all channels - ", channelIds.size());
			// The local list, which may be empty, is emitted first, then server pages starting at
			// page 0. The server request uses only startDate and endDate, not epgType or
			// currentTime.
			loadMore = Observable.just(localEvents).concatWith(loadEvents(invalidChannels, startDate, endDate, 0, MAX_CHANNELS_LIMIT));
		}

		return loadMore;
	}

	public static Observable<List<EventData>> loadEvents(@NonNull final Set<String> channelIds, final long startTime, final long endTime, final int pageNumber, final int pageSize) {
		final Observable<ListItemsResponse<EventData>> response;
		if (isNeedToLoadOnlyCurrentEvents(startTime, endTime)) {
			LogTv.d(LOG_TAG, "EventsLoadingHelper loadEvents(): loading CURRENT events, startTime = ", formatDate(startTime), " endTime = ", formatDate(endTime));
			// A new Api instance is created for every page request.
			response = new Api().getCurrentEvents(channelIds, pageNumber, pageSize);
		} else {
			LogTv.d(LOG_TAG, "EventsLoadingHelper loadEvents(): loading events for time, startTime = ", formatDate(startTime), " endTime = ", formatDate(endTime));
			response = new Api().getEvents(channelIds, DateFormatHelper.formatDateString(modifyTime(startTime)),
					DateFormatHelper.formatDateString(modifyTime(endTime)), pageNumber, pageSize);
		}
		// concatMap subscribes to each follow-up request only after the previous page has been
		// emitted, so pages arrive in server order.
		return response
				.concatMap(new Func1<ListItemsResponse<EventData>, Observable<? extends List<EventData>>>() {
					@Override
					public Observable<? extends List<EventData>> call(final ListItemsResponse<EventData> eventDataGroupedItemsResponse) {
						final Observable<List<EventData>> loadMore;
						if (eventDataGroupedItemsResponse.getMeta().getPagination().inProgress()) {
							LogTv.d(LOG_TAG, "EventsLoadingHelper observable isNeedToLoadMore() returned true, size = ", eventDataGroupedItemsResponse.getData().size());
							//need to try to load next page
							loadMore = Observable.just(eventDataGroupedItemsResponse.getData()).concatWith(
									EventsLoadingHelper.loadEvents(channelIds, startTime, endTime, eventDataGroupedItemsResponse.getPaginationLoadingOffset(), pageSize)
							);
						} else {
							LogTv.d(LOG_TAG, "EventsLoadingHelper observable isNeedToLoadMore() returned false, response size = ", eventDataGroupedItemsResponse.getData().size());
							//returns last page
							loadMore = Observable.just(eventDataGroupedItemsResponse.getData());
						}
						return loadMore;
					}
				});
	}

	/**
	 * Because an hour is a whole number of quarter hours, this equals removing serverTime % 15
	 * min. Example: 10:37:12.5 leaves 37:12.5 after the hour, 7:12.5 after the quarter, giving
	 * 10:30:00.
	 */
	private static long modifyTime(long serverTime) {
		//rounds the time down to a quarter of an hour
		return serverTime - serverTime % DateUtils.HOUR_IN_MILLIS % (DateUtils.HOUR_IN_MILLIS / 4);
	}

	/**
	 * Returns the same set it was given, after adding every id for which CastProvider returned
	 * null. A non-null but empty collection counts as found, so no request is made for that
	 * channel.
	 */
	private static Set<String> fillValidEvents(final Set<String> channelIds, final List<EventData> localEvents, final Set<String> invalidChannels,
											   final long currentTime, final long startDate, final long endDate, final int epgType, final boolean needPrevious) {
		for (final String channelId : channelIds) {
			final Collection<EventData> events;
			if (epgType != NO_EPG && epgType != Integer.MAX_VALUE) {
				events = CastProvider.getInstance().getEvents(channelId, currentTime, epgType, needPrevious);
			} else {
				events = CastProvider.getInstance().getEvents(channelId, startDate, endDate, needPrevious);
			}
			if (events != null) {
				localEvents.addAll(events);
				continue;
			}
			invalidChannels.add(channelId);
		}
		return invalidChannels;
	}

	public static String formatDate(final long serverTimestamp) {
		// Used only in the log messages above.
		return DateFormatHelper.formatDateString(new Date(serverTimestamp));
	}
}
