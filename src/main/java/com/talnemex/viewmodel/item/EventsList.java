/*
 * Keeps one channel's programme list for a single TV day as observable bindings and tracks which
 * item covers the current time. The constructor seeds the list with a placeholder item and works
 * out the day bounds and tab title. It then refreshes from cache or network in mode 1, or fetches
 * catch-up blackouts in mode 2. Data arrives through loadEventsForTvDay (a cache miss goes to the
 * paginated API and lands in ChannelResponseSubscriber) or through updateEventPool; each path
 * marks catch-up availability against the blackouts and picks the current item again. Each
 * currentTime change on the shared CurrentTime re-selects the current item and notifies bindings.
 */
package com.talnemex.viewmodel.item;

import android.databinding.Bindable;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.talnemex.api.Api;
import com.talnemex.api.ApiPagination;
import com.talnemex.api.util.ListItemsResponse;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.data.ChannelData;
import com.talnemex.data.epgapi.BlackoutData;
import com.talnemex.data.epgapi.EventData;
import com.talnemex.smartphone.BR;
import com.talnemex.smartphone.R;
import com.talnemex.utils.CastProvider;
import com.talnemex.utils.ChannelItemEventsLoadingHelper;
import com.talnemex.utils.DateFormatHelper;
import com.talnemex.utils.EventsLoadingHelper;
import com.talnemex.utils.FilteredPropertyChangedCallback;
import com.talnemex.utils.IntervalST;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.SuppressErrorSubscriber;
import com.talnemex.utils.UiDateHelper;
import com.talnemex.viewmodel.BaseViewModel;
import com.talnemex.viewmodel.page.CurrentTime;
import com.talnemex.widgets.DailyEventsOnTabSelectedListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import retrofit.RetrofitError;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class EventsList extends BaseViewModel {

    public static final String LOG_TAG = "EventsLoadingHelper";
    private FocusableItem mEnclosingFocusableItem;

    /**
     * Implemented by the row that hosts this list; when no item was focused before a rebuild,
     * setEventPool gives focus to the first pooled item only if this reports true.
     */
    public interface FocusableItem {
        boolean getRequestFocus();
    }

    private final ChannelData mChannelData;
    private final String mStartTimeLabel;
    private final String mEndTimeLabel;
    private final long mStartTime;
    private final long mEndTime;

    /**
     * Placeholder item kept in events whenever there is no real data; setCurrent(true) marks the
     * empty-result cases and setCurrent(false) the waiting or loaded ones.
     */
    private final EventItem mEmptyEvent;
    private final CharSequence mTitle;

    @NonNull
    private final CurrentTime mCurrentTime;

    /**
     * Catch-up blackout intervals for the channel, null until loadBlackouts delivers; an item is
     * catch-up available only when its time span intersects none of them.
     */
    private IntervalST<BlackoutData> mBlackouts;

    // 0 - no loading, 1 - TV day loading, 2 - catchup loading with blackouts
    private int mEpgLoadingMode = 0;

    public EventsList(final ChannelData channelData, int dayOffset, int epgLoadingMode, @NonNull CurrentTime currentTime) {
        mChannelData = channelData;
        mCurrentTime = currentTime;
        // Registered once here; from then on each currentTime change picks the current item again
        // and notifies bindings.
        mCurrentTime.addOnPropertyChangedCallback(new OnCurrentTimeChangedCallback());

        mEpgLoadingMode = epgLoadingMode;
        // events is a field initialiser, built before this body runs; the placeholder starts as
        // the only item and as the selected one, so bindings have something to show before any
        // data.
        events.clear();
        mEmptyEvent = new AlwaysCurrentEvent(mChannelData);
        currentEvent.set(mEmptyEvent);
        events.add(mEmptyEvent);

        mStartTime = EventsLoadingHelper.getDayStartTime(dayOffset, currentTime.getCurrentTimeLong());
        mEndTime = EventsLoadingHelper.getDayEndTime(dayOffset, currentTime.getCurrentTimeLong());
        mStartTimeLabel = DateFormatHelper.formatDateString(mStartTime);
        mEndTimeLabel = DateFormatHelper.formatDateString(mEndTime);

        // The title is "today" when the current time falls inside this day, otherwise the
        // day-of-week and day-of-month of the day's midpoint, which lies inside the day rather
        // than on either bound.
        final boolean isCurrentDay = mCurrentTime.isInInterval(mStartTime, mEndTime);
        final String title = isCurrentDay
                ? ApplicationBase.getInstance().getResources().getString(R.string.today)
                : UiDateHelper.getDayOfWeekAndDayOfMonth(new Date((mStartTime + mEndTime) / 2));
        mTitle = DailyEventsOnTabSelectedListener.updateTitle(title, false);

        // Mode 1 refreshes at once, cache first and then network; mode 2 only fetches blackouts
        // here.
        if (mEpgLoadingMode == 1) {
            updateExpiredEventIfNeeded();
        }

        if (mEpgLoadingMode == 2) {
            loadBlackouts();
        }
    }

    /**
     * Requests blackouts for the channel and applies them on the main thread; errors go to
     * SuppressErrorSubscriber and leave mBlackouts unchanged.
     */
    private void loadBlackouts() {
        new Api().getCatchupBlackouts(mChannelData.getId())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SuppressErrorSubscriber<IntervalST<BlackoutData>>() {
                    @Override
                    public void call(IntervalST<BlackoutData> s) {
                        setBlackouts(s);
                    }
                });
    }

    public void setBlackouts(IntervalST<BlackoutData> blackouts) {
        mBlackouts = blackouts;
        // Loops over a snapshot of the list rather than the live observable list; the items are
        // the same objects, so their flags change in place.
        processWithBlackouts(new ArrayList<>(events));
    }

    private void processWithBlackouts(List<EventItem> events) {
        // With no blackouts or no items nothing is touched, so flags set earlier stay as they
        // were.
        if (mBlackouts != null && !mBlackouts.isEmpty() && events != null && !events.isEmpty()) {
            for (EventItem eventItem : events) {
                eventItem.setCatchupAvailable(!mBlackouts.intersects(eventItem.getStartTimeStamp(), eventItem.getEndTimeStamp()));
            }
        }
    }

    @Bindable
    public long getCurrentTime() {
        return mCurrentTime.getCurrentTimeLong();
    }

    public ChannelData getChannelData() {
        return mChannelData;
    }

    @Bindable
    public boolean isExpired() {
        // With no selected item the list counts as expired.
        boolean result = true;
        if (currentEvent.get() != null) {
            boolean currentNotAvailable = !currentEvent.get().isCurrent(mCurrentTime.getCurrentTimeLong());
            // In mode 2, being near either end of the list also counts, so
            // isNeedToUpdateExpiredEventsList reports true there too.
            boolean atBorders = mEpgLoadingMode == 2 && isAtPagerBorders();
            result = currentNotAvailable || atBorders;
            LogTv.d(LOG_TAG, "EventsList isExpired() called, currentEventOutdated ", currentNotAvailable, " atPagerBorders ", atBorders, " this ", this, " returning ", result);
        }
        return result;
    }

    /**
     * Passes the view's focus state on to the first item in the list.
     */
    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!events.isEmpty()) {
                events.get(0).setRequestFocus(hasFocus);
            }
        }
    };

    @Bindable
    public View.OnFocusChangeListener getFocusListener() {
        return mOnFocusChangeListener;
    }

    /**
     * True at index 0 of a non-empty list, or when fewer than getPagerEpgCount()+1 items remain
     * from the index on; e.g. size 10, index 7, count 3 gives 10-7=3 < 4, so true.
     */
    public boolean isAtPagerBorders() {
        boolean result = (currentEventIndex.get() == 0 && events.size() > 0)
                || (events.size() - currentEventIndex.get() < ChannelItemEventsLoadingHelper.getPagerEpgCount() + 1);

        LogTv.d(LOG_TAG, "EventsList isAtPagerBorders() called, currentEventIndex = ", currentEventIndex.get(), " events.size() = ", events.size(), " EventsLoadingHelper.getPagerEpgCount() ", ChannelItemEventsLoadingHelper.getPagerEpgCount(), "result =  ", result);
        return result;
    }

    public boolean isEventsAvailable() {
        // Relies on currentEvent being non-null whenever events is non-empty.
        return !events.isEmpty() && currentEvent.get().getEventData() != EventData.EMPTY;
    }

    /**
     * Asks the placeholder's own isCurrent at the present time, not the selected item's.
     */
    public boolean isLoaded() {
        return mEmptyEvent.isCurrent(mCurrentTime.getCurrentTimeLong());
    }

    public boolean isLoading() {
        // Loading means no items, or a selected item that carries EventData.EMPTY and does not
        // cover now.
        return events.isEmpty() || (currentEvent.get().getEventData() == EventData.EMPTY
                && !currentEvent.get().isCurrent(mCurrentTime.getCurrentTimeLong()));
    }

    public void setCurrentTimeByEvent(EventItem eventItem) {
        mCurrentTime.setCurrentByEvent(eventItem);
    }

    public void setEnclosingFocusableItem(FocusableItem item) {
        this.mEnclosingFocusableItem = item;
    }

    public void setPreviewsVisible(final boolean isVisible) {
        for (EventItem eventItem : events) {
            eventItem.setPreviewVisible(isVisible);
        }
    }

    /**
     * Resets to the placeholder alone, marked current, at index 0, and rebinds everything.
     */
    public void setEmpty() {
        events.clear();
        mEmptyEvent.setCurrent(true);
        events.add(mEmptyEvent);
        currentEventIndex.set(0);
        currentEvent.set(mEmptyEvent);
        notifyChange();
    }

    public boolean isNeedToUpdateExpiredEventsList() {
        LogTv.d(LOG_TAG, "EventsList isNeedToUpdateExpiredEventsList() called, this = ", this);

        // Refreshes the selection first so isExpired judges the present time; mode 0 never asks
        // for a reload.
        updateCurrentEvent();
        return mEpgLoadingMode != 0 && isExpired();
    }

    /**
     * When no item covers now, only currentEvent falls back to the placeholder and the index keeps
     * its old value. When the index and the shown item are unchanged, only the progress binding is
     * refreshed. Always returns true, so the caller always notifies.
     */
    private boolean updateCurrentEvent() {
        final int currentEventIndexOld = currentEventIndex.get();

        if (!containsCurrentEvent()) {
            currentEvent.set(mEmptyEvent);
        } else {
            currentEventIndex.set(calculateCurrentEventIndex());

            if (!events.isEmpty() && (currentEventIndex.get() != currentEventIndexOld
                    || currentEvent.get() != events.get(currentEventIndex.get()))) {
                currentEvent.set(events.get(currentEventIndex.get()));
            } else {
                currentEvent.get().notifyPropertyChanged(BR.progress);
            }
        }
        return true;
    }

    public void updateExpiredEventIfNeeded() {
        updateCurrentEvent();
        // isNeedToUpdateExpiredEventsList runs updateCurrentEvent again; only mode 1 reloads here.
        if (isNeedToUpdateExpiredEventsList() && mEpgLoadingMode == 1) {
            loadEventsForTvDay();
        }
    }

    public void loadEventsForTvDay() {
        // Cache lookup: a null result goes to the network, while an empty collection shows the
        // placeholder as current.
        Collection<EventData> newEvents = CastProvider.getInstance()
                .getEvents(mChannelData.getId(), mStartTime, mEndTime, true);

        if (newEvents != null) {
            events.clear();
            if (newEvents.isEmpty()) {
                LogTv.d(LOG_TAG, "EventsList loadEventsForTvDay: events empty, setting empty current event");
                mEmptyEvent.setCurrent(true);
                events.add(mEmptyEvent);
                currentEventIndex.set(0);
                currentEvent.set(mEmptyEvent);
            } else {
                // Real items replace the list with blackouts applied; the placeholder is left out
                // and marked not current.
                addEvents(EventItem.init(newEvents, mChannelData));
                mEmptyEvent.setCurrent(false);
                currentEventIndex.set(calculateCurrentEventIndex());
                currentEvent.set(events.get(currentEventIndex.get()));
            }
            notifyChange();
        } else if (mEpgLoadingMode == 2 || mEpgLoadingMode == 1) {
            // The network query takes the formatted day bounds rather than the raw timestamps.
            String startTime = mStartTimeLabel;
            String endTime = mEndTimeLabel;

            // Only when nothing is shown yet does the placeholder go in, marked not current, so
            // bindings have an item while the request runs; an existing list stays visible
            // meanwhile.
            if (events.isEmpty()) {
                mEmptyEvent.setCurrent(false);
                events.add(mEmptyEvent);
                currentEventIndex.set(0);
                currentEvent.set(mEmptyEvent);
                notifyChange();
            }
            // Starts at page 0; toList gathers every emitted page into one list and delivers it
            // once, on the main thread.
            loadEvents(0, startTime, endTime).toList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ChannelResponseSubscriber());
        }
    }

    private void addEvents(List<EventItem> events) {
        processWithBlackouts(events);
        this.events.addAll(events);
    }

    /**
     * Receives the gathered pages of one day's events and rebuilds the list from them.
     */
    private class ChannelResponseSubscriber extends Subscriber<List<ListItemsResponse<EventData>>> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            try {
                // Only an HTTP 404 from Retrofit is treated as an empty day; other Retrofit errors
                // are printed, and non-Retrofit errors are dropped, leaving the list as it was.
                if (e != null && e instanceof RetrofitError) {
                    RetrofitError error = ((RetrofitError) e);
                    if (error.getResponse() != null && error.getResponse().getStatus() == 404) {
                        events.clear();
                        LogTv.d(LOG_TAG, "ChannelResponseSubscriber onError: setting empty events");
                        mEmptyEvent.setCurrent(true);
                        events.add(mEmptyEvent);
                        currentEventIndex.set(0);
                        currentEvent.set(mEmptyEvent);
                        notifyChange();
                    } else {
                        e.printStackTrace();
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        @Override
        public void onNext(List<ListItemsResponse<EventData>> listItemsResponses) {
            mEmptyEvent.setCurrent(false);
            events.clear();
            // Pages are flattened in arrival order before wrapping, so item order follows page
            // order.
            final List<EventData> eventDatas = new ArrayList<>(0);
            for (ListItemsResponse<EventData> response : listItemsResponses) {
                eventDatas.addAll(response.getData());
            }

            addEvents(EventItem.init(eventDatas, mChannelData));

            LogTv.d(this, "Events put to cache", mChannelData.getId(), events.size(), mStartTimeLabel, mEndTimeLabel);
            // The raw data is stored in the cache under the channel id, as well as being shown.
            CastProvider.getInstance().putEvents(mChannelData.getId(), eventDatas);

            if (events.isEmpty()) {
                mEmptyEvent.setCurrent(true);
                events.add(mEmptyEvent);
                currentEventIndex.set(0);
                currentEvent.set(mEmptyEvent);
            } else {
                currentEventIndex.set(calculateCurrentEventIndex());
                currentEvent.set(events.get(currentEventIndex.get()));
            }
            notifyChange();
        }
    }

    private Observable<ListItemsResponse<EventData>> loadEvents(int pageIndex, String startTime, String endTime) {
        LogTv.d(LOG_TAG, "EventsList this = ", this, " loadEvents ", " mStartTimeLabel = ", mStartTimeLabel, " mEndTimeLabel = ", mEndTimeLabel);
        return new ApiPagination().getAllEvents(mChannelData.getId(), startTime, endTime, pageIndex);
    }

    /**
     * Index of the first item covering now, or 0 when none does; 0 cannot tell that case from a
     * current first item, so updateCurrentEvent checks containsCurrentEvent first.
     */
    private int calculateCurrentEventIndex() {
        int index = 0;
        for (EventItem event : events) {
            if (event.isCurrent(mCurrentTime.getCurrentTimeLong())) {
                return index;
            }
            index++;
        }
        return 0;
    }

    public boolean containsCurrentEvent() {
        boolean result = false;
        for (EventItem item : events) {
            if (item.isCurrent(mCurrentTime.getCurrentTimeLong())) {
                result = true;
                break;
            }
        }
        return result;
    }

    public boolean isCloseToCurrent() {
        return mCurrentTime.isCloseToCurrentNtpTime();
    }

    /**
     * Bound by the views; currentEvent normally equals the item at currentEventIndex.
     */
    public final ObservableArrayList<EventItem> events = new ObservableArrayList<>();
    public final ObservableInt currentEventIndex = new ObservableInt(0);
    public final ObservableField<EventItem> currentEvent = new ObservableField<>(null);

    /**
     * Compares ids pairwise only up to the shorter length and skips items without data, so a list
     * that merely grows or shrinks with matching leading ids counts as unchanged; returns true
     * when no id differs.
     */
    private boolean equalsEvents(List<EventData> eventDataArray) {
        boolean modified = false;
        for (int i = 0; i < eventDataArray.size() && i < events.size(); i++) {
            if (events.get(i).getEventData() != null) {
                String oldId = eventDataArray.get(i).getId();
                String newId = events.get(i).getEventData().getId();
                if (!TextUtils.equals(oldId, newId)) {
                    modified = true;
                    break;
                }
            }
        }

		/*
         * If no modification in live events - do nothing
		 */
        return !modified ? true : false;
    }

    public void updateEventPool(List<EventData> eventDataArray, int maxCount) {
        // The incoming data is cached every time, even when the shown list is left alone.
        CastProvider.getInstance().putEvents(mChannelData.getId(), eventDataArray);

        if (!equalsEvents(eventDataArray)) {
            final List<EventItem> resultEvents = EventItem.init(eventDataArray, mChannelData);
            processWithBlackouts(resultEvents);
            setEventPool(mCurrentTime.getCurrentTimeLong(), events, resultEvents, maxCount, mEmptyEvent, mEnclosingFocusableItem);
            // setEventPool always ends with the placeholder, so a pool that got nothing else
            // arrives here as one item; a lone item whose data has an empty id is treated as no
            // data.
            if (events.isEmpty() || (events.size() == 1 && events.get(0).getEventData() != null && TextUtils.isEmpty(events.get(0).getEventData().getId()))) {
                setEmpty();
            } else {
                mEmptyEvent.setCurrent(false);
                currentEventIndex.set(calculateCurrentEventIndex());
                currentEvent.set(events.get(currentEventIndex.get()));
                notifyChange();
            }
        }
    }

    /**
     * Rebuilds eventPool in place: the last item before the first current one, then the current
     * item and those after it, stopping at the first non-current item met once the pool holds
     * maxCount+1 (0 means no cap), then the placeholder. E.g. past A, B, current C, future D, E, F
     * with maxCount 2 gives B, C, D, placeholder; with no current item only the placeholder
     * remains.
     */
    public static Collection<EventItem> setEventPool(long time, Collection<EventItem> eventPool, Collection<EventItem> resultEvents, int maxCount, EventItem emptyEvent, FocusableItem focusableItem) {
        EventItem prevEvent = null;
        // Read before clear(), since clearing loses which item had focus.
        EventItem focusedEvent = getFocusedEventItem(eventPool);

        eventPool.clear();

        EventItem lastCurrent = null;
        for (EventItem eventItem : resultEvents) {
            if (eventItem.isCurrent(time)) {
                if (prevEvent != null) {
                    eventPool.add(prevEvent);
                    prevEvent = null;
                }
                eventPool.add(eventItem);
                lastCurrent = eventItem;
            } else {
                if (lastCurrent == null) {
                    prevEvent = eventItem;
                }
                if (lastCurrent != null) {
                    if (maxCount != 0 && (eventPool.size() >= maxCount + 1)) {
                        break;
                    }
                    eventPool.add(eventItem);
                }
            }
        }

        eventPool.add(emptyEvent);

        restoreFocusToEvent(eventPool, focusedEvent, focusableItem);
        return eventPool;
    }

    /**
     * Returns the first item asking for focus if it is not empty, else the item just before it;
     * null when no item asks, or when an empty first item does. E.g. X, Y, then an empty focused
     * item returns Y.
     */
    private static EventItem getFocusedEventItem(Collection<EventItem> events) {
        EventItem focusedEvent = null;

        for (EventItem event : events) {
            if (!event.getRequestFocus()) {
                focusedEvent = event;
            } else {
                if (!event.isEmpty()) {
                    focusedEvent = event;
                }
                return focusedEvent;
            }
        }
        return null;
    }

    /**
     * With nothing focused before, the first pooled item is chosen when the enclosing item wants
     * focus, so focusableItem must be non-null then; matching is by event id and only the first
     * match gets focus.
     */
    private static void restoreFocusToEvent(Collection<EventItem> events, EventItem focusedEvent, FocusableItem focusableItem) {
        for (EventItem eventItem : events) {
            if (focusedEvent == null && focusableItem.getRequestFocus()) {
                focusedEvent = eventItem;
            }
            if (focusedEvent != null && eventItem != null && TextUtils.equals(eventItem.getEventData().getId(), focusedEvent.getEventData().getId())) {
                eventItem.setRequestFocus(true);
                break;
            }
        }
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    /**
     * Reacts only to currentTime changes; updateCurrentEvent always returns true, so every such
     * change rebinds the whole list.
     */
    private class OnCurrentTimeChangedCallback extends FilteredPropertyChangedCallback<CurrentTime> {
        public OnCurrentTimeChangedCallback() {
            super(BR.currentTime);
        }

        @Override
        public void onFilteredPropertyChange(CurrentTime sender, int propertyId) {

            if (updateCurrentEvent()) {
                notifyChange();
            }
        }
    }
}
