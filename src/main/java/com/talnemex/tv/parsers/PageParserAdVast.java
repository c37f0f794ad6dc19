package com.talnemex.tv.parsers;

import android.os.Bundle;

import com.talnemex.baselib.parsers.OnPageRecievedListener;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.tv.market.items.AdVast;

/**
 * A VAST document (root element VAST). The first ad is sent under "AdVast" when the document
 * ends; a document without ads sends the page without it.
 */
public class PageParserAdVast extends PageParserBase implements ItemParserAdVast.OnNewAdVastListener {

	public static final String INTENT_FILTER = ".page_ad_vast";
	public static final String KEY_AD_VAST = "AdVast";

	private AdVast mAdVast;

	public PageParserAdVast(OnPageRecievedListener listener) {
		super(listener);
	}

	@Override
	public void registerParser(SAXPageParser base) {
		super.registerParser(base);
		mAdVast = null;
		new ItemParserAdVast(mBaseUrl, XmlConst.makeFullName("vast"), this).registerParser(base);
	}

	@Override
	public void onNewAdVast(AdVast adVast) {
		if (mAdVast == null) {
			mAdVast = adVast;
		}
	}

	@Override
	public void endParsing(String m) {
		Bundle page = new Bundle();
		page.putParcelable(KEY_AD_VAST, mAdVast);
		sendPage(page);
	}

	@Override
	public String getIntentFilter() {
		return INTENT_FILTER;
	}
}
