/*
 * Collects the search result items under response/search through the items base class, and sends
 * the shared page when that element ends. The page id is added just before sending.
 */
package com.talnemex.tv.parsers;

import com.talnemex.baselib.parsers.OnPageRecievedListener;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;

import org.xml.sax.SAXException;

/**
 * Market search results: /response/search with its items.
 */
public class PageParserSearch extends PageParserItemsBase {

	public static final String INTENT_FILTER = ".page_search_res";
	public static final String PAGE_ID_VALUE = "search.xml";
	private static final String SEARCH = XmlConst.makeFullName("response", "search");

	public PageParserSearch(OnPageRecievedListener listener) {
		super(listener);
	}

	@Override
	public void registerParser(SAXPageParser base) {
		super.registerParser(base);
		registerPage(base, SEARCH);
	}

	@Override
	public void endElement(String m) throws SAXException {
		// Tags the sent Bundle as a search page with the id "search.xml", next to the items the
		// base class gathered.
		mPage.putString("pageId", PAGE_ID_VALUE);
		sendPage(mPage);
	}

	@Override
	public String getIntentFilter() {
		return INTENT_FILTER;
	}
}
