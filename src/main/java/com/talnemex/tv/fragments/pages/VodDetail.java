/*
 * Shows the details of one video: title, logo, language and, when the channel has buy text, a buy
 * button, with the remaining parts filled by view binders from the application's UI factory.
 * newInstance puts the video and channel in the arguments, onCreate reads them back and builds the
 * binders, and onCreateView lays out the fixed parts before handing the view to the binders.
 * Review and message callbacks from the binders are passed on to the activity as an
 * OnDetailsPageListener, and are dropped when the activity isn't one.
 */
package com.talnemex.tv.fragments.pages;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnemex.R;
import com.talnemex.app.Application;
import com.talnemex.tv.market.items.Image;
import com.talnemex.tv.market.items.MarketChannel;
import com.talnemex.tv.market.items.VodVideo;
import com.talnemex.tv.market.ui.OnShowMessageListener;
import com.talnemex.tv.market.ui.fragments.MarketPageChannelDetails;
import com.talnemex.tv.market.ui.viewbinders.IViewBinder;
import com.talnemex.tv.market.ui.viewbinders.OnReviewListener;
import com.talnemex.tv.market.ui.vod.MarketPageVodsVertical;
import com.talnemex.utils.LogTv;
import com.talnemex.widgets.EllipsizingTextView;

public class VodDetail extends PageFragmentBase implements OnReviewListener, OnShowMessageListener {
    /**
     * The channel may be null; the view then falls back for the logo and keeps the buy button
     * hidden.
     */
    public static VodDetail newInstance(VodVideo data, MarketChannel channel) {
        VodDetail fragment = new VodDetail();
        Bundle args = new Bundle();
        args.putParcelable(KEY_DATA, data);
        args.putParcelable(KEY_CHANNEL, channel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mRes is kept for onShowMessage(int), and the logo width chooses which channel logo to
        // load.
        mRes = activity.getResources();

        mLogoWidth = (int) mRes.getDimension(R.dimen.market_item_logo_width);
        // A failed cast is only logged, leaving mDetailsListener null so later callbacks do
        // nothing.
        try {
            mDetailsListener = (MarketPageChannelDetails.OnDetailsPageListener) activity;
        } catch (ClassCastException e) {
            LogTv.e(TAG, activity.toString()
                    + " must implement OnCastsRequesteListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the arguments, which the system keeps when it recreates the fragment.
        mData = getArguments().getParcelable(KEY_DATA);
        mChannel = getArguments().getParcelable(KEY_CHANNEL);

        // This fragment serves as the review, message and third listener for the binders. mData
        // must be given through newInstance.
        mBinders = Application.getInstance_2().getMarketUiFactory2().makeVodDetailBinders(mData, this, this, this, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.market_details_channel, container, false);
        Activity activity = getActivity();
        if (activity != null) {
            activity.setTitle(R.string.video_description);
        }

        TextView title = (TextView) view.findViewById(R.id.market_details_summary_title);
        if (title != null) {
            title.setText(mData.mName);
        }

        ImageView iv = (ImageView) view.findViewById(R.id.market_details_summary_icon);
        // The video's parent logo comes first, then the channel logo Image.getBestImage picks for
        // mLogoWidth; with neither, the icon gets zero width so it takes no space.
        if (iv != null && mData.mParentLogo != null) {
            requestImage(iv, mData.mParentLogo.mUrl);
        } else if (iv != null && mChannel != null) {
            requestImage(iv, Image.getBestImage(mChannel.mLogos,
                    mLogoWidth).mUrl);
        } else if (iv != null) {
            ViewGroup.LayoutParams p = iv.getLayoutParams();
            p.width = 0;
            iv.setLayoutParams(p);
        }

        TextView lang = (TextView) view.findViewById(R.id.market_details_summary_language);
        // With a language line the title gets one line, without it two; an EllipsizingTextView
        // title keeps its own line limit.
        if (!TextUtils.isEmpty(mData.mLanguage)) {
            if (!(title instanceof EllipsizingTextView)) {
                title.setMaxLines(1);
            }
            lang.setText(mData.mLanguage);
            lang.setVisibility(View.VISIBLE);
        } else {
            if (!(title instanceof EllipsizingTextView)) {
                title.setMaxLines(2);
            }
            lang.setVisibility(View.GONE);
        }

        Button buy = (Button) view.findViewById(R.id.market_buy_button);
        if (buy != null) {
            // Hidden first, so it shows only when a channel exists and its buy text is not empty.
            buy.setVisibility(View.GONE);
            if (mChannel != null) {
                String price = mChannel.getBuyText(getResources());
                if (!TextUtils.isEmpty(price) && buy != null) {
                    buy.setText(price);
                    // The tag carries the channel's buy URL, while the click passes the video
                    // itself to browseItem.
                    buy.setTag(mChannel.getBuyUrl());
                    buy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            browseItem(mData);
                        }
                    });
                    buy.setVisibility(View.VISIBLE);
                }
            }
        }

        // Binders run after the fixed parts are set, on the finished view.
        mBinders.bindView(view, inflater);
        handleTiledBack(view.findViewById(R.id.market_details_channel_scroller_container));

        return view;
    }

    @Override
    public void onShowMessage(String message) {
        if (mDetailsListener != null) {
            mDetailsListener.showMessage(message, true);
        }
    }

    @Override
    public void onShowMessage(int messageResource) {
        // An unknown resource id is logged and no message is shown.
        try {
            if (mDetailsListener != null) {
                mDetailsListener.showMessage(mRes.getString(messageResource), true);
            }
        } catch (Resources.NotFoundException e) {
            LogTv.d(TAG, "No message resource. " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onReview(float rate, int maxRate, String channelId, boolean isVideo) {
        // Forwarded unchanged to the activity listener when there is one.
        if (mDetailsListener != null) {
            mDetailsListener.onReview(rate, maxRate, channelId, isVideo);
        }
    }

    private static final String TAG = MarketPageVodsVertical.class.getCanonicalName();
    public static final String KEY_CATEGORY = "category";
    public static final String KEY_ITEMS = "items";
    private static final String KEY_DATA = "data";
    private static final String KEY_CHANNEL = "channel";

    private VodVideo mData;
    private MarketChannel mChannel;
    private MarketPageChannelDetails.OnDetailsPageListener mDetailsListener;
    private Resources mRes;
    private int mLogoWidth;
    private IViewBinder mBinders;
}
