/*
 * Shows the details of one subscription from the fragment arguments. onCreate asks the app's UI
 * factory for a header binder built from the subscription and a container binder built from its
 * channel list. onCreateView inflates the layout and binds whichever of the two binders exist.
 * Either part may be absent.
 */
package com.talnemex.tv.market.ui.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.R;
import com.talnemex.app.Application;
import com.talnemex.tv.market.items.MarketSubscription;
import com.talnemex.tv.market.ui.viewbinders.IViewBinder;
import com.talnemex.tv.market.ui.viewbinders.SubscriptionBinder;

import java.util.List;

public class MarketPageSubscriptionDetails extends MarketBaseUiFragment {

	private static final String KEY_SUBSCRIPTION = "subscription";
	private static final String KEY_CHANNELS = "channels";
	private IViewBinder mContainerBinder;
	private SubscriptionBinder mSubBinder;
	
	public static MarketPageSubscriptionDetails newInstance(Bundle data){
		MarketPageSubscriptionDetails pg = new MarketPageSubscriptionDetails();
		pg.setArguments(data);
		return pg;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        if (data != null) {
            MarketSubscription subscription = data.getParcelable(KEY_SUBSCRIPTION);
            List<Parcelable> channels = data.getParcelableArrayList(KEY_CHANNELS);
            // The description defaults to an empty string, so the channel list can still be bound
            // when no subscription was passed.
            String description = "";
            if(subscription != null){
            	description = subscription.mDescription;
                mSubBinder = Application.getInstance_2().getMarketUiFactory2()
                        .makeHeaderSubscriptionBinder(subscription, this);
                // Links the header's page calls to this fragment, so its navigation goes through
                // navigateTo in the base class.
                mSubBinder.setOnPageCallListener(this);
            }
            if(channels != null){
            	mContainerBinder = Application.getInstance_2().getMarketUiFactory2()
            	        .makeSubscriptionDetailsBinder(description, channels, this);
            }
        }
    }
	
	
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The header is bound before the channel container, and each binder is run only if
		// onCreate created it.
		View v = inflater.inflate(R.layout.market_details_subscription, container, false);
		if(mSubBinder != null){
			mSubBinder.bindView(v, inflater);
		}
		if(mContainerBinder != null){
			mContainerBinder.bindView(v, inflater);
		}
		handleTiledBack(v.findViewById(R.id.market_details_subscription_scrollcontainer));
		return v;
	}
}
