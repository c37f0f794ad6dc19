/*
 * Builds a subscription page from two item parsers that share one channel list. The channel parser
 * appends each channel under the subscription's items element to mChannels. The subscription
 * parser's callback then sends the subscription, those channels and its name as title. Channels
 * reported before that callback belong to it; the list is then replaced, so any further
 * subscription starts empty.
 */
package com.talnemex.tv.parsers;

import android.os.Bundle;
import android.os.Parcelable;

import com.talnemex.baselib.parsers.OnPageRecievedListener;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.tv.market.items.MarketChannel;
import com.talnemex.tv.market.items.MarketSubscription;

import java.util.ArrayList;

/**
 * Subscription details: the subscription element /response/subscription with the channels it
 * includes under its items element. The page is sent when the subscription element ends.
 */
public class PageParserSubscription extends PageParserBase implements ItemParserSubscription.OnNewSubscriptionListener,
		ItemParserChannel.OnNewContentListener {

	public static final String INTENT_FILTER = ".page_subscription";
	public static final String KEY_SUBSCRIPTION = "subscription";
	public static final String KEY_CHANNELS = "channels";

	private static final String RESPONSE = XmlConst.makeFullName("response");
	private static final String CHANNELS = XmlConst.makeFullName("response", "subscription", "items");

	/**
	 * Handed to the sent Bundle and then replaced rather than cleared, so the list already sent is
	 * not changed.
	 */
	private ArrayList<Parcelable> mChannels;

	public PageParserSubscription(OnPageRecievedListener listener) {
		super(listener);
	}

	@Override
	public void registerParser(SAXPageParser base) {
		super.registerParser(base);
		mChannels = new ArrayList<Parcelable>();
		// The channel parser gets the items path and the subscription parser the response path as
		// the paths they parse under.
		new ItemParserChannel(mBaseUrl, CHANNELS, this).registerParser(base);
		new ItemParserSubscription(mBaseUrl, RESPONSE, this).registerParser(base);
	}

	@Override
	public void onNewContent(MarketChannel channel) {
		mChannels.add(channel);
	}

	@Override
	public void onNewSubscription(MarketSubscription subscription) {
		Bundle page = new Bundle();
		page.putParcelable(KEY_SUBSCRIPTION, subscription);
		page.putParcelableArrayList(KEY_CHANNELS, mChannels);
		// The page title is the subscription's name.
		page.putString(KEY_TITLE, subscription.mName);
		sendPage(page);
		// A new list, not clear(), because the sent Bundle still holds the old one.
		mChannels = new ArrayList<Parcelable>();
	}

	@Override
	public String getIntentFilter() {
		return INTENT_FILTER;
	}
}
