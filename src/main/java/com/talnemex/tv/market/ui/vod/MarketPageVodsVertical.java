/*
 * Shows VOD items in a list or grid inflated from getLayoutId(). Incoming lists are not applied at
 * once: onNewVodVideos stores a task, and queueIdle runs it once the list view exists. That task
 * builds a fresh adapter, saves the old category's position, tags the list with the new parent and
 * restores that parent's remembered position. D-pad left or right at a row edge switches channels
 * in the channel list fragment. In a ListView, alternate rows get a tint chosen from the
 * background color.
 */
package com.talnemex.tv.market.ui.vod;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.talnemex.R;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.tv.market.items.ItemsUtils;
import com.talnemex.tv.market.items.interfaces.ItemBase;
import com.talnemex.tv.market.items.interfaces.ItemBrowsable;
import com.talnemex.tv.market.items.interfaces.ItemUi;
import com.talnemex.tv.market.ui.fragments.AccountChannelsListFragment;
import com.talnemex.ui.OnSwipeListener;
import com.talnemex.utils.LogTv;

import java.util.ArrayList;
import java.util.List;

public class MarketPageVodsVertical extends MarketPageVodsBase {

	private static final String TAG = MarketPageVodsVertical.class.getCanonicalName();
	
	private AbsListView mItemsList;
	private Runnable mCurrentUpdateUiTask;
	private OnItemDetailListener mDetailListener;
	private OnSwipeListener mOnSwipeListener;
	private int mVodWidth, mVodHeight, mTintColor;
	private View mSelectedView = null;
	 
	public static MarketPageVodsVertical newInstance(Bundle data) {
		MarketPageVodsVertical fr = new MarketPageVodsVertical();
		fr.setArguments(data);
		return fr;
	}

	protected int getLayoutId()
	{
		return R.layout.market_page_items_list;
	}

	@Override
	public void onNewVodVideos(List<? extends ItemUi> videos, ItemBase parent)
	{
		List<? extends ItemUi> finalItems;
		if(videos != null)
			finalItems = videos;
		else
			finalItems = new ArrayList<ItemUi>(0);
		
		final List<? extends ItemUi> list = finalItems;
		// Only the latest task is kept, so a newer delivery replaces one not yet run.
		mCurrentUpdateUiTask = new Runnable(){
			@Override
			public void run() {				
				if(mItemsList != null){
					VodsAdapter adapter = (VodsAdapter) getVodsAdapter(list);
					if(adapter != null){
						adapter.setOnItemDetailListener(mDetailListener);
						adapter.setNeedColoredRows(mItemsList instanceof ListView);

						// Saves before retagging, so the position is stored under the previous
						// category.
						savePreferences(mItemsList);
						mItemsList.setTag(parent);						
						if (mItemsList instanceof ListView) {
							((ListView)mItemsList).setAdapter(adapter);
							
						} else if (mItemsList instanceof GridView) {
							((GridView)mItemsList).setAdapter(adapter);							
						} else {
							// AbsListView.setAdapter exists only from Honeycomb. On older
							// versions, lists other than ListView and GridView get no adapter.
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
								mItemsList.setAdapter(adapter);
						}
						mItemsList.setSelection(getPreferedVideoPosition(ItemsUtils.getId(parent), list));
					}
				}
			}
		};

		requestIdleHandler();
	}
	
	protected AdapterVods getVodsAdapter(List<? extends ItemUi> finalItems) {
		// Copies the items so the adapter owns its own list.
		return new VodsAdapter(getActivity(), new ArrayList<ItemUi>(finalItems));
	}
	
