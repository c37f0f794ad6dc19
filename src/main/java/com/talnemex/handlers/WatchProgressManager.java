/*
 * Keeps an in-memory map from resource id to watch progress and answers lookups from it, asking
 * the server for ids it lacks. Foreground and background callbacks start and stop a periodic full
 * reload that fills the map and marks it initialized. Every load path writes into the same map
 * through addItems. A local broadcast for a user change or a finished watch empties the map and
 * clears the initialized flag. Lookups made while the user is not authorized return null or an
 * empty list and never touch the map.
 */
package com.talnemex.handlers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.talnemex.api.ApiUser;
import com.talnemex.api.TokenAuthenticator;
import com.talnemex.api.util.AllItemsLoader;
import com.talnemex.api.util.ListItemsResponse;
import com.talnemex.data.WatchProgressData;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.RxUtils;
import com.talnemex.utils.SuppressErrorSubscriber;
import com.talnemex.utils.TvLocalBroadcastManager;
import com.talnemex.utils.lifecycle.ForegroundBackgroundSwitchHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Caches watch progress per resource id. While the app is in the foreground, the cache is refilled
 * from the server every WATCH_PROGRESS_LIFETIME_MIN minutes. It is cleared when the user changes
 * and when the player saves a progress.
 */
public class WatchProgressManager implements ForegroundBackgroundSwitchHandler.Callback {
    /**
     * Minutes between full reloads. The interval's first tick fires at once, so a reload starts as
     * soon as the app comes to the foreground.
     */
    private static final long WATCH_PROGRESS_LIFETIME_MIN = 10;
    /**
     * Page size for the full reload, and also the largest number of ids sent in one per-id
     * request; splitChunks cuts id sets to this size.
     */
    private static final int ITEMS_TO_LOAD = 50;

    /**
     * Subscription of the periodic reload. Non-null means the updater is running and the receiver
     * is registered, which onForeground checks so it does not set them up twice.
     */
    private Subscription mUpdater;

    /**
     * Written from the Rx callbacks of both the full reload and the per-id loads while callers
     * read it, keyed by the resource id of each progress.
     */
    private final ConcurrentHashMap<String, WatchProgressData> mProgresses = new ConcurrentHashMap<>();

    private static WatchProgressManager sInstance;
    private final ApiUser mApi = new ApiUser();

    /**
     * Set by any response of the full reload. While true, getProgress treats a cache miss as "no
     * progress" and makes no request.
     */
    private boolean mIsInitialized = false;

    /**
     * Lazily creates the shared instance on first call.
     */
    public static WatchProgressManager get() {
        if (sInstance == null) {
            sInstance = new WatchProgressManager();
        }

        return sInstance;
    }

    /**
     * Returns the cached progress, or null when the user is not authorized. A miss triggers a
     * single-id request only before the first full reload has delivered; after that a miss yields
     * null directly.
     */
    public Single<WatchProgressData> getProgress(String itemId) {
        if (!TokenAuthenticator.getInstance().isUserAuthorized()) {
            return Single.just(null);
        } else {
            final WatchProgressData data = mProgresses.get(itemId);
            if (data == null && !mIsInitialized) {
                return loadProgress(itemId);
            } else {
                return Single.just(data);
            }
        }
    }

    /**
     * Return list of progresses corresponding to given ids. This list will only contain items that have a progress.
     * It means that method can return any count of items (from 0 to list.size())
     *
     * @param ids list of ids which progresses to get
     * @return non-null list containing non-null items.
     */
    public Single<List<WatchProgressData>> getProgresses(final List<String> ids) {
        if (!TokenAuthenticator.getInstance().isUserAuthorized()) {
            // The raw Single cast lets the untyped emptyList() stand for the declared element
            // type.
            return ((Single<List<WatchProgressData>>) (Single) Single.just(Collections.emptyList()));
        } else {
            // Splits the ids into cached hits and misses so only misses are requested; being a
            // set, notExist requests a duplicated input id once.
            final Set<String> notExist = new HashSet<>();
            final Set<WatchProgressData> exist = new HashSet<>();
            WatchProgressData data;
            for (String id : ids) {
                data = mProgresses.get(id);
                if (data == null) {
                    notExist.add(id);
                } else {
                    exist.add(data);
                }
            }

            // Unlike getProgress, misses are requested even after the full reload has arrived.
            // Example: ids [a, b, c] with only b cached sends a request for {a, c} and merges
            // whatever comes back with b. Result order follows the hash set, not the input.
            return notExist.isEmpty() ? Single.just(new ArrayList<>(exist)) : loadProgresses(notExist)
                    .map(new Func1<List<WatchProgressData>, List<WatchProgressData>>() {
                        @Override
                        public List<WatchProgressData> call(final List<WatchProgressData> list) {
                            exist.addAll(list);
                            return new ArrayList<>(exist);
                        }
                    });
        }
    }

