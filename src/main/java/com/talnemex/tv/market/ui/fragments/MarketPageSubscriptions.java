/*
 * Shows a video's summary header (title, parent logo, language line and, for free or subscribed
 * videos, a play button) and hands the rest of the details page to a view binder. onCreate reads
 * the arguments and asks the application's market UI factory for a binder, passing this fragment
 * in as its callbacks. onCreateView fills the header and then lets the binder fill the same
 * inflated view. Review and message callbacks from the binder are forwarded to the hosting
 * activity, which onAttach casts to OnDetailsPageListener, so onAttach must run before any of
 * them.
 */
package com.talnemex.tv.market.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnemex.R;
import com.talnemex.app.Analytics;
import com.talnemex.app.Application;
import com.talnemex.tv.market.items.MarketSubscription;
import com.talnemex.tv.market.items.VodVideo;
import com.talnemex.tv.market.ui.OnShowMessageListener;
import com.talnemex.tv.market.ui.viewbinders.IViewBinder;
import com.talnemex.tv.market.ui.viewbinders.OnReviewListener;
import com.talnemex.utils.LogTv;
import com.talnemex.widgets.EllipsizingTextView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MarketPageSubscriptions extends MarketBaseUiFragment implements OnReviewListener, OnShowMessageListener {
    private static final String TAG = "MarketPageSubscriptions";

    private Resources mRes;
    private MarketPageChannelDetails.OnDetailsPageListener mDetailsListener;
    private IViewBinder mBinder;
    private VodVideo mVideo;

    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_PROMOTION = "promo_description";
    private static final String KEY_SUBSCRIPTIONS = "items";
    private static final String KEY_VIDEO = "video";

    /**
     * Arguments are read under the KEY_ constants below; a null bundle leaves mVideo and mBinder
     * null, and only the bare layout is shown.
     */
    public static final MarketPageSubscriptions newInstance(Bundle arg) {
    	final MarketPageSubscriptions fr = new MarketPageSubscriptions();
	    fr.setArguments(arg);
    	return fr;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mRes = activity.getResources();
        try {
            // If the activity does not implement the listener, the cast failure is only logged and
            // mDetailsListener stays null.
            mDetailsListener = (MarketPageChannelDetails.OnDetailsPageListener)activity;
        } catch(ClassCastException ex) {
            LogTv.e(TAG, activity.toString() + " must implement OnCastsRequesteListener");
        }
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null){
	        final String description = args.getString(KEY_DESCRIPTION);
	        final String promotion = args.getString(KEY_PROMOTION);
	        // The list is null when the key is absent and is passed to the factory as it is.
	        final List<MarketSubscription> subscriptions = args.getParcelableArrayList(KEY_SUBSCRIPTIONS);
	        mVideo = (VodVideo) args.getParcelable(KEY_VIDEO);
	        // The fragment is passed three times, so the binder's review and message callbacks
	        // come back through onReview and onShowMessage below.
	        mBinder = Application.getInstance_2().getMarketUiFactory2().makeDetailsBinder(description, promotion, subscriptions, mVideo, this, this, this);
        }
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.market_subscriptions, container, false);

        final View scrollView = v.findViewById(R.id.market_details_channel_scroller_container);

        if (mVideo != null) {
            TextView title = (TextView)v.findViewById(R.id.market_details_summary_title);
            if (title != null) title.setText(mVideo.mName);

            ImageView iv = (ImageView)v.findViewById(R.id.market_details_summary_icon);
            // The logo is loaded by Picasso only when a non-empty URL exists; otherwise the icon's
            // width is set to 0, collapsing it sideways while it stays in the layout.
            if (iv != null && mVideo.mParentLogo != null && !TextUtils.isEmpty(mVideo.mParentLogo.mUrl)) {
                Picasso.with(getActivity()).load(mVideo.mParentLogo.mUrl).into(iv);
            } else if (iv != null) {
                final ViewGroup.LayoutParams params = iv.getLayoutParams();
                params.width = 0;
                iv.setLayoutParams(params);
            }

            TextView lang = (TextView)v.findViewById(R.id.market_details_summary_language);
            // With a language the title is held to one line so the language line fits beneath it;
            // without one the title may use two lines. An EllipsizingTextView title keeps its own
            // line setting in both cases.
            if (!TextUtils.isEmpty(mVideo.mLanguage)) {
                if (title != null && !(title instanceof EllipsizingTextView)) {
                    title.setMaxLines(1);
                }
                if (lang != null) {
                    lang.setText(mVideo.mLanguage);
                    lang.setVisibility(View.VISIBLE);
                }
            } else {
                if (title != null && !(title instanceof EllipsizingTextView)) {
                    title.setMaxLines(2);
                }
                if (lang != null) {
                    lang.setVisibility(View.GONE);
                }
            }

            // The play button is set up only for free or already subscribed videos; otherwise it
            // keeps whatever state the layout gives it. A click records an analytics action and
            // sends a local ".page_send_url" broadcast carrying the video's href under "url".
            if (mVideo.mIsFree || mVideo.mIsSubscribed) {
                final Button buy = (Button)v.findViewById(R.id.market_buy_button);
                if (buy != null) {
                    buy.setText(mRes.getString(R.string.play));
                    buy.setTag(mVideo.getHref());
                    buy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Analytics.sendAction("Market", "Playback", mVideo.mId, 0L);
                            Intent intent = new Intent(".page_send_url");
                            intent.putExtra("url", mVideo.getHref());
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                        }
                    });
                    buy.setVisibility(View.VISIBLE);
                }
            }
        }

        if (mBinder != null) {
	        // The binder runs after the header is filled and works on the same inflated view.
	        mBinder.bindView(v, inflater);
        }

        handleTiledBack(scrollView);

        return v;
    }

    @Override
    public void onShowMessage(String message) {
        mDetailsListener.showMessage(message, true);
    }

    @Override
    public void onShowMessage(int messageResource) {
        try{
            // The resource is resolved here; an unknown id is logged and the message is dropped.
            mDetailsListener.showMessage(mRes.getString(messageResource), true);
        }catch(Resources.NotFoundException e){
            LogTv.d(TAG, "No message resource. " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onReview(float rate, int rateCount, String channelId, boolean shouldUpdateRate) {
        // Passed unchanged to the activity.
        mDetailsListener.onReview(rate, rateCount, channelId, shouldUpdateRate);
    }
}
