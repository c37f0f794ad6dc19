/*
 * Turns a response's webview element into a page bundle holding its title, absolute href and list
 * of events, and sends it through the base page parser. The element's start creates the bundle and
 * list, ItemParserEvent adds each event under the events child through onNewEvent, and the
 * element's end sends the page and clears both fields.
 */
package com.talnemex.tv.parsers;

import android.os.Bundle;

import com.talnemex.baselib.parcelables.Event;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.utils.SAXParserSpb;
import com.talnemex.utils.Util;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PageParserAuthWebView extends PageParserBase implements SAXParserSpb.XMLHandler, ItemParserEvent.OnNewEventListener {
	private static final String TITLE = "title";
	public static final String KEY_TITLE = TITLE;
	public static final String KEY_HREF = "href";
	public static final String KEY_EVENTS = "items";
	
	public static final String INTENT_FILTER = ".handle_web_target";

	private static final String R_WEBVIEW = XmlConst.makeFullName("response", "webview");
	private static final String R_EVENTS = XmlConst.makeFullName("response", "webview", "events");
	
	private ArrayList<Event> mEvents;
	private Bundle mPage;
	
	private final String mParentUrl;
	
	/*
	 * @param parentUrl - родительский URL, передаётся парсеру событий.
	 */
	public PageParserAuthWebView(com.talnemex.baselib.parsers.OnPageRecievedListener mListener, String parentUrl) {
		super(mListener);
		mParentUrl = parentUrl;
	}
	
	@Override
	public void registerParser(SAXPageParser base) {
		super.registerParser(base);
		
		// super.registerParser must run first, because mBaseUrl is used on the next line and in
		// startElement.
		base.addXmlHandler(R_WEBVIEW, this);
		// The parent URL given to the constructor is passed on to every parsed event.
		new ItemParserEvent(mBaseUrl, R_EVENTS, mParentUrl, this).registerParser(base);
	}
	
	@Override
	public String getIntentFilter() {
		return INTENT_FILTER;
	}
	
	@Override
	public SAXParserSpb.XMLEndHandler startElement(Attributes attr) {
		// Created per webview element, so events from an earlier element are never mixed in.
		mEvents = new ArrayList<Event>(8);
		mPage = new Bundle();
		final String title = attr.getValue(TITLE);
		mPage.putString(KEY_TITLE, title);
		// The title doubles as the page id, so pages are told apart by their titles.
		mPage.putString("pageId", title);

		// The href attribute is resolved against the response URL before it is stored.
		final String href = Util.convertUrl(mBaseUrl, attr.getValue("href"));
		mPage.putString(KEY_HREF, href);
		return this;
	}

	@Override
	public void endElement(String m) throws SAXException {
		// All events have arrived by the element end, so the list is complete when the page is
		// sent.
		mPage.putParcelableArrayList(KEY_EVENTS, mEvents);
		sendPage(mPage);
		mPage = null;
		mEvents = null;
	}

	@Override
	public void onNewEvent(Event event) {
		mEvents.add(event);
	}
}
