/*
 * Shows a grid of market items from the fragment arguments and remembers the selected item for
 * each href in preferences across stop and start. A local "add_all_free_ch" broadcast triggers
 * subscribing to every free, unbookmarked channel in the list. Each buy URL is sent through send
 * with one shared extras Bundle.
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

public class MarketPageGrid extends MarketBaseUiFragment {

	private static final String INTENT_KEY_SEND_ONLY = "sendOnly";
	private static final String INTENT_KEY_URL = "url";
	public static final String KEY_ITEMS = "items";
	public static final String KEY_TAG = "tag";
	public static final String KEY_HREF = "href";
	
	
	private static final String TAG = "MarketPageGrid";
	private String mTag;
	private String mHref;
	private MarketGridAdapter mAdapter;
	private ArrayList<Parcelable> mItems;
	private MarketGrid mMarket;
	private boolean mRequestLoading = false;
	/**
	 * One Bundle is reused for every subscribe send, and its keys are overwritten before each
	 * call.
	 */
	private final Bundle mExtras;
	
	public MarketPageGrid(){
		LogTv.d(TAG, "Constructor");
		mExtras = new Bundle();
	}
	
	/**
	 * Uses the same literal keys as KEY_ITEMS and KEY_HREF but sets no tag.
	 */
	public static MarketPageGrid newInstance(ArrayList<ItemUi> items, String href){
		Bundle data = new Bundle();
		data.putParcelableArrayList("items", items);
		data.putString("href", href);
		MarketPageGrid fragment = new MarketPageGrid();
		fragment.setArguments(data);
		return fragment;
	}
	
	public static MarketPageGrid newInstance(Bundle data){
		MarketPageGrid fragment = new MarketPageGrid();
		fragment.setArguments(data);
		return fragment;
	}
	
	
	/**
	 * Only MarketChannel items are checked. A channel is subscribed when it is free and not
	 * already bookmarked.
	 */
	public void subscribeOnAllFreeChannels(){
		LogTv.d(TAG, "try to subscribe on all free channels");
		if(mItems != null){
			final List<String> urls = new ArrayList<>();
			for (Parcelable pl : mItems) {
				// describeContents() carries the item type
				switch(pl.describeContents()){
				case MarketChannel.TYPE:
					MarketChannel mc = (MarketChannel) pl;
					if(mc.mIsFree && !mc.mIsBookmarked){
						urls.add(mc.getBuyUrl());
					}
					break;
				}
			}
			// Every send except the last carries sendOnly true, and the last sets it to false.
			// With three URLs the flags are true, true, false. With none, last is -1, the loop
			// does not run and nothing is sent.
			mExtras.putBoolean(MarketPageGrid.INTENT_KEY_SEND_ONLY, true);
			int last = urls.size() - 1;
			for (int i = 0; i <= last; i++) {
				String url = urls.get(i);
				LogTv.d(TAG, "send subscribe. - " + url);
				mExtras.putString(MarketPageGrid.INTENT_KEY_URL, url);
				if(i == last){
					mExtras.putBoolean(MarketPageGrid.INTENT_KEY_SEND_ONLY, false);
				}
				send(mExtras);
			} 
		}
	}
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		LogTv.d(TAG,mTag + " onCreate");
		super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        if (data != null) {
            mTag = data.getString(KEY_TAG);
            mHref = data.getString(KEY_HREF);
            mItems = data.getParcelableArrayList(KEY_ITEMS);
        }
        // The receiver is registered in onCreate, so it is active for the fragment's lifetime
        // rather than only while the view exists.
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
        // Needs mMarket from onCreateView. If nothing was saved for this href, the index is -1.
        final int index = loadCurrentItem();
        mMarket.setSelection(index);
	}
	
	@Override
	public void onStop() {
		// Saves before super.onStop while the grid view still exists.
		saveCurrentItem();
		super.onStop();
	}
	
	@Override
	public void onResume() {
		LogTv.d(TAG,mTag + " on Resume. request = " + mRequestLoading);
		super.onResume();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogTv.d(TAG,mTag + " onCreateView. request = " + mRequestLoading);
		View v = inflater.inflate(R.layout.market_marketgrid, container, false);
		mMarket = (MarketGrid) v.findViewById(R.id.market_marketgrid_grid);
		mMarket.setHasTopGutter(false);
		mMarket.setScrollView((ScrollView) v);
		mAdapter = new MarketGridAdapter(getActivity());
		if(mItems != null){
			mAdapter.setData(mItems, this);
		}
		mAdapter.setShowCorpusStrip(true);
		mMarket.setAdapter(mAdapter);
	    return v;
	}
	
	@Override
	public void onDestroyView() {
		if(mMarket != null){
			mMarket.onDestroyView();
		}
		super.onDestroyView();
	}
	
	private void saveCurrentItem(){
		// The key is "Market:" plus the href. A null href is concatenated as the text "null", so
		// all pages without an href share one entry.
		int index = mMarket.getSelectedItemIndexRoughly();
		PreferenceUtil.setInt("Market:" + mHref, index);
	}
	
	private int loadCurrentItem(){
		int index = PreferenceUtil.getInt("Market:" + mHref, -1);
		return index;
	}
}
