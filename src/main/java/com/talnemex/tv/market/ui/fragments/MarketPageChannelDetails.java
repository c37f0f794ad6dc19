/*
 * Shows the details page for one video item, either a channel or a movie, built from the fragment
 * arguments. onCreate reads the item, an optional list of related items and a preview image, and
 * gets detail binders from the app's UI factory. onCreateView picks the layout, fills in the logo,
 * title, language and action button, runs the binders and restores the scroll offset. Review and
 * message callbacks from the binders go on to the host activity through OnDetailsPageListener. As
 * a Picasso Target, the fragment also puts a loaded bitmap into the preview view.
 */
package com.talnemex.tv.market.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talnemex.R;
import com.talnemex.app.Analytics;
import com.talnemex.app.Application;
import com.talnemex.tv.market.items.BaseVideoItem;
import com.talnemex.tv.market.items.Image;
import com.talnemex.tv.market.items.MarketChannel;
import com.talnemex.tv.market.items.VodVideo;
import com.talnemex.tv.market.ui.OnShowMessageListener;
import com.talnemex.tv.market.ui.viewbinders.IViewBinder;
import com.talnemex.tv.market.ui.viewbinders.MarketGridBinder;
import com.talnemex.tv.market.ui.viewbinders.OnReviewListener;
import com.talnemex.utils.LogTv;
import com.talnemex.widgets.EllipsizingTextView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

public class MarketPageChannelDetails extends MarketBaseUiFragment implements OnReviewListener, OnShowMessageListener, Target {
	
	private static final String KEY_ITEMS = "items";
	private static final String KEY_PREVIEW = "channelPreview";
	public static final String KEY_CHANNEL = "channel";
	public static final String KEY_LOGO_URL = "logoUrl";
	public static final String KEY_TITLE = "titleText";
	public static final String KEY_LANGUAGE = "languageText";
	public static final String KEY_PRICE = "price";

	private static final String TAG = "MarketPageChannelDetails";
	private BaseVideoItem mBaseVideoItem;
	private IViewBinder mBinders;
	private ScrollView mScrollContainer;
	private int mScrollPosition;
	private OnDetailsPageListener mDetailsListener;
	private String mChannelPreviewUrl;
	private ImageView mPreview;
	private MarketGridBinder mItemsBinder;
	private Resources mRes;
	private int mLogoWidth;

	public void addBinder(IViewBinder binder) {
	}
	public void addBinders(List<IViewBinder> binders) {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mRes = activity.getResources();
		// getDimension returns pixels as a float, and the cast truncates it. This width later
		// picks the logo size in onCreateView.
		mLogoWidth = (int) mRes.getDimension(R.dimen.logo_width);
        try {
        	// The activity must implement OnDetailsPageListener for onShowMessage and onReview to
        	// reach it. If the cast fails, the error is only logged.
        	mDetailsListener = (OnDetailsPageListener) activity;
        } catch (ClassCastException e) {
	        LogTv.e(TAG, activity.toString() + " must implement OnCastsRequesteListener");
        }
	}

