package com.talnemex.tv.parsers;

import com.talnemex.baselib.parsers.OnPageRecievedListener;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.tv.market.items.MarketChannel;

import org.xml.sax.SAXException;

/**
 * The videos of a category or channel: /response/videos with its video items and the parent,
 * a category or channel element directly inside it.
 */
public class PageParserVideos extends PageParserItemsBase {

	public static final String INTENT_FILTER = ".page_videos";
	private static final String VIDEOS = XmlConst.makeFullName("response", "videos");

	public PageParserVideos(OnPageRecievedListener listener) {
		super(listener);
	}

	@Override
	public void registerParser(SAXPageParser base) {
		super.registerParser(base);
		registerPage(base, VIDEOS);
		new ItemParserChannel(mBaseUrl, VIDEOS, new ItemParserChannel.OnNewContentListener() {
			@Override
			public void onNewContent(MarketChannel parent) {
				mParent = parent;
			}
		}).registerParser(base);
	}

	@Override
	public void endElement(String m) throws SAXException {
		sendPage(mPage);
	}

	@Override
	public String getIntentFilter() {
		return INTENT_FILTER;
	}
}
