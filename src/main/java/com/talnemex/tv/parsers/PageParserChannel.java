/*
 * Parses a channel details page. Items under the channel's items element are collected through the
 * inherited registerItems. When the channel element itself is reported, the page is sent with the
 * channel, its name as title, and the collected items.
 */
package com.talnemex.tv.parsers;

import android.os.Bundle;

import com.talnemex.baselib.parsers.OnPageRecievedListener;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.tv.market.items.MarketChannel;
import com.talnemex.tv.market.items.interfaces.ItemBase;

import java.util.ArrayList;

/**
 * Channel details: the channel element /response/channel, with related items under its items
 * element. The page is sent when the channel element ends.
 */
public class PageParserChannel extends PageParserItemsBase {

	public static final String INTENT_FILTER = ".page_channel";
	public static final String KEY_CHANNEL = "channel";

	private static final String RESPONSE = XmlConst.makeFullName("response");

	public PageParserChannel(OnPageRecievedListener listener) {
		super(listener);
	}

	@Override
	public void registerParser(SAXPageParser base) {
		super.registerParser(base);
		// No page element is registered here, so the inherited startElement never runs and this is
		// the only place the list is created before items arrive.
		mItems = new ArrayList<ItemBase>();
		// Items are read from /response/channel/items.
		registerItems(base, RESPONSE + XmlConst.makeFullName(KEY_CHANNEL, KEY_ITEMS));
		new ItemParserChannel(mBaseUrl, RESPONSE, new ItemParserChannel.OnNewContentListener() {
			@Override
			public void onNewContent(MarketChannel channel) {
				Bundle page = new Bundle();
				page.putParcelable(KEY_CHANNEL, channel);
				page.putString(KEY_TITLE, channel.mName);
				sendPage(page);
				// A fresh list after sending keeps a second channel element from repeating the
				// first one's items.
				mItems = new ArrayList<ItemBase>();
			}
		}).registerParser(base);
	}

	@Override
	public String getIntentFilter() {
		return INTENT_FILTER;
	}
}
