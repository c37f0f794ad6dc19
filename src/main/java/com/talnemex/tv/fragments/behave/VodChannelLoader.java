/*
 * Serves pages of VOD videos to the host activity, first from an LRU bundle cache and otherwise
 * through sendUrl, with answers arriving as a broadcast. requestVodChannel delivers a cached page
 * at once and still calls sendUrl when the entry is missing or stale. The receiver registered in
 * initBroadcasts delivers each incoming page, stamps it with the current time and caches it under
 * its URL. Both paths reach the activity through handleVodChannel, which needs the activity to
 * implement OnNewVodVideosListener. onStop empties the cache, so requests after a stop always go
 * through sendUrl.
 */
package com.talnemex.tv.fragments.behave;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnemex.app.Application;
import com.talnemex.baselib.fragment.BaseBehaveFragmentBroadcast;
import com.talnemex.tv.market.items.interfaces.ItemBase;
import com.talnemex.tv.market.items.interfaces.ItemUi;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.LruBundlesCache;

import java.util.ArrayList;
import java.util.List;

public class VodChannelLoader extends BaseBehaveFragmentBroadcast {
    private static final String TAG = "VodChannelsLoader";
    private static final String KEY_VOD_TIME = "time";
    private static final String KEY_VOD_TITLE = "title";
    private static final String KEY_VOD_CATEGORY_ID = "catId";
    private static final String KEY_VOD_ITEMS = "items";
    private static final String INTENT_KEY_URL = "url";
    private static final String INTENT_KEY_BUNDLE = "bundle";
    private static final String INTENT_FILTER_VOD = ".page_videos";
    /**
     * Ten minutes, 600000 ms, after which a cached page is requested again.
     */
    private static final int VOD_RELOAD_TIMEOUT_MS = 10 * 60 * 1000;
    private final LruBundlesCache mLruCache = Application.getInstance().getLruCache(15);
    private OnNewVodVideosListener mVodListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            mVodListener = (OnNewVodVideosListener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
            LogTv.e(TAG, activity.toString() + " must implement OnNewVodChannelListener interface");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mLruCache.evictAll();
    }

    public void requestVodChannel(String vodUrl) {
        LogTv.d(TAG, "request vod. url: " + vodUrl);
        Bundle b = mLruCache.getByUrl(vodUrl);

        // An empty bundle counts as a cache miss. For example, a page cached 11 minutes ago gives
        // lastTime 660000, above the timeout, so it is shown and requested again, while one cached
        // 3 minutes ago is only shown. A negative age, from a clock set back, also forces a new
        // request.
        if (b.size() > 0) {
            handleVodChannel(b);
            long lastTime = System.currentTimeMillis() - b.getLong(KEY_VOD_TIME);

            if (lastTime < 0 || lastTime > VOD_RELOAD_TIMEOUT_MS) {
                sendUrl(vodUrl);
            }
        } else {
            sendUrl(vodUrl);
        }
    }

    @Override
    protected void initBroadcasts() {
        BroadcastReceiver vodReciever = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Stops this ordered broadcast from reaching lower-priority receivers of the same
                // action.
                abortBroadcast();
                Bundle bb = intent.getBundleExtra(INTENT_KEY_BUNDLE);

                if (bb != null) {
                    String url = bb.getString(INTENT_KEY_URL);

                    // Bundles without a URL are dropped, since the URL is the cache key.
                    if (!TextUtils.isEmpty(url)) {
                        handleVodChannel(bb);
                        // Stamped after delivery; this is the time requestVodChannel compares
                        // against the timeout.
                        bb.putLong(KEY_VOD_TIME, System.currentTimeMillis());
                        mLruCache.putByUrl(url, bb);
                    }
                }
            }
        };

        IntentFilter vod = new IntentFilter(INTENT_FILTER_VOD);
        vod.setPriority(3);
        registerReciever(vod, vodReciever);
    }

    private void handleVodChannel(Bundle page) {
        if (mVodListener != null && page != null) {
            ArrayList<ItemUi> videos = page.getParcelableArrayList(KEY_VOD_ITEMS);
            ItemBase parent = (ItemBase) page.getParcelable("category");

            // Each video gets the page's category as its parent only when the bundle carries one;
            // otherwise the listener receives a null parent.
            if (parent != null) {
                for (ItemUi video : videos) {
                    video.setParent(parent);
                }
            }
            LogTv.d(TAG, "handle vod page parent - " + parent);
            mVodListener.onNewVodVideos(videos, parent);
        }
    }

    public interface OnNewVodVideosListener {
        void onNewVodVideos(List<? extends ItemUi> videos, ItemBase parent);
    }
}