	@Override
	public void onAttach(final Activity activity)
	{
		super.onAttach(activity);
		mDetailListener = castActivity(OnItemDetailListener.class);
		mOnSwipeListener = castActivity(OnSwipeListener.class);

		Resources res = activity.getResources();
		mVodWidth = res.getDimensionPixelSize(R.dimen.vod_width);
		mVodHeight = res.getDimensionPixelSize(R.dimen.vod_height);
		int color = res.getColor(R.color.main_background_color);
		// Picks a light or a dark translucent tint from a threshold test on the background color's
		// channel bits. The tint is used for odd rows.
		mTintColor = (color & 0xFF0000) >> (color & 0xFF00) + 3856 >> (color & 0xFF) * 68 + 5528 < 16900000 ?
			Color.parseColor("#22FFFFFF") : Color.parseColor("#22000000");
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if(args != null){
			onNewVodVideos(args);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = null; 
		try {
			view = inflater.inflate(getLayoutId(), container, false);
			
		}catch(Throwable t){
			// Inflation failures are reported, and the fragment then has no view.
			ApplicationBase.bugsnagNotify(t, null);
		}

		if (view == null) return null;
		
		// The layout's root must be an AbsListView.
		mItemsList = (AbsListView) view;
		
		mItemsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> list, View v, int pos, long arg3) {
				try {
					// Remembers the clicked row view before browsing. Failures in the cast or
					// browse are only logged.
					mSelectedView = v;
					ItemBrowsable item = (ItemBrowsable)((Adapter)list.getAdapter()).getItem(pos);
					browseItem(item);
					
				}catch(Exception e){
					LogTv.e(TAG, e);
				}
			}
		});
 
		mItemsList.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				if(event.getAction() == KeyEvent.ACTION_DOWN)
				{
					if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
					{
						Fragment fr = getFragmentManager().findFragmentById(R.id.main_activity_channels);
						if(fr != null){
							AccountChannelsListFragment clf = (AccountChannelsListFragment) fr;
							// The selected row is at the left edge when its left equals the list's
							// left padding. For example, with padding 10 and left 10, the key goes
							// to the previous channel and is consumed.
							if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT && mItemsList.getSelectedView().getLeft() == mItemsList.getPaddingLeft())
							{
								clf.selectPreviousChannel();
								return true;
							}
							else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && mItemsList.getSelectedView().getRight() == mItemsList.getWidth() - mItemsList.getPaddingRight())
							{
								clf.selectNextChannel();
								return true;
							}
						}
						return false;
					}
				}
				return false;
			}
		});
		
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if(mItemsList != null) {
			// Rebinds visible rows when the page returns, so their bound values are redrawn.
			mItemsList.invalidateViews();
		}
	}
	
	@Override
	public boolean queueIdle()
	{
		if(mCurrentUpdateUiTask != null){
			// If the view does not exist yet, the idle callback is requested again and the task is
			// kept.
			if(mItemsList == null)
				requestIdleHandler();
			else {
				mCurrentUpdateUiTask.run();
				mCurrentUpdateUiTask = null;
			}
		}
		
		return super.queueIdle();
	}
	
	@Override
	public void onStop()
	{
		savePreferences(mItemsList);
		super.onStop();
	}
	
	private void savePreferences(AbsListView list) {
		
        if (list != null) {
            ItemBase category = (ItemBase) list.getTag();
            if (category != null) {
	            int firstPos = list.getFirstVisiblePosition();
	            // Guards against an empty or shrunk list. With count 0, no position passes and
	            // nothing is saved.
	            if (firstPos >= 0 && firstPos < list.getCount()) {
	            	// Saves the first visible item rather than the selected one.
	            	ItemBase item = (ItemBase) list.getItemAtPosition(firstPos);
	                savePreferedVideoId(category.getId(), 	
	                	ItemsUtils.getId(item));
	            }
            }
        }
    }

	
	protected class VodsAdapter extends AdapterVods {

		private boolean isNeedColoredRows = false;
		
		public VodsAdapter(Context ctx, ArrayList<ItemUi> data) {
			super(ctx, data);
		}

		@Override
		protected void setImage(ImageView dest, String url) {
			requestImage(dest, url);
		}
		
		@Override
		public void onImageRequest(ImageView view, ItemUi item) {
			if(view != null){
				String url;
				if(item == null)
					url = "";
				else {
					// Uses the view's measured width, which is 0 before layout.
					int w = view.getMeasuredWidth();
					url = item.getLogoUrl(w);
				}
				requestImage(view, url);
			}
		}
		
		public void setNeedColoredRows(boolean isNeedColoredRows){
			this.isNeedColoredRows = isNeedColoredRows;
		}
		
		@Override
		protected int getItemLayoutId() {
			return R.layout.vod_item;
		}

		@Override
		protected int getPreviewWidth() {
			return mVodWidth;
		}

		@Override
		protected int getPreviewHeight() {
			return mVodHeight;
		}
		
		@Override
		public long getItemId(int position) {
			// When rows are colored, ids alternate 0 and 1 by parity. Otherwise every id is 0.
			return isNeedColoredRows ? position % 2 : 0;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			View view = super.getView(pos, convertView, parent);
			if(isNeedColoredRows){
				// For example, row 3 gets the tint. Even rows are reset to 0 so recycled views do
				// not keep the tint.
				if(pos % 2 == 1)
					view.setBackgroundColor(mTintColor);
				else
					view.setBackgroundColor(0);
			}
			return view;
		}
		
	}
}
