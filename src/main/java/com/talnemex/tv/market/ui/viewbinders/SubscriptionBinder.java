/*
 * Binds one subscription into a details block: the title, an optional channel promo, the period
 * text and a buy button. The click-to-view label is placed under the promo or under the title,
 * depending on which is shown. The buy button's state comes from the buy text and buy URL. A buy
 * click either navigates, with in-app payment parameters when the first payment is in_app, or, for
 * a subscribed paid item that has confirmation text, shows a yes/no dialog whose yes navigates to
 * the unsubscribe href. A click on the highlight view navigates to the subscription's own href.
 */
package com.talnemex.tv.market.ui.viewbinders;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnemex.R;
import com.talnemex.app.Analytics;
import com.talnemex.app.Application;
import com.talnemex.tv.market.items.MarketSubscription;
import com.talnemex.tv.market.ui.fragments.OnPageCallListener;
import com.talnemex.utils.LogTv;

public class SubscriptionBinder implements View.OnClickListener, IViewBinder, DialogInterface.OnClickListener {
    protected final MarketSubscription mSub;
    protected OnPageCallListener mPageCallListener;

    /**
     * Application resources, fetched once at construction; used for the period description.
     */
    protected final Resources mRes = Application.getAppResources();
    public SubscriptionBinder(MarketSubscription sub) {
        mSub = sub;
    }

    public void setOnPageCallListener(OnPageCallListener entryPageCallListener) {
        mPageCallListener = entryPageCallListener;
    }

    public MarketSubscription getSubscription() {
        return mSub;
    }

    public void onBuyButton(View v) {
        String href = String.valueOf(v.getTag());
        LogTv.d("SubscriptionBinder", "onBuyButton");
        if (TextUtils.isEmpty(href) || mPageCallListener == null) return;
        Bundle nav = null;
        // Only the first payment is checked; an in_app type adds productId and purchaseUrl, and
        // every other case navigates with null parameters.
        if (mSub != null && mSub.mPayments != null && !mSub.mPayments.isEmpty()) {
            if (TextUtils.equals(mSub.mPayments.get(0).mType, "in_app")) {
                nav = new Bundle();
                nav.putString("productId", mSub.mPayments.get(0).mId);
                nav.putString("purchaseUrl", mSub.mPayments.get(0).mHref);
            }
        }
        // Subscribed, with confirmation text, and not free leads to a confirmation dialog instead
        // of navigation; every other combination navigates to href.
        if (mSub.mSubscribed && !TextUtils.isEmpty(mSub.mConfirmation) && !mSub.isFree()) {
            // This path needs the listener to be a support Fragment with an activity.
            AlertDialog.Builder builder = new AlertDialog.Builder(((Fragment)mPageCallListener).getActivity());
            builder.setMessage(mSub.mConfirmation)
                    .setPositiveButton(R.string.yes, this)
                    .setNegativeButton(R.string.no, this);
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            mPageCallListener.navigateTo(href, nav);
        }
    }

    @Override
    public void onClick(final View v) {
        // Reached from the highlight view, whose tag holds mSub.mHref.
        String href = String.valueOf(v.getTag());
        if (!TextUtils.isEmpty(href) && mPageCallListener != null) {
            mPageCallListener.navigateTo(href, null);
        }
    }

    @Override
    public void bindView(View v, LayoutInflater inflater) {
        TextView tv =(TextView)v.findViewById(R.id.market_details_subscrblock_item_title);
        tv.setText(mSub.mName);
        tv = (TextView) v.findViewById(R.id.market_details_subscrblock_item_channels_list);
        TextView tvClickToView = (TextView) v.findViewById(R.id.market_details_subscrblock_item_click_to_view);
        
        if (tvClickToView != null){
            // A boolean resource decides the underline; the flag is ORed in so existing paint
            // flags stay.
            boolean underline = Application.getAppResources().getBoolean(R.bool.underline_click_to_view);
            if (underline) {
                tvClickToView.setPaintFlags(tvClickToView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
        }
        if (tv != null) {
            // The label's own LayoutParams are changed and then set again, so the new BELOW rule
            // takes effect.
            RelativeLayout.LayoutParams clickToView = null;
            if (tvClickToView != null) {
                clickToView = (RelativeLayout.LayoutParams) tvClickToView.getLayoutParams();
            }
            // With a promo, the label sits below the promo list; without one, the list is GONE and
            // the label sits below the title.
            if (!TextUtils.isEmpty(mSub.mChannelsPromo)) {
                tv.setVisibility(View.VISIBLE);
                tv.setText(mSub.mChannelsPromo);
                if (clickToView != null) {
                    clickToView.addRule(RelativeLayout.BELOW, R.id.market_details_subscrblock_item_channels_list);
                }
            } else {
                if (clickToView != null) {
                    clickToView.addRule(RelativeLayout.BELOW, R.id.market_details_subscrblock_item_title);
                }
                tv.setVisibility(View.GONE);
            }
            if (clickToView != null) {
                tvClickToView.setLayoutParams(clickToView);
            }
        }


        tv = (TextView) v.findViewById(R.id.market_details_subscrblock_item_period);
        String type = mSub.getTypeDescription(mRes);
        // An empty period is made invisible with height 0, so it takes no vertical space.
        if (TextUtils.isEmpty(type) && tv != null) {
            tv.setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams lparams = tv.getLayoutParams();
            lparams.height = 0;
            tv.setLayoutParams(lparams);
        } else if (tv != null) {
            tv.setText(type);
        }

        Button buyTextView = (Button) v.findViewById(R.id.market_buy_button);
        TextView buyTextViewHeader = (TextView) v.findViewById(R.id.market_buy_text);
        String buyText = mSub.getBuyText(v.getContext().getResources());
        
        final String buyUrl = mSub.getBuyUrl();
        // Three button states: buy text plus a real URL gives an active button; buy text with an
        // empty URL gives a disabled Free or Subscribed button; anything else hides it. A URL
        // equal to the string "null" fails both tests, so the button is hidden.
        if (!TextUtils.isEmpty(buyText) && !TextUtils.equals(buyUrl, "null") && !TextUtils.isEmpty(buyUrl)) {
            buyTextView.setTag(buyUrl);
            if (!TextUtils.isEmpty(type)) {
                if (buyTextViewHeader != null){
                    buyTextViewHeader.setVisibility(View.VISIBLE);
                }
                // Buy text "Buy" with period "Monthly" shows as "Buy\nMonthly".
                buyTextView.setText(new StringBuilder(buyText).append('\n').append(type).toString());
            } else {
                buyTextView.setText(buyText);
            }
            // Free subscriptions get no click handler; paid ones send an analytics action and then
            // run onBuyButton.
            if (!mSub.isFree())
                buyTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.sendAction("Market", "Subscribe from grid", mSub.mId, 0L);
                        onBuyButton(v);
                    }});
            buyTextView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(buyText) && TextUtils.isEmpty(buyUrl)) {
            if (mSub.isFree()) {
                buyTextView.setText(R.string.free);
            } else {
                buyTextView.setText(R.string.subscribed);
            }
            buyTextView.setEnabled(false);
            buyTextView.setVisibility(View.VISIBLE);

        } else {
            buyTextView.setVisibility(View.INVISIBLE);
        }
        View viewHighLight = (View) v.findViewById(R.id.market_details_subscrblock_item_highlight);
        if (viewHighLight != null) {
            viewHighLight.setTag(mSub.mHref);
            viewHighLight.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button navigates; the negative one just closes the dialog.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            mPageCallListener.navigateTo(mSub.mUnsubscribeHref, null);
        }
    }

}
