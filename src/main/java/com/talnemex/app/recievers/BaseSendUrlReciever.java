/*
 * Subclasses call sendUrl from onReceive. Both overloads end in one local broadcast built by
 * makeSendUrlIntent with the same fixed flag arguments, so only the url and the extras vary
 * between requests.
 */
package com.talnemex.app.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.talnemex.baselib.fragment.BaseBehaveFragmentBroadcast;

/**
 * A receiver that asks XmlExchangeManager for pages (".page_send_url").
 */
public abstract class BaseSendUrlReciever extends BroadcastReceiver {
	protected final Context mContext;
	protected final LocalBroadcastManager mLocalBroadcast;

	public BaseSendUrlReciever(Context ctx) {
		mContext = ctx;
		mLocalBroadcast = LocalBroadcastManager.getInstance(ctx);
	}

	protected void sendUrl(String url) {
		sendUrl(url, null);
	}

	/** reqExtras come back with the page. */
	protected void sendUrl(String url, Bundle reqExtras) {
		// The arguments false, false, 2, 0, false are identical for every request sent from these
		// receivers.
		mLocalBroadcast.sendBroadcast(BaseBehaveFragmentBroadcast.makeSendUrlIntent(url, false, false, 2, 0, false, reqExtras));
	}
}
