/*
 * Reads one kind of image element, found at the base path plus a slash and the tag name, into an
 * Image. It reports each image together with that tag name, so one listener can serve several
 * image kinds. The href, width and height come from attributes at the start tag, and a non-empty
 * element body replaces the href.
 */
package com.talnemex.tv.parsers;

import android.text.TextUtils;

import com.talnemex.baselib.parsers.ItemParserBase;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.tv.market.items.Image;
import com.talnemex.utils.SAXParserSpb;
import com.talnemex.utils.Util;

import java.net.URL;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ItemParserImage extends ItemParserBase implements SAXParserSpb.XMLHandler {
	
	private final OnNewImageListener mListener;
	
	private String mHref;
	private int mWidth;
	private int mHeight;
	private final String mTagName;

	public ItemParserImage(URL baseUrl, String base, String tagName, OnNewImageListener listener) {
		super(baseUrl, base);
		mListener = listener;
		mTagName = tagName;
	}

	@Override
	public void registerParser(SAXPageParser parser) {
		
		parser.addXmlHandler(mBaseXml + "/" + mTagName, this);

	}
	
	@Override
	public SAXParserSpb.XMLEndHandler startElement(Attributes atts) {
		mHref = Util.convertUrl(mBaseUrl, atts.getValue("href"));
		// Width and height are parsed with 0 as the fallback value.
		mWidth = Util.parseInt(atts.getValue("width"), 0);
		mHeight = Util.parseInt(atts.getValue("height"), 0);
		return this;
	}

	@Override
	public void endElement(String body) throws SAXException {
		if (!TextUtils.isEmpty(body)) {
			// Element text, when present, wins over the href attribute; both are resolved against
			// the base URL.
			mHref = Util.convertUrl(mBaseUrl, body);
		}
		mListener.onNewImage(mTagName, new Image(mHref, mWidth, mHeight));
	}
	
	public interface OnNewImageListener {
		void onNewImage(String tagName, Image image);
	}
}
