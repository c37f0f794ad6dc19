/*
 * Builds a LivePreview from a plain preview element under the base path and reports it through the
 * same listener type as the live_preview parser, so one sink can take both kinds. No refresh
 * interval is read from the XML: every preview gets the fixed interval below, and only href and
 * width come from attributes.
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

public class ItemParserLivePreviewFromPreview extends ItemParserBase implements XMLStartHandler {

	private static final String PREVIEW = XmlConst.makeFullName("preview");
	private static final int DEFAULT_WIDTH = 0;
	/**
	 * Already in milliseconds (10 000), so it is passed to LivePreview without scaling.
	 */
	private static final int DEFAULT_UPDATE_TIME_MS = 10 * 1000;

	private final ItemParserLivePreview.OnNewLivePreviewListener mListener;

	public ItemParserLivePreviewFromPreview(URL baseUrl, String baseXml,
			ItemParserLivePreview.OnNewLivePreviewListener listener) {
		super(baseUrl, baseXml);
		mListener = listener;
	}

	@Override
	public void registerParser(SAXPageParser parser) {
		parser.addXmlHandler(mBaseXml + PREVIEW, this);
	}

	@Override
	public XMLEndHandler startElement(Attributes attrs) {
		String href = Util.convertUrl(mBaseUrl, attrs.getValue("href"));
		int w = Util.parseInt(attrs.getValue("width"), DEFAULT_WIDTH);
		mListener.onNewLivePreview(new LivePreview(href, w, DEFAULT_UPDATE_TIME_MS));
		// Null means no end callback; the element body is ignored.
		return null;
	}
}
