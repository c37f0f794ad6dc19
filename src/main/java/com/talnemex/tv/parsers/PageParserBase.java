package com.talnemex.tv.parsers;

import android.os.Bundle;

import com.talnemex.baselib.parsers.ItemParser;
import com.talnemex.baselib.parsers.OnPageRecievedListener;
import com.talnemex.baselib.parsers.SAXPageParser;

import java.net.URL;

/**
 * Parser of one kind of page. A finished page is handed to the listener with the intent filter
 * it is broadcast under and the url it was requested by.
 */
public abstract class PageParserBase extends ItemParser {

	public static final String KEY_INTENT_FILTER = "intentFilter";
	public static final String KEY_URL = "url";
	public static final String KEY_TITLE = "title";

	private final OnPageRecievedListener mListener;
	protected URL mBaseUrl;
	private String mUrl;

	public PageParserBase(OnPageRecievedListener listener) {
		mListener = listener;
	}

	@Override
	public void registerParser(SAXPageParser base) {
		mBaseUrl = base.getUrl();
		mUrl = base.getUrlString();
	}

	/**
	 * The broadcast action of the page; null sends no broadcast, the request is only closed.
	 */
	public abstract String getIntentFilter();

	protected void sendPage(Bundle page) {
		String filter = getIntentFilter();
		if (filter != null) {
			page.putString(KEY_INTENT_FILTER, filter);
		}
		page.putString(KEY_URL, mUrl);
		mListener.onPageRecieved(page);
	}

	protected String getUrlString() {
		return mUrl;
	}
}
