package com.talnemex.app.recievers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talnemex.tv.market.items.MarketChannel;

/**
 * The market's buy button (".handle_market_channel" with the "channel"): requests the channel's
 * buy url, which bookmarks, subscribes or plays it depending on its state.
 */
public class HandleMarketChannelBuy extends BaseSendUrlReciever {

	public HandleMarketChannelBuy(Context ctx, AccountCacher accCacher) {
		super(ctx);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final MarketChannel channel = intent.getParcelableExtra("channel");
		if (channel != null) {
			final String url = channel.getBuyUrl();
			if (!TextUtils.isEmpty(url)) {
				sendUrl(url);
			}
		}
	}
}
