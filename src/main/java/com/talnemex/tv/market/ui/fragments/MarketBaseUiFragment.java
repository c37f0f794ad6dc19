/*
 * Shared base for market pages that passes navigation and item browsing on to the host activity.
 * onAttach looks up the activity as an OnMarketPageRequestListener and an OnItemBrowseListener
 * through castActivity. Later calls rely on that having run. navigateTo, the OnPageCallListener
 * entry point, either sends a purchase as a local broadcast or hands the URL to the page-request
 * listener.
 */
package com.talnemex.tv.market.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.talnemex.baselib.fragment.BaseLibUiFragment;
import com.talnemex.tv.fragments.pages.OnItemBrowseListener;
import com.talnemex.tv.market.items.interfaces.ItemBrowsable;

public class MarketBaseUiFragment extends BaseLibUiFragment implements OnPageCallListener {

	/**
	 * Listener to notify request to switch this page to some another.  
	 */
    protected OnMarketPageRequestListener mListener;
    private OnItemBrowseListener mBrowseListener;

    /**
     * Does nothing if the item is null or no browse listener was found at attach time.
     */
    public void browseItem(ItemBrowsable item){
	    if(mBrowseListener != null && item != null){
		    mBrowseListener.browseItem(item);
	    }
    }

    public static interface OnMarketPageRequestListener{
    	void urlSend(String url);
        void urlSend(String url, Bundle extras);
	}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mListener = castActivity(OnMarketPageRequestListener.class);
        mBrowseListener = castActivity(OnItemBrowseListener.class);
    }

    /**
     * If extras hold "productId", the purchase broadcast is the only action and the listener is
     * not called. Other extras are first merged into the activity's own Intent. With null extras
     * or no activity, the call goes straight to urlSend.
     */
    @Override
    public void navigateTo(String url, Bundle extras) {
        if (extras != null) {
            final Activity activity = getActivity();

            if (activity != null) {
                // Purchase requests are handled by a local broadcast instead of navigation
                if (extras.containsKey("productId")) {
                    final Intent intent = new Intent(".handle_purchase");
                    intent.putExtra("productId", extras.getString("productId"));
                    intent.putExtra("purchaseUrl", extras.getString("purchaseUrl"));
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                    return;
                } else {
                    final Intent intent = activity.getIntent();
                    intent.putExtras(extras);
            }
        }
    }

        if (mListener != null) {
            mListener.urlSend(url, extras);
    }
}
}
