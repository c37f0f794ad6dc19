/*
 * Builds the subscriptions offer page. The items base class collects the subscription items under
 * response/subscriptions_page, and registerText stores the description and promo_description texts
 * under their keys. A video parser puts a video found in the page into the same Bundle. All of
 * these write into mPage, which endElement sends.
 */
package com.talnemex.tv.parsers;

import com.talnemex.baselib.parsers.OnPageRecievedListener;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.tv.market.items.VodVideo;

import org.xml.sax.SAXException;

/**
 * The subscriptions on offer: /response/subscriptions_page with description and
 * promo_description texts, an optional video they unlock, and the subscriptions under items.
 */
public class PageParserSubscriptions extends PageParserItemsBase {

	public static final String INTENT_FILTER = ".page_subscriptions";
	public static final String KEY_DESCRIPTION = "description";
	public static final String KEY_PROMOTION = "promo_description";
	public static final String KEY_VIDEO = "video";

	private static final String PAGE = XmlConst.makeFullName("response", "subscriptions_page");

	public PageParserSubscriptions(OnPageRecievedListener listener) {
		super(listener);
	}

	@Override
	public void registerParser(SAXPageParser base) {
		super.registerParser(base);
		registerPage(base, PAGE);
		registerText(base, PAGE + XmlConst.makeFullName(KEY_DESCRIPTION), KEY_DESCRIPTION);
		registerText(base, PAGE + XmlConst.makeFullName(KEY_PROMOTION), KEY_PROMOTION);
		// The listener writes into the shared page Bundle; a video counts only if parsed before
		// endElement sends the page, and a second one replaces the first.
		new ItemParserVodVideo(mBaseUrl, PAGE, new ItemParserVodVideo.OnNewVodVideoListener() {
			@Override
			public void onNewVodVideo(VodVideo video) {
				mPage.putParcelable(KEY_VIDEO, video);
			}
		}).registerParser(base);
	}

	@Override
	public void endElement(String m) throws SAXException {
		// Whatever was found is sent; a missing text or video is simply an absent key.
		sendPage(mPage);
	}

	@Override
	public String getIntentFilter() {
		return INTENT_FILTER;
	}
}
