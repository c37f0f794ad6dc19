/*
 * Loads watch progress for registered episode items while the updater is active, and clears it
 * when the user changes or is not authorized. On activation it listens for the local user-change
 * broadcast and drops progress if the user changed since the last check. It then requests progress
 * for items whose progress is still unknown. Results are fetched on the IO scheduler, applied on
 * the main thread and matched by item id. Only one load is kept at a time, because each new load
 * or drop unsubscribes the previous one.
 */
package com.talnemex.v3.items.updater;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.talnemex.api.TokenAuthenticator;
import com.talnemex.data.WatchProgressData;
import com.talnemex.handlers.WatchProgressManager;
import com.talnemex.utils.SuppressErrorSubscriber;
import com.talnemex.utils.TvLocalBroadcastManager;
import com.talnemex.utils.UserChangeNotifier;
import com.talnemex.v3.items.EpisodeItem;
import com.talnemex.v3.items.WithWatchProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WatchProgressUpdater extends TypedItemsUpdater<EpisodeItem> {
    private Subscription mSubscription;
    /**
     * Holds the time of the last user change already handled. It is compared with
     * UserChangeNotifier to detect a switch that happened while the updater was inactive.
     */
    private long mLastUserChange;
    private final BroadcastReceiver mUserChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            dropProgressIfUserChanged();
            loadWatchProgress();
        }
    };

    public WatchProgressUpdater() {
        addSupportedClass(EpisodeItem.class);
        // Taking the current value here means a change made before construction does not drop
        // progress.
        mLastUserChange = UserChangeNotifier.getInstance().whenUserChanged();
    }

    @Override
    protected void onActivated() {
        super.onActivated();
        TvLocalBroadcastManager.getInstance().registerReceiver(mUserChangeReceiver, new IntentFilter("on_user_changed_action"));
        dropProgressIfUserChanged();
        loadWatchProgress();
    }

    private void dropProgressIfUserChanged() {
        // Example: the stored value is 100 and the notifier reports 250, so progress is cleared
        // and 250 is stored. A later broadcast with no new change leaves the items as they are.
        if (mLastUserChange < UserChangeNotifier.getInstance().whenUserChanged()) {
            mLastUserChange = UserChangeNotifier.getInstance().whenUserChanged();
            dropAllProgress();
        }
    }

    @Override
    protected void onDeactivated() {
        super.onDeactivated();
        TvLocalBroadcastManager.getInstance().unregisterReceiver(mUserChangeReceiver);
        dropLoadSubscription();
    }

    @Override
    protected void onItemsRegistered(ArrayList<EpisodeItem> registeredItems) {
        super.onItemsRegistered(registeredItems);
        if (isActive()) {
            if (TokenAuthenticator.getInstance().isUserAuthorized()) {
                loadWatchProgress();
            } else {
                // When the user is signed out, progress is cleared for all tracked items, not only
                // the new ones.
                dropAllProgress();
            }
        }
    }

    private void dropAllProgress() {
        dropLoadSubscription();
        for (WithWatchProgress item : getItems()) {
            item.getWatchProgress().clean();
        }
    }

    private void loadWatchProgress() {
        if (TokenAuthenticator.getInstance().isUserAuthorized()) {
            // The id list is empty when every item already has known progress, and the request is
            // still made.
            if (!getItems().isEmpty()) {
                final ArrayList<String> ids = new ArrayList<>();
                for (WithWatchProgress item : getItems()) {
                    if (item.getWatchProgress().isProgressUnknown()) {
                        ids.add(item.getId());
                    }
                }

                // Cancelling the previous load keeps older results from overwriting newer ones.
                dropLoadSubscription();
                mSubscription = WatchProgressManager.get().getProgresses(ids)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SuppressErrorSubscriber<List<WatchProgressData>>() {
                            @Override
                            protected void call(List<WatchProgressData> progresses) {
                                // Unsubscribing on the first emitted list means only the first
                                // result of a load is applied.
                                dropLoadSubscription();
                                deliveryProgresses(progresses);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                dropLoadSubscription();
                            }
                        });
            }
        }
    }

    private void dropLoadSubscription() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    private void deliveryProgresses(List<WatchProgressData> progresses) {
        HashMap<String, WatchProgressData> map = new HashMap<>();
        for (WatchProgressData progress : progresses) {
            // Keyed by the resource id, which must equal an item's id for its progress to be
            // applied.
            map.put(progress.getResource().getId(), progress);
        }

        for (WithWatchProgress item : getItems()) {
            // Items absent from the result keep their unknown progress and are requested again on
            // the next load.
            if (map.containsKey(item.getId())) {
                WatchProgressData progress = map.get(item.getId());
                item.getWatchProgress().setProgress(progress);
            }
        }
    }
}
