/*
 * Parses the content of a category. registerPage collects the items and the optional parent
 * category of /response/content, and the page is sent when that element ends.
 */
package com.talnemex.tv.parsers;

import com.talnemex.baselib.parsers.OnPageRecievedListener;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;

import org.xml.sax.SAXException;

/**
 * The content of a category: /response/content with items and its parent category.
 */
public class PageParserContent extends PageParserItemsBase {

	public static final String INTENT_FILTER = ".page_content";
	private static final String CONTENT = XmlConst.makeFullName("response", "content");

	public PageParserContent(OnPageRecievedListener listener) {
		super(listener);
	}

	@Override
	public void registerParser(SAXPageParser base) {
		super.registerParser(base);
		registerPage(base, CONTENT);
	}

	@Override
	public void endElement(String m) throws SAXException {
		// mPage holds the title from the inherited startElement; sendPage adds the items and the
		// parent.
		sendPage(mPage);
	}

	@Override
	public String getIntentFilter() {
		return INTENT_FILTER;
	}
}
