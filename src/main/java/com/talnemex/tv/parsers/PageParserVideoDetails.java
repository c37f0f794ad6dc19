package com.talnemex.tv.parsers;

import android.os.Bundle;

import com.talnemex.baselib.parsers.OnPageRecievedListener;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.tv.market.items.VodVideo;
import com.talnemex.tv.market.items.interfaces.ItemBase;

import java.util.ArrayList;

/**
 * Video details with the subscriptions that unlock the video: the video element /response/video,
 * its subscriptions under its subscriptions element and an optional promo_description text. The
 * page has the keys of the subscriptions page and is sent when the video element ends.
 */
public class PageParserVideoDetails extends PageParserItemsBase {

	public static final String INTENT_FILTER = ".page_vod_details";

	private static final String RESPONSE = XmlConst.makeFullName("response");
	private static final String VIDEO = XmlConst.makeFullName("response", "video");

	public PageParserVideoDetails(OnPageRecievedListener listener) {
		super(listener);
	}

	@Override
	public void registerParser(SAXPageParser base) {
		super.registerParser(base);
		mItems = new ArrayList<ItemBase>();
		mPage = new Bundle();
		new ItemParserSubscription(mBaseUrl, VIDEO + XmlConst.makeFullName("subscriptions"), this).registerParser(base);
		registerText(base, VIDEO + XmlConst.makeFullName(PageParserSubscriptions.KEY_PROMOTION), PageParserSubscriptions.KEY_PROMOTION);
		new ItemParserVodVideo(mBaseUrl, RESPONSE, new ItemParserVodVideo.OnNewVodVideoListener() {
			@Override
			public void onNewVodVideo(VodVideo video) {
				mPage.putParcelable(PageParserSubscriptions.KEY_VIDEO, video);
				mPage.putString(PageParserSubscriptions.KEY_DESCRIPTION, video.mDescription);
				mPage.putString(KEY_TITLE, video.mName);
				sendPage(mPage);
			}
		}).registerParser(base);
	}

	@Override
	public String getIntentFilter() {
		return INTENT_FILTER;
	}
}
