/*
 * Keeps the on-air EPG event of registered channel items current while the updater is active. Each
 * pass notifies every item, then requests current events only for channels that lack a valid event
 * and are not marked unavailable. After a load completes, channels still without an event are
 * marked unavailable, and the next pass is posted 30 seconds later on the main looper. The
 * unavailable set is cleared at most once per ten minutes so those channels get retried.
 * Deactivating or cleaning cancels both the pending pass and any running load.
 */
package com.talnemex.v3.items.updater;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.talnemex.data.epgapi.EventData;
import com.talnemex.utils.EventsLoadingHelper;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.SuppressErrorSubscriber;
import com.talnemex.v3.items.ChannelCurrentEpgItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Subscription;

public class ChannelCurrentEpgUpdater extends TypedItemsUpdater<ChannelCurrentEpgItem> {
    private static final long UNAVAILABLE_CHANNELS_UPDATE_INTERVAL = TimeUnit.MINUTES.toMillis(10);
    private static final long EVENTS_UPDATE_INTERVAL = TimeUnit.SECONDS.toMillis(30);
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds channel ids that got no current event. Loads skip them until the ten-minute reset.
     */
    private final HashSet<String> mUnavailableChannels = new HashSet<>();
    private Subscription mLastSubscription;
    private final Runnable mUpdate = new Runnable() {
        @Override
        public void run() {
            updateEvents();
        }
    };
    /**
     * Starts at zero, so the first pass after construction clears the set.
     */
    private long mLastUnavailableChannelCheck;


    public ChannelCurrentEpgUpdater() {
        addSupportedClass(ChannelCurrentEpgItem.class);
    }

    @Override
    protected void onActivated() {
        super.onActivated();
        updateEvents();
    }

    @Override
    protected void onDeactivated() {
        super.onDeactivated();
        mHandler.removeCallbacks(mUpdate);
        dropEventsSubscription();
    }

    @Override
    protected void onItemsRegistered(ArrayList<ChannelCurrentEpgItem> registeredItems) {
        super.onItemsRegistered(registeredItems);
        updateEvents();
    }

    @Override
    protected void onItemsCleaned() {
        super.onItemsCleaned();
        mHandler.removeCallbacks(mUpdate);
        dropEventsSubscription();
    }

    private void updateEvents() {
        // Cancelling the scheduled pass and the running load first keeps calls from activation,
        // registration and the timer from running two loops at once.
        mHandler.removeCallbacks(mUpdate);
        dropEventsSubscription();
        if (isActive()) {
            cleanUnavailableChannelsIfNeeded();

            for (ChannelCurrentEpgItem item : getItems()) {
                item.notifyItemUpdate();
            }

            LogTv.d(this, "loading events");
            final Set<String> channelsToLoad = getChannelsToLoad(getItems());
            // With nothing to load there is no completion callback to reschedule, so the next pass
            // is posted here directly. Otherwise onEventsLoadComplete posts it.
            if (!channelsToLoad.isEmpty()) {
                dropEventsSubscription();
                mLastSubscription = loadEvents(channelsToLoad);
            } else {
                mHandler.postDelayed(mUpdate, EVENTS_UPDATE_INTERVAL);
            }
        }
    }

    private Subscription loadEvents(Set<String> channels) {
        return EventsLoadingHelper.loadCurrentEvents(channels).subscribe(new SuppressErrorSubscriber<List<EventData>>() {
            @Override
            protected void call(List<EventData> events) {
                deliverEvents(events);
            }

            @Override
            public void onCompleted() {
                onEventsLoadComplete();
            }
        });
    }

    @NonNull
    private HashSet<String> getChannelsToLoad(List<ChannelCurrentEpgItem> items) {
        final HashSet<String> channels = new HashSet<>();
        for (ChannelCurrentEpgItem item : items) {
            if (!item.hasValidEvent() && !mUnavailableChannels.contains(item.getId())) {
                channels.add(item.getId());
            }
        }
        return channels;
    }

    /**
     * Any item still without a valid event after a finished load is marked unavailable. This
     * includes items left out of the request because their channel was already in the set.
     */
    private void onEventsLoadComplete() {
        for (ChannelCurrentEpgItem item : getItems()) {
            if (!item.hasValidEvent()) {
                item.setUnavailable();
                mUnavailableChannels.add(item.getId());
            }
        }
        mHandler.postDelayed(mUpdate, EVENTS_UPDATE_INTERVAL);
    }

    private void cleanUnavailableChannelsIfNeeded() {
        long current = System.currentTimeMillis();
        // Example: with the last clear at 0 and now at 11 minutes, 660000 - 0 > 600000, so the set
        // empties and the check time moves to now.
        if (current - mLastUnavailableChannelCheck > UNAVAILABLE_CHANNELS_UPDATE_INTERVAL) {
            mLastUnavailableChannelCheck = current;
            mUnavailableChannels.clear();
        }
    }

    private void deliverEvents(List<EventData> events) {
        final HashMap<String, EventData> eventsMap = new HashMap<>();
        for (EventData event : events) {
            // If several events share a channel id, the last one in the list wins.
            eventsMap.put(event.getChannelId(), event);
        }

        for (ChannelCurrentEpgItem item : getItems()) {
            EventData currentEvent = eventsMap.get(item.getId());
            if (currentEvent != null) {
                // Items whose channel is missing from the response keep their current state here,
                // and onEventsLoadComplete decides about them.
                item.setEvent(currentEvent);
            }
        }
    }

    private void dropEventsSubscription() {
        if (mLastSubscription != null) {
            mLastSubscription.unsubscribe();
            mLastSubscription = null;
        }
    }
}
