/*
 * Parses the description of one programme and sends it as a page carrying the description and, as
 * title, its name.
 */
package com.talnemex.tv.parsers;

import android.os.Bundle;

import com.talnemex.baselib.parsers.OnPageRecievedListener;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.tv.market.items.CastDescription;

/**
 * The description of one programme, /response/broadcast (see ItemParserCastDescription); sent
 * under the extra name CastDescriptionActivity reads.
 */
public class PageParserCastDescription extends PageParserBase implements ItemParserCastDescription.OnNewBroadcastListener {

	public static final String INTENT_FILTER = ".page_cast";
	public static final String KEY_CAST_DESCRIPTION = "extraCastDescription";

	public PageParserCastDescription(OnPageRecievedListener listener) {
		super(listener);
	}

	@Override
	public void registerParser(SAXPageParser base) {
		// Called first so mBaseUrl is set before it is handed to the item parser.
		super.registerParser(base);
		// The item parser gets /response as its parent path and reports to onNewBroadcast.
		new ItemParserCastDescription(mBaseUrl, XmlConst.makeFullName("response"), this).registerParser(base);
	}

	@Override
	public void onNewBroadcast(CastDescription description) {
		Bundle page = new Bundle();
		page.putParcelable(KEY_CAST_DESCRIPTION, description);
		// The programme name becomes the page title.
		page.putString(KEY_TITLE, description.mName);
		sendPage(page);
	}

	@Override
	public String getIntentFilter() {
		return INTENT_FILTER;
	}
}
