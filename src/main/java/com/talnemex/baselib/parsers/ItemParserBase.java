package com.talnemex.baselib.parsers;

import com.talnemex.utils.Util;

import java.net.URL;

/**
 * Parser of one kind of item found under the element path mBaseXml. Links are resolved against
 * mBaseUrl, the url of the document.
 */
public abstract class ItemParserBase extends ItemParser {

	protected final URL mBaseUrl;
	protected final String mBaseXml;

	public ItemParserBase(URL baseUrl, String baseXml) {
		mBaseUrl = baseUrl;
		mBaseXml = baseXml;
	}

	protected String makeHref(String href) {
		return Util.convertUrl(mBaseUrl, href);
	}
}
