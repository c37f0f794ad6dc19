/*
 * Shows a list of VOD items bound to a shared data list, with logos, dates, durations and a
 * watched-progress bar. On attach it builds an adapter over that list and asks the host activity,
 * as VodListEventListener, to request videos. Each delivery through onNewVodVideos replaces the
 * list contents in place, restores the remembered position for the parent category and refreshes
 * the adapter. Clicks are forwarded to the host, and the selected item is remembered per category
 * under the id of the category stored in the list view's tag. Layout ids and logo size travel as
 * fragment arguments and are parsed into fields.
 */
package com.talnemex.tv.market.ui.vod;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnemex.R;
import com.talnemex.app.Application;
import com.talnemex.app.PlaybackPositions;
import com.talnemex.tv.market.items.ItemsUtils;
import com.talnemex.tv.market.items.VodVideo;
import com.talnemex.tv.market.items.interfaces.ItemBase;
import com.talnemex.tv.market.items.interfaces.ItemBrowsable;
import com.talnemex.tv.market.items.interfaces.ItemUi;
import com.talnemex.utils.LogTv;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MarketPageVodsHorizontal extends MarketPageVodsBase 
	implements AdapterView.OnItemClickListener 
{

	private static final String TAG = "VodListFragment";
	/**
	 * Indexes into BUNDLE_KEY_ID. setArguments(Bundle) relies on these being 0 to 3 in that order.
	 */
	public static final int KEY_LIST = 0, KEY_ITEM = 1, KEY_WIDTH = 2, KEY_HEIGHT = 3;
	
	public static final String INTENT_KEY_VIDEO_ID = "vidId", INTENT_KEY_ITEM_ID = "itemId";
	
	public static final String[] BUNDLE_KEY_ID = new String[]{"List", "Item", "Width", "Height"};

    public interface VodListEventListener {
		void onVODRequest();
    	void onVODItemClick(ItemBrowsable vid);
    }
	
    /**
     * Shared with the adapter, which wraps this same list, so clearing and refilling it followed
     * by notifyDataSetChanged is enough to refresh the view.
     */
    private final ArrayList<ItemUi> mData = new ArrayList<ItemUi>(64);

    private ItemBase mParent;
    private int mLogoWidth;
    private int mLogoHeight;
    
    private int mIdList;
    private int mIdItem;
    private AdapterView<VODListAdapter> mListView;
    private VODListAdapter mAdapter;
    private VodListEventListener mVODRequestListener;
    private int mSelectedIndex;
    private Drawable mShadowDrawable;
    
    public MarketPageVodsHorizontal() {
    	super();
        // Default arguments go through the Bundle path, so the fields are filled even when no
        // factory arguments are given. The factory with ids overrides them afterwards.
        setArguments(getLayoutId(), R.layout.vod_item, 
        		 Application.getAppResources().getDimensionPixelSize(R.dimen.vod_width), 
        		 Application.getAppResources().getDimensionPixelSize(R.dimen.vod_height));
    	mShadowDrawable = Application.getAppResources().getDrawable(R.drawable.grid_overlay_shape);
    }
    
    public static MarketPageVodsHorizontal newInstance() {
		return new MarketPageVodsHorizontal();
	}

	public static MarketPageVodsHorizontal newInstance(int idList, int idItem, int LogoWidth, int LogoHeight) {
		MarketPageVodsHorizontal vf = new MarketPageVodsHorizontal();
		vf.setArguments(idList, idItem, LogoWidth, LogoHeight);
		return vf;
	}

    public void setArguments(int idList, int idItem, int LogoWidth, int LogoHeight) {
    	Bundle bundle = new Bundle(4);
    	bundle.putInt(BUNDLE_KEY_ID[KEY_LIST], idList);
    	bundle.putInt(BUNDLE_KEY_ID[KEY_ITEM], idItem);
    	bundle.putInt(BUNDLE_KEY_ID[KEY_WIDTH], LogoWidth);
    	bundle.putInt(BUNDLE_KEY_ID[KEY_HEIGHT], LogoHeight);
    	
    	setArguments(bundle);
    }

    protected int getLayoutId() {
       	return R.layout.main_vod_list;
    }

    @Override
	public void onNewVodVideos(List<? extends ItemUi> videos, ItemBase parent)
    {
    	// A null list leaves the page empty with selection 0, which isWaiting reports as waiting.
    	mData.clear();
    	mSelectedIndex = 0;
    	// Kept so a view created later can be tagged with the category. savePreferences needs that
    	// tag.
    	mParent = parent;
    	if(videos != null){
    		mData.addAll(videos);
    		mSelectedIndex = getPreferedVideoPosition(ItemsUtils.getId(parent), videos);
    	}
    	// Before onAttach there is no adapter yet. The data still lands in mData and shows once
    	// the adapter is created.
    	if(mAdapter != null) {
    		mAdapter.notifyDataSetChanged();

            if (mListView != null) {
                mListView.setSelection(mSelectedIndex);
                mListView.setTag(parent);
            }
    	}
    	notifyProgress(isWaiting());
    }
    

    @Override
    public void setArguments(Bundle args) {
    	super.setArguments(args);
        // Only keys present in args are copied, so missing ones keep their earlier values. args
        // must not be null.
        for ( int i = 0; i < BUNDLE_KEY_ID.length; i++ ) {
        	if (args.containsKey(BUNDLE_KEY_ID[i])) {
	        	int value = args.getInt(BUNDLE_KEY_ID[i]);
	        	switch (i) {
					case KEY_LIST: 			mIdList = value; 		break;
					case KEY_ITEM: 			mIdItem = value; 		break;
					case KEY_WIDTH: 		mLogoWidth = value; 	break;
					case KEY_HEIGHT: 		mLogoHeight = value; 	break;
	        	}
        	}
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// Inflates the list layout id taken from the arguments, not getLayoutId() directly.
    	View view = inflater.inflate(mIdList, container, false);

    	View tempView = view.findViewById(R.id.vod_list);
        // The R.id.vod_list view must be an AdapterView, or this cast throws.
        mListView = (AdapterView<VODListAdapter>)tempView;
        savePreferences(mListView);
        
        mListView.setTag(mParent);
        mListView.setAdapter(mAdapter);
        // The loading indicator is shown while the adapter has no rows, that is until videos
        // arrive.
        mListView.setEmptyView(view.findViewById(R.id.market_loading_indicator));
        mListView.setOnItemClickListener(this);
        // Restores the position chosen in onNewVodVideos if data arrived before the view existed.
        mListView.setSelection(mSelectedIndex);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A new adapter is made on each attach, but it always wraps the same mData.
        mAdapter = new VODListAdapter(activity, mData);
        try {
            mVODRequestListener = (VodListEventListener) activity;
            mVODRequestListener.onVODRequest();
        } catch (ClassCastException e) {
            mVODRequestListener = null;
            LogTv.e(TAG, activity.toString() + " must implement OnVODRequestListener");
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
        if (mVODRequestListener != null) {
            final ItemUi video = mData.get(pos);
            Activity aa = getActivity();
            if (aa != null)
            {
            	// Puts the item title on the activity's intent before the host handles the click.
            	aa.getIntent().putExtra("itemTitle", video.getName());
            }
            mVODRequestListener.onVODItemClick((ItemBrowsable) video);
        }

        savePreferences(mListView);
    }

    @Override
    public void onPause() {
    	notifyProgress(false);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        notifyProgress(isWaiting());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void savePreferences(AdapterView list) {
        if (list != null) {
            // The tag holds the category set in onNewVodVideos or onCreateView. Without one,
            // nothing is saved.
            ItemBase category = (ItemBase) list.getTag();
            if (category != null) {
                ItemBase item = (ItemBase) list.getSelectedItem(); 
                savePreferedVideoId(category.getId(), ItemsUtils.getId(item));
            }
        }
    }

    public void reload() {
        // Passing nulls empties the list and clears the parent before videos are requested again.
        onNewVodVideos(null, null);
        if(mVODRequestListener != null) mVODRequestListener.onVODRequest();
    }
    
    public boolean isWaiting(){
    	return mData.size() <= 0;
    }
    
	private void notifyProgress(boolean isWaiting){
    }
    
    private final class VODListAdapter extends ArrayAdapter<ItemUi> {

        private final LayoutInflater mInflater;

        private VODListAdapter(Activity ctx, ArrayList<ItemUi> data) {
            // The resource ids are 0 because getView inflates mIdItem itself and never uses the
            // base class's layout.
            super(ctx, 0, 0, data);
            mInflater = ctx.getLayoutInflater();
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {

            View view;
            ItemViewHolder itemViewHolder;
            // Recycled rows reuse the holder that ItemViewHolder stored in the view's tag.
            if (convertView == null) {
            	view = mInflater.inflate(mIdItem, parent, false);
                itemViewHolder = new ItemViewHolder(view);
            } else {
                view = convertView;
                itemViewHolder = (ItemViewHolder) view.getTag();
            }

            itemViewHolder.setData(getItem(pos));

            return view;
        }
    }

    private final class ItemViewHolder {

        private final ImageView mLogo;
        private final TextView mTitle;
        private final TextView mTime;
        private final TextView mDuration;
        private final ProgressBar mProgress;
        private final View mShutter;
        
        /**
         * Time, duration, progress and shutter views are optional in the item layout, so each use
         * of them checks for null.
         */
        private ItemViewHolder(View itemView) {
            mLogo = (ImageView) itemView.findViewById(R.id.logo);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            VodViewHolderBase.initTypeface(mTitle); mTitle.setTypeface(VodViewHolderBase.getRobotoTypeface());
            mTime = (TextView) itemView.findViewById(R.id.time);
            mDuration = (TextView) itemView.findViewById(R.id.duration);
            mProgress = (ProgressBar) itemView.findViewById(R.id.logo_progress);
            mShutter = itemView.findViewById(R.id.shutter);
            itemView.setTag(this);
        }

        private void setShadow(boolean isVisible, ViewParent parent){
        	// Prefers a dedicated shutter view. Without one, it falls back to the progress bar's
        	// FrameLayout parent and toggles its foreground.
        	if(mShutter != null){
        		mShutter.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        	}else if(parent instanceof FrameLayout){
                if(!isVisible ) {
                    ((FrameLayout)parent).setForeground(null);
                } else {
                    ((FrameLayout)parent).setForeground(mShadowDrawable);
                }
        	}
        }
        
        private void setData(ItemUi item) {
            // The logo url is requested at mLogoWidth from the arguments.
            String url = item.getLogoUrl(mLogoWidth);
            if (!TextUtils.isEmpty(url)) {
                Picasso.with(getActivity()).load(url).noFade().into(mLogo);
            } else {
                // Cancelling first stops an earlier load for a recycled row from overwriting the
                // default icon.
                Picasso.with(getActivity()).cancelRequest(mLogo);
                mLogo.setImageResource(R.drawable.icon);
            }
            mTitle.setText(item.getName());
            if(item instanceof VodVideo){
            	VodVideo vid = (VodVideo)item;
            	if(mTime != null) mTime.setText(Application.getInstance_2().formatDateTimeForVod(vid.mDate));
            	if(mDuration != null) mDuration.setText(vid.mDuration);
            	if(mProgress != null){
            		// Percentage watched. For example 45 shows the bar at 45 without shadow, while
            		// 99 or more also shows the shadow.
            		int pos = PlaybackPositions.get().getPositionPer(vid.mId);
            		if(pos > 0){
                		mProgress.setProgress(pos);
                		mProgress.setVisibility(View.VISIBLE);
                		setShadow(pos >= 99, mProgress.getParent());
            		}else{
                		mProgress.setVisibility(View.INVISIBLE);
                		setShadow(false, mProgress.getParent());
            		}
            	}
            }else{
            	// Text is cleared so a recycled row does not keep the previous video's date and
            	// duration.
            	if(mTime != null) mTime.setText(null);
            	if(mDuration != null) mDuration.setText(null);
            	if(mProgress != null){
            		mProgress.setVisibility(View.INVISIBLE);
            		setShadow(false, mProgress.getParent());
            	}
            }
        }
    }
}