	/**
	 * The scroll offset is kept in a field, not in the arguments Bundle, so it applies only to
	 * this instance.
	 */
	public static MarketPageChannelDetails newInstance(Bundle data, int scrollPosition){
		MarketPageChannelDetails pg = new MarketPageChannelDetails();
		pg.setArguments(data);
		pg.setScrollPosition(scrollPosition);
		return pg;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        if (data != null) {
            mBaseVideoItem = data.getParcelable(KEY_CHANNEL);
            ArrayList<Parcelable> itemUis = data.getParcelableArrayList(KEY_ITEMS);
            if(itemUis != null && !itemUis.isEmpty()){
                // The related-items grid binder is created only for a non-empty list, so an empty
                // list shows no grid.
                mItemsBinder = new MarketGridBinder(R.id.market_details_videos_scrollcontainer, itemUis, this);
            }
            // The factory gets this fragment for three of its callback parameters, so binder
            // events come back through onReview and onShowMessage.
            mBinders = Application.getInstance_2().getMarketUiFactory2()
                    .makeDetailBinders(mBaseVideoItem, this, this, this, null);
            
            Image preview = data.getParcelable(KEY_PREVIEW);
            if(preview != null){
            	mChannelPreviewUrl = preview.mUrl;
            }
        }
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only a VodVideo whose isMovie() is true counts as a movie. A VodVideo that is not a
        // movie uses the channel layout.
        boolean isVod = ((mBaseVideoItem instanceof VodVideo && ((VodVideo)mBaseVideoItem).isMovie()));
		final int mainView = isVod ? R.layout.market_details_movie: R.layout.market_details_channel;
		View v = inflater.inflate(mainView, container, false);
		ImageView icon = (ImageView) v.findViewById(R.id.market_details_summary_icon);
		String logoUrl = Image.getBestImage(mBaseVideoItem.mLogos, mLogoWidth).mUrl;
		if( !TextUtils.isEmpty(logoUrl) && icon != null){
			Picasso.with(getActivity()).load(logoUrl).noFade().into(icon);
		}
		TextView title = (TextView)v.findViewById(R.id.market_details_summary_title);
		if(title != null){
			title.setText(mBaseVideoItem.mName);
		}
		TextView lang = (TextView)v.findViewById(R.id.market_details_summary_language);
		mScrollContainer = (ScrollView) v.findViewById(R.id.market_details_channel_scroller);
		// With no language, or for a movie, the language row is hidden and the title may wrap to
		// two lines. Otherwise the title gets one line and the language is shown below it. An
		// EllipsizingTextView keeps its own line limit in both cases.
		if( TextUtils.isEmpty(mBaseVideoItem.mLanguage) || isVod){
			if(title != null){
				if(!(title instanceof EllipsizingTextView)){
					title.setMaxLines(2);
				}
			}
			if(lang != null){
				lang.setVisibility(View.GONE);
			}
		} else {
			if(title != null){
				if(!(title instanceof EllipsizingTextView)){
					title.setMaxLines(1);
				}
			}
			if(lang != null){
				lang.setText(mBaseVideoItem.mLanguage);
				lang.setVisibility(View.VISIBLE);
			}
		}
		// Only a MarketChannel supplies buy text, and the button is set up as a buy button only
		// when that text is non-empty.
		String buyText = null;
		
		if(mBaseVideoItem instanceof MarketChannel){
			buyText = ((MarketChannel)mBaseVideoItem).getBuyText(getResources());
		}
		Button btnBuy = (Button)v.findViewById(R.id.market_buy_button);
		if(!TextUtils.isEmpty(buyText) && btnBuy != null){
			btnBuy.setText(buyText);
			// The tag holds the buy URL, but the click broadcast carries the whole item under
			// KEY_CHANNEL instead.
			btnBuy.setTag(((MarketChannel) mBaseVideoItem).getBuyUrl());
			btnBuy.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Analytics.sendAction("Market", "Subscribe from ch details", mBaseVideoItem.mId, 0L);
					final Intent intent = new Intent(".handle_market_channel");
					intent.putExtra(KEY_CHANNEL, mBaseVideoItem);
					LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
				}
			});
			btnBuy.setVisibility(View.VISIBLE);
		} else if(mBaseVideoItem instanceof VodVideo){
			if (!isVod) {
			    btnBuy.setVisibility(View.INVISIBLE);
			} else {
			    btnBuy.setText(R.string.play);
			    btnBuy.setOnClickListener(new View.OnClickListener() {
			        @Override
			        public void onClick(View v) {
			            mListener.urlSend(mBaseVideoItem.getBrowseHref());
			        }
			    });
			}
		} else {
			// In every other case the button is removed from the layout.
			if(btnBuy != null &&  btnBuy.getVisibility() != View.GONE){
				btnBuy.setVisibility(View.GONE);
			}
		}
		if (isVod) {
		    final TextView desc = (TextView) v.findViewById(R.id.video_description);
		    if (desc != null) {
		        desc.setText(mBaseVideoItem.getDescription());
		    }
		}
    	mBinders.bindView(v, inflater);
		if(mItemsBinder != null){
			mItemsBinder.bindView(v, inflater);
		}
		// The offset is restored only on first creation, when there is no saved state, and only
		// for a positive value. It is posted so it runs after layout. The field is then reset, so
		// newInstance(data, 480) scrolls to 480 once and later view rebuilds start at the top.
		if(savedInstanceState == null){
			Bundle extras = getArguments();
			if(extras != null){
				if(mScrollPosition > 0){
        		mScrollContainer.post(new Runnable() {
					@Override public void run() {
						// setScrollY exists only from API 14, so older devices skip the scroll.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
							mScrollContainer.setScrollY(mScrollPosition);
						}
						mScrollPosition = 0;
					}
        		});
				}	
			}
		}
		handleTiledBack(v.findViewById(R.id.market_details_channel_scroller_container));
		return v;
	}
	
	public void setScrollPosition(int scrollPos){
		mScrollPosition = scrollPos;
	}
	
	/**
	 * Returns the live offset, or 0 before the view exists. The result can be passed back to
	 * newInstance to reopen the page at the same place.
	 */
	public int getScrollPosition(){
		if(mScrollContainer != null){
			return mScrollContainer.getScrollY();
		}
		return 0;
	}

	public static interface OnDetailsPageListener extends OnReviewListener {
		void showMessage(String message, boolean longDuration);
	}
	
	public BaseVideoItem getChannel(){
		return mBaseVideoItem;
	}

	@Override
	public void onShowMessage(String text) {
		mDetailsListener.showMessage(text, true);
	}
	@Override
	public void onShowMessage(int resId) {
		// If the resource id is missing, the message is dropped and only logged.
		try {
			mDetailsListener.showMessage(mRes.getString(resId), true);
		} catch (Resources.NotFoundException e) {
			LogTv.d(TAG, "No message resource. " + e.getMessage());
			e.printStackTrace();
		}
	}
	@Override
	public void onReview(float rate, int voters, String itemId, boolean isVideo) {
		mDetailsListener.onReview(rate, voters, itemId, isVideo);
	}
	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
		// The preview ImageView is found in the activity's hierarchy on the first load and then
		// cached.
		if(mPreview == null){
			View preview = getActivity().findViewById(R.id.market_details_channel_preview);
			if(preview != null){
				mPreview = (ImageView) preview;
			}
		}
		if(mPreview != null){
			mPreview.setImageBitmap(bitmap);
		}
	}
	@Override
	public void onBitmapFailed(Drawable errorDrawable) {
	}
	@Override
	public void onPrepareLoad(Drawable placeHolderDrawable) {
	}
}
