/*
 * Loads the catalog's page list from the API, shares it as one cached Observable, and turns pages
 * into the ids that PageManager opens. getSegments is the entry point: its first call, or any call
 * after the field has been cleared, builds a new loadSegments chain. That chain drops hidden
 * pages, stores the first page's action as the main page id and then notifies registered
 * listeners. getSegment, getMainPage and showMainPage all derive from the cached list.
 * showMainPage also opens the main page in the last started activity.
 */
package com.talnemex.handlers;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talnemex.api.Api;
import com.talnemex.api.util.ListItemsResponse;
import com.talnemex.app.Page;
import com.talnemex.app.TvApplication;
import com.talnemex.data.PageData;
import com.talnemex.pagemanager.PageManager;
import com.talnemex.utils.ConnectionManager;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.ReferenceListeners;
import com.talnemex.utils.RetryWithDelay;
import com.talnemex.utils.lifecycle.LastStartedActivityLink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class CatalogSegmentsManager {
    /**
     * Maps the uids of built-in pages to the Page constants that getPageAction returns for them.
     */
    private final static HashMap<String, String> BUILD_IN_PAGE_MAP = new HashMap<>();

    /**
     * Read once, when the class is initialized, so the application's resources must be reachable
     * the first time this class is used.
     */
    private static final int DEFAULT_TRY_COUNT = TvApplication.getInstance().getResources().getInteger(com.talnemex.lib.R.integer.try_count_before_offline);

    static {
        BUILD_IN_PAGE_MAP.put("main", Page.PROMO);
        BUILD_IN_PAGE_MAP.put("movies", Page.MOVIES);
        BUILD_IN_PAGE_MAP.put("series", Page.SERIALS);
        BUILD_IN_PAGE_MAP.put("tv", Page.TV);
        BUILD_IN_PAGE_MAP.put("epg", Page.EPG);
    }

    private static CatalogSegmentsManager sInstance;

    /**
     * Null until the first getSegments call; loadSegments resets it to null after every failed
     * attempt, so the next getSegments call builds a fresh load.
     */
    private Observable<List<PageData>> mSegments;
    /**
     * Stays STUB_PAGE until a load succeeds, which lets getMainPageCachedId answer synchronously.
     */
    private String mMainPageId = Page.STUB_PAGE;

    private final Listeners mOnSegmentsLoadedListeners = new Listeners();
    private final ConnectionManager.ConnectionStatusChangedCallback mOnConnectionChangeListener = new ConnectionManager.ConnectionStatusChangedCallback() {
        @Override
        public void onConnectionStatusChanged(int status) {
            // Reload segments whenever a connection is available again
            if (status != 0) {
                // The cache() chain is lazy: no request is made until someone subscribes to it,
                // and subscribers of the previous Observable keep its result.
                mSegments = loadSegments().cache();
            }
        }
    };

    public interface OnSegmentsLoadedListener {
        public void onSegmentsLoaded();
    }

    /**
     * Created on first call and then shared by every caller.
     */
    public static CatalogSegmentsManager get() {
        if (sInstance == null) {
            sInstance = new CatalogSegmentsManager();
        }
        return sInstance;
    }

    public void registerOnPagesLoadedListener(OnSegmentsLoadedListener onPagesLoadedListener) {
        mOnSegmentsLoadedListeners.addListener(onPagesLoadedListener);
    }

    public String getMainPageCachedId() {
        return mMainPageId;
    }

    /**
     * Every caller gets the same cached Observable until it is replaced, so each load makes one
     * request and all subscribers receive the same list.
     */
    public Observable<List<PageData>> getSegments() {
        if (mSegments == null) {
            mSegments = loadSegments().cache();
        }
        return mSegments;
    }

    public ConnectionManager.ConnectionStatusChangedCallback getConnectionListener() {
        return mOnConnectionChangeListener;
    }

    /**
     * Emits the page whose uid matches, or null when none does; TextUtils.equals treats two nulls
     * as equal.
     */
    public Observable<PageData> getSegment(final String uid) {
        return getSegments()
                .map(new Func1<List<PageData>, PageData>() {
                    @Override
                    public PageData call(List<PageData> pages) {
                        for (PageData item : pages) {
                            if (TextUtils.equals(item.getUid(), uid)) {
                                return item;
                            }
                        }
                        return null;
                    }
                });
    }

    public Observable<PageData> getMainPage() {
        return getSegments()
                .map(new Func1<List<PageData>, PageData>() {
                    @Override
                    public PageData call(List<PageData> pages) {
                        // A null or empty list gives null, and the error handler below also maps
                        // failures to null, so showMainPage falls back to the stub page.
                        return pages == null || pages.isEmpty() ? null : pages.get(0);
                    }
                })
                .onErrorReturn(new Func1<Throwable, PageData>() {
                    @Override
                    public PageData call(Throwable t) {
                        return null;
                    }
                });
    }

    public Observable<String> showMainPage() {
        return showMainPage(new Bundle());
    }

    /**
     * Runs only on subscription. It writes "id", and "item" when a main page exists, into the
     * caller's bundle, then asks PageManager to show that id.
     */
    public Observable<String> showMainPage(@NonNull final Bundle args) {
        return getMainPage()
                .map(new Func1<PageData, String>() {
                    @Override
                    public String call(PageData mainPage) {
                        final String itemToShow = mainPage == null ? Page.STUB_PAGE : getPageAction(mainPage);
                        args.putString("id", itemToShow);
                        if (mainPage != null)
                            args.putParcelable("item", mainPage);
                        PageManager.getInstance().showPage(LastStartedActivityLink.getActivity(), itemToShow, args);
                        return itemToShow;
                    }
                });
    }

    @NonNull
    public String getPageAction(PageData page) {
        String itemToShow;
        if (page == null) {
            itemToShow = Page.STUB_PAGE;
        } else {
            final String type = page.getItemObject();
            if ("main_page".equals(type))
                itemToShow = Page.PROMO;
            else if ("built_in_page".equals(type) && BUILD_IN_PAGE_MAP.containsKey(page.getUid()))
                itemToShow = BUILD_IN_PAGE_MAP.get(page.getUid());
            else if ("content_page".equals(type))
                itemToShow = Page.COLLECTIONS_PAGE;
            else
                itemToShow = page.getUid();
        }
        return itemToShow;
    }

    private Observable<List<PageData>> loadSegments() {
        // observeOn comes first, so the map, error and next actions below run on the Android main
        // thread, where they update fields and listeners.
        return new Api().getPages()
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<ListItemsResponse<PageData>, List<PageData>>() {
                    @Override
                    public List<PageData> call(ListItemsResponse<PageData> allCategoriesBaseServerResponse) {
                        final List<PageData> list = filterVisiblePages(allCategoriesBaseServerResponse.getData());
                        // Derives the cached main page id from the first visible page, or
                        // STUB_PAGE when no page is visible.
                        mMainPageId = getPageAction(list.isEmpty() ? null : list.get(0));
                        return list;
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogTv.e(sInstance, throwable);
                        // Sits before retryWhen, so it runs once for each failed attempt, not only
                        // after the final one.
                        mSegments = null;
                    }
                })
                .doOnNext(new Action1<List<PageData>>() {
                    @Override
                    public void call(List<PageData> pageDatas) {
                        // Runs after the list and mMainPageId are set, so listeners can read
                        // getMainPageCachedId; they receive null data.
                        mOnSegmentsLoadedListeners.handleListeners(null);
                    }
                })
                .retryWhen(new RetryWithDelay(DEFAULT_TRY_COUNT, 1000))
                .onErrorReturn(new Func1<Throwable, List<PageData>>() {
                    @Override
                    public List<PageData> call(Throwable throwable) {
                        return new ArrayList<>(0);
                    }
                });
    }

    /**
     * Removes pages whose getVisible is false in place from the response's own list and returns
     * that same list.
     */
    private List<PageData> filterVisiblePages(List<PageData> allPages) {
        final Iterator<PageData> iterator = allPages.iterator();
        while (iterator.hasNext()) {
            if (!iterator.next().getVisible()) {
                iterator.remove();
            }
        }
        return allPages;
    }

    /**
     * Forwards each dispatch to onSegmentsLoaded; the Void data is ignored.
     */
    private final static class Listeners extends ReferenceListeners<OnSegmentsLoadedListener, Void> {

        @Override
        protected void handleListener(OnSegmentsLoadedListener listener, Void data) {
            listener.onSegmentsLoaded();
        }
    }
}
