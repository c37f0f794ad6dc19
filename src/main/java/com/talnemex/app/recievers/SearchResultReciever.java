package com.talnemex.app.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talnemex.app.ApplicationInit;

/**
 * A market search result is shown as a market page: the ".page_search_res" broadcast is stopped
 * and sent again as ".page_market".
 */
public class SearchResultReciever extends BroadcastReceiver {
	private final Context mContext;

	public SearchResultReciever(Context ctx) {
		mContext = ctx;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getBundleExtra("bundle") != null) {
			abortBroadcast();
			intent.setAction(ApplicationInit.INTENT_FILTER_MARKET);
			mContext.sendOrderedBroadcast(intent, null);
		}
	}
}