    @Override
    public void onBackground() {
        LogTv.d(this, "onBackground");
        // Stops the periodic reload and stores what RxUtils.unsubscribe returns, since
        // onForeground restarts the updater only when the field is null. Unregistering the
        // receiver means no cache clears happen while in background.
        mUpdater = RxUtils.unsubscribe(mUpdater);
        TvLocalBroadcastManager.getInstance().unregisterReceiver(mUserChangeReceiver);
    }

    @Override
    public void onForeground(Activity foreground) {
        // Repeated foreground callbacks are ignored; the updater and the receiver are set up
        // together only when no updater is running.
        if (mUpdater == null) {
            mUpdater = startProgressUpdater();
            // A user change and a finished watch both clear the cache through the same receiver.
            final IntentFilter filter = new IntentFilter("on_user_changed_action");
            filter.addAction("on_watch_complete");
            TvLocalBroadcastManager.getInstance().registerReceiver(mUserChangeReceiver, filter);
        }
    }

    private Subscription startProgressUpdater() {
        LogTv.d(this, "start progress updater");
        // interval(0, …) emits at once and then every WATCH_PROGRESS_LIFETIME_MIN minutes, and
        // flatMap starts one full reload per tick.
        return Observable.interval(0, WATCH_PROGRESS_LIFETIME_MIN, TimeUnit.MINUTES)
                .flatMap(new Func1<Long, Observable<ListItemsResponse<WatchProgressData>>>() {
                    @Override
                    public Observable<ListItemsResponse<WatchProgressData>> call(Long aLong) {
                        // A failed reload becomes an empty stream, so the error does not end the
                        // interval and the next tick tries again.
                        return loadAllProgresses()
                                .onErrorResumeNext(Observable.<ListItemsResponse<WatchProgressData>>empty());
                    }
                })
                .subscribe(new SuppressErrorSubscriber<ListItemsResponse<WatchProgressData>>() {
                    @Override
                    public void call(final ListItemsResponse<WatchProgressData> list) {
                        // Each emitted response marks the cache initialized, which is what stops
                        // getProgress from asking the server on a miss.
                        mIsInitialized = true;
                        LogTv.d(sInstance, "items loaded - ", list.getData().size());
                        // Items are only added, never removed here, so entries persist until the
                        // broadcast receiver clears the map.
                        addItems(list.getData());
                    }
                });
    }

    private Observable<ListItemsResponse<WatchProgressData>> loadAllProgresses() {
        if (!TokenAuthenticator.getInstance().isUserAuthorized()) {
            // An unauthorized user gets one empty response, which still sets mIsInitialized in the
            // updater.
            return Observable.just(new ListItemsResponse<>(Collections.<WatchProgressData>emptyList()));
        } else {
            return new AllItemsLoader<WatchProgressData>() {
                @Override
                public Observable<ListItemsResponse<WatchProgressData>> createLoad(int offset, int count) {
                    // Maps each offset/count pair the loader asks for onto the started-progresses
                    // request.
                    return mApi.getAllStartedProgresses(offset, count);
                }
            }.getAll(ITEMS_TO_LOAD);
        }
    }

    /**
     * Single-id form of loadProgresses; an empty result, including one caused by a failed request,
     * gives null.
     */
    private Single<WatchProgressData> loadProgress(String resourceId) {
        return loadProgresses(Collections.singleton(resourceId))
                .map(new Func1<List<WatchProgressData>, WatchProgressData>() {
                    @Override
                    public WatchProgressData call(final List<WatchProgressData> res) {
                        return !res.isEmpty() ? res.get(0) : null;
                    }
                });
    }

