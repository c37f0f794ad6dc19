/*
 * Shows search results as two grids, channels and videos, split from one parceled item list by
 * each item's describeContents() value. onCreate reads the arguments and registers an
 * "add_all_free_ch" local receiver that triggers subscribeOnAllFreeChannels, which sends one
 * request per free, unbookmarked channel. onCreateView builds both grids and their adapters.
 * onStop saves which grid and index were selected into preferences keyed by the href, and onStart
 * restores them; both use the grid fields, so they depend on onCreateView having run first.
 */
package com.talnemex.tv.market.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.talnemex.R;
import com.talnemex.tv.market.items.MarketChannel;
import com.talnemex.tv.market.items.interfaces.ItemUi;
import com.talnemex.tv.market.ui.grid.MarketGrid;
import com.talnemex.tv.market.ui.grid.MarketGridAdapter;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchPageGrid extends MarketBaseUiFragment{

    private static final String INTENT_KEY_URL = "url";
    private static final String INTENT_KEY_SEND_ONLY = "sendOnly";

    private static final String TAG = "MarketPageGrid";
    /**
     * Each prefix is joined with mHref, so every search href keeps its own saved selection; for
     * href "x" the keys are "MarketItemType:x" and "MarketItemIndex:x".
     */
    private static final String MARKET_ITEM_TYPE_KEY = "MarketItemType:";
    private static final String MARKET_ITEM_INDEX_KEY = "MarketItemIndex:";

    public static final String KEY_ITEMS = "items";
    public static final String KEY_TAG = "tag";
    public static final String KEY_HREF = "href";

    public static final int ITEM_TYPE_CHANNEL = 0;
    public static final int ITEM_TYPE_VIDEO = 1;

    private MarketGridAdapter mAdapterChannels;
    private MarketGridAdapter mAdapterVideos;

    private MarketGrid mMarketGridChannels;
    private MarketGrid mMarketGridVideos;
    
    private String mHref;
    private String mTag;
    private ArrayList<Parcelable> mItems;
    private boolean mRequestLoading = false;
    /**
     * One bundle is reused for every send(); its url and sendOnly values are overwritten before
     * each call.
     */
    private final Bundle mExtras;


    public SearchPageGrid(){
        LogTv.d(TAG, "Constructor");
        mExtras = new Bundle();
    }

    /**
     * Only items and href are stored here, with no KEY_TAG, so mTag stays null for fragments built
     * this way.
     */
    public static SearchPageGrid newInstance(final ArrayList<ItemUi> items, final String href){
        final Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_ITEMS, items);
        bundle.putString(KEY_HREF, href);
        final SearchPageGrid fr = new SearchPageGrid();
        fr.setArguments(bundle);
        return fr;
    }

    public static SearchPageGrid newInstance(Bundle data){
    	final SearchPageGrid fragment = new SearchPageGrid();
        fragment.setArguments(data);
        return fragment;
    }

    public void subscribeOnAllFreeChannels() {
        LogTv.d(TAG, "try to subscribe on all free channels");
        if (mItems != null) {
            final List<String> urls = new ArrayList<String>();
            for (Parcelable item : mItems) {
                // describeContents() carries the item kind; 15 is a channel
                switch (item.describeContents()) {
                    case 15:
                        {
                            MarketChannel ch = (MarketChannel)item;
                            // Only free channels that are not yet bookmarked contribute their buy
                            // URL; every other item is skipped.
                            if (ch.mIsFree && !ch.mIsBookmarked) {
                                urls.add(ch.getBuyUrl());
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            // Every request but the last carries sendOnly=true and the last carries false; with
            // three URLs the flags go true, true, false. With no URLs nothing is sent, and the
            // bundle is left with sendOnly=true.
            mExtras.putBoolean(INTENT_KEY_SEND_ONLY, true);
            final int lastIndex = urls.size() - 1;
            for (int i = 0; i <= lastIndex; i++) {
                final String url = urls.get(i);
                LogTv.d(TAG, "send subscribe. - " + url);
                mExtras.putString(INTENT_KEY_URL, url);
                if (i == lastIndex) {
                    mExtras.putBoolean(INTENT_KEY_SEND_ONLY, false);
                }
                send(mExtras);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // mTag is logged before the arguments are read, so on first creation this logs null.
        LogTv.d(TAG, mTag + " onCreate");

        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args != null){
            mTag = args.getString(KEY_TAG);
            mHref = args.getString(KEY_HREF);
            mItems = args.getParcelableArrayList(KEY_ITEMS);
        }

        registerLocalReciever(new IntentFilter("add_all_free_ch"), new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                subscribeOnAllFreeChannels();
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Type and index are both -1 when nothing is saved; -1 matches no case, so no selection
        // changes. Setting the other grid to -1 means only one grid shows a selection.
        final int itemType = PreferenceUtil.getInt(MARKET_ITEM_TYPE_KEY + mHref, -1);
        final int pos = loadCurrentItem();
        switch (itemType) {
            case ITEM_TYPE_CHANNEL:
                mMarketGridVideos.setSelection(-1);
                mMarketGridChannels.setSelection(pos);
                break;
            case ITEM_TYPE_VIDEO:
                mMarketGridChannels.setSelection(-1);
                mMarketGridVideos.setSelection(pos);
                break;
            default:
                break;
        }
    }


    @Override
    public void onStop() {
        // The selection is saved while the grid views still exist, before the base class stops.
        saveCurrentItem();
        super.onStop();
    }

    @Override
    public void onResume() {
        LogTv.d(TAG, mTag + " on Resume. request = " + mRequestLoading);
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogTv.d(TAG, mTag + " onCreateView. request = " + mRequestLoading);
        final View view = inflater.inflate(R.layout.search_grid, container, false);
        final ScrollView scrollView = (ScrollView) view;
        final View channelsTitle = view.findViewById(R.id.channels_title);
        final View videosTitle = view.findViewById(R.id.videos_title);

        mMarketGridChannels = (MarketGrid) view.findViewById(R.id.market_grid_channels);
        mMarketGridChannels.setHasTopGutter(false);
        mMarketGridChannels.setScrollView(scrollView);

        mMarketGridVideos = (MarketGrid) view.findViewById(R.id.market_grid_videos);
        mMarketGridVideos.setHasTopGutter(false);
        mMarketGridVideos.setScrollView(scrollView);

        mAdapterChannels = new MarketGridAdapter(getActivity());
        mAdapterVideos = new MarketGridAdapter(getActivity());
        // With no items, initMarketGrid is never called, so both grids stay visible with their
        // titles but have no data.
        if(mItems == null) {
        	return view;
        }
        
        final ArrayList<Parcelable> channels = new ArrayList<Parcelable>();
        final ArrayList<Parcelable> vodVideos = new ArrayList<Parcelable>();
        
        // describeContents() carries the item kind: 15 is a channel, 24 a video
        for(Parcelable item : mItems) {
            // Items with any other describeContents() value appear in neither grid.
            switch(item.describeContents()) {
            	case 15:
            		channels.add(item);
            		break;
            	case 24:
            		vodVideos.add(item);
            		break;
            }
        }
        
        initMarketGrid(mMarketGridChannels, mAdapterChannels, channels, channelsTitle);
        initMarketGrid(mMarketGridVideos, mAdapterVideos, vodVideos, videosTitle);
        
        return view;
    }
    
    private void initMarketGrid(MarketGrid grid, MarketGridAdapter adapter, List<Parcelable> items, View title) {
    	// An empty list hides the grid together with its title; otherwise the adapter receives the
    	// items with this fragment and shows the corpus strip.
    	if(!items.isEmpty()) {
	        adapter.setData(items, this);
	        adapter.setShowCorpusStrip(true);
	        grid.setAdapter(adapter);
	    } else {
	    	grid.setVisibility(View.GONE);
	    	title.setVisibility(View.GONE);
	    }
	}

    @Override
    public void onDestroyView() {

        // The grid fields are set only in onCreateView, hence the null checks.
        if(mMarketGridChannels != null) {
        	mMarketGridChannels.onDestroyView();
        }
        if(mMarketGridVideos != null) {
        	mMarketGridVideos.onDestroyView();
        }

        super.onDestroyView();
    }


    private void saveCurrentItem() {
        // The channel grid is checked first; -1 there means no channel is selected, so the video
        // index is saved with type VIDEO even when it is also -1. Channel -1 and video 3 save type
        // 1 and index 3; channel 2 saves type 0 and index 2.
        int pos = mMarketGridChannels.getSelectedItemIndexRoughly();
        if (pos == -1) {
            pos = mMarketGridVideos.getSelectedItemIndexRoughly();
            PreferenceUtil.setInt(MARKET_ITEM_TYPE_KEY + mHref, ITEM_TYPE_VIDEO);

        } else {
            PreferenceUtil.setInt(MARKET_ITEM_TYPE_KEY + mHref, ITEM_TYPE_CHANNEL);
        }

        PreferenceUtil.setInt(MARKET_ITEM_INDEX_KEY + mHref, pos);
    }

    private int loadCurrentItem() {
        // -1 when no index has been saved for this href.
        final int pos = PreferenceUtil.getInt(MARKET_ITEM_INDEX_KEY + mHref, -1);
        return pos;
    }


}
