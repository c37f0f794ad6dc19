/*
 * Reads each live_preview element under the base path from its attributes alone, builds a
 * LivePreview and hands it straight to the listener at the start tag. Nothing is kept between
 * elements, so every matching element produces exactly one callback, and the element's text is
 * never read.
 */
package com.talnemex.tv.parsers;

import com.talnemex.baselib.parsers.ItemParserBase;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.tv.market.items.LivePreview;
import com.talnemex.utils.SAXParserSpb.XMLEndHandler;
import com.talnemex.utils.SAXParserSpb.XMLStartHandler;
import com.talnemex.utils.Util;

import java.net.URL;

import org.xml.sax.Attributes;

public class ItemParserLivePreview extends ItemParserBase implements XMLStartHandler {

	private static final String LIVE_PREVIEW = XmlConst.makeFullName("live_preview");
	private static final String UPDATE_TIME = "update_time";
	private static final int DEFAULT_WIDTH = 0;
	/**
	 * Unlike the other defaults, this one is in seconds; startElement converts it to milliseconds.
	 */
	private static final int DEFAULT_UPDATE_TIME_S = 5;

	public interface OnNewLivePreviewListener {
		public void onNewLivePreview(LivePreview livePreview);
	}

	private final OnNewLivePreviewListener mListener;

	public ItemParserLivePreview(URL baseUrl, String baseXml, OnNewLivePreviewListener listener) {
		super(baseUrl, baseXml);
		mListener = listener;
	}

	@Override
	public void registerParser(SAXPageParser parser) {
		parser.addXmlHandler(mBaseXml + LIVE_PREVIEW, this);
	}

	@Override
	public XMLEndHandler startElement(Attributes attrs) {
		String href = Util.convertUrl(mBaseUrl, attrs.getValue("href"));
		int w = Util.parseInt(attrs.getValue("width"), DEFAULT_WIDTH);
		// update_time is taken as seconds, so the product is milliseconds: update_time="3" gives
		// 3000, and a missing value gives 5 * 1000 = 5000.
		int ut = Util.parseInt(attrs.getValue(UPDATE_TIME), DEFAULT_UPDATE_TIME_S);
		mListener.onNewLivePreview(new LivePreview(href, w, ut * 1000));
		// Returning null asks for no end callback, since everything needed came from the
		// attributes.
		return null;
	}
}