    /**
     * Splits the ids into chunks of at most ITEMS_TO_LOAD, requests the chunks through flatMap and
     * collects every returned progress into one list. An empty set gives an empty list, and so
     * does any error.
     */
    private Single<List<WatchProgressData>> loadProgresses(final Set<String> ids) {
        return Observable.from(splitChunks(ids))
                .flatMap(new Func1<List<String>, Observable<WatchProgressData>>() {
                    @Override
                    public Observable<WatchProgressData> call(final List<String> strings) {
                        return loadProgressesChunk(strings);
                    }
                })
                .toList()
                .toSingle()
                .onErrorReturn(new Func1<Throwable, List<WatchProgressData>>() {
                    @Override
                    public List<WatchProgressData> call(final Throwable throwable) {
                        return Collections.emptyList();
                    }
                })
                .doOnSuccess(new Action1<List<WatchProgressData>>() {
                    @Override
                    public void call(final List<WatchProgressData> list) {
                        // Chunk results were already cached in loadProgressesChunk; adding them
                        // again only rewrites the same keys.
                        addItems(list);
                    }
                });
    }

    private Observable<WatchProgressData> loadProgressesChunk(final List<String> ids) {
        // Each chunk asks for at most ITEMS_TO_LOAD results from offset 0, matching the largest
        // chunk size.
        return mApi.getWatchProgress(ids, 0, ITEMS_TO_LOAD)
                .map(new Func1<ListItemsResponse<WatchProgressData>, List<WatchProgressData>>() {
                    @Override
                    public List<WatchProgressData> call(final ListItemsResponse<WatchProgressData> response) {
                        final List<WatchProgressData> result = response.getData();
                        // Caches each chunk as soon as it arrives, before the combined list is
                        // built.
                        addItems(result);
                        return result;
                    }
                })
                .onErrorReturn(new Func1<Throwable, List<WatchProgressData>>() {
                    @Override
                    public List<WatchProgressData> call(final Throwable throwable) {
                        // A failed chunk contributes no items instead of failing the other chunks.
                        return Collections.emptyList();
                    }
                })
                .flatMap(new Func1<List<WatchProgressData>, Observable<WatchProgressData>>() {
                    @Override
                    public Observable<WatchProgressData> call(List<WatchProgressData> response) {
                        // Flattens the chunk's list so flatMap in loadProgresses can merge items
                        // from all chunks.
                        return Observable.from(response);
                    }
                });
    }

    /**
     * Splits set of strings on several lists of fixed-length.
     *
     * @param ids set of strings to be splitted
     * @return list of lists. Each list holds at most ITEMS_TO_LOAD items.
     */
    private List<List<String>> splitChunks(final Set<String> ids) {
        if (ids.isEmpty()) {
            return Collections.emptyList();
        } else {
            final List<String> items = new ArrayList<>(ids);
            // Ceiling division: 120 ids with chunk size 50 gives (120 + 49) / 50 = 3 chunks, of
            // 50, 50 and 20.
            final int count = (items.size() + ITEMS_TO_LOAD - 1) / ITEMS_TO_LOAD;
            final List<List<String>> result = new ArrayList<>(count);

            for (int i = 0; i < count; ++i) {
                // Chunks are subList views of the local copy, with the last chunk's end clamped to
                // items.size().
                result.add(items.subList(i * ITEMS_TO_LOAD, Math.min((i + 1) * ITEMS_TO_LOAD, items.size())));
            }

            return result;
        }
    }

    private void addItems(final List<WatchProgressData> items) {
        if (items != null) {
            for (WatchProgressData item : items) {
                // Keyed by the nested resource id, so a later progress for the same resource
                // replaces the earlier one.
                mProgresses.put(item.getResource().getId(), item);
            }
        }
    }

    /**
     * Registered in onForeground for both actions and unregistered in onBackground.
     */
    private final BroadcastReceiver mUserChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Drops the previous user's progress, or the progress just saved by the player, so it is
            // not returned stale; until the next full load a miss is asked of the server again.
            mProgresses.clear();
            mIsInitialized = false;
        }
    };
}
