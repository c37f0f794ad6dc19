/*
 * Turns each mediafile element under the base path into an AdVastMediaFile and reports it once the
 * element closes. The start tag builds the object from the bitrate, width, height, type and
 * delivery attributes and parks it in mMedia. The element text, which is the media URL, is only
 * available at the end tag, which completes the object, publishes it and clears the field, so the
 * two callbacks share mMedia.
 */
package com.talnemex.tv.parsers;

import com.talnemex.baselib.parsers.ItemParserBase;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.tv.market.items.AdVastMediaFile;
import com.talnemex.utils.SAXParserSpb.XMLEndHandler;
import com.talnemex.utils.SAXParserSpb.XMLHandler;
import com.talnemex.utils.Util;

import java.net.URL;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ItemParserMediaFile extends ItemParserBase {

	private static final String MEDIA_FILE = XmlConst.makeFullName("mediafile");
	private static final String BITRATE = "bitrate";
	private static final String WIDTH = "width";
	private static final String HEIGHT = "height";
	private static final String TYPE = "type";
	private static final String DELIVERY = "delivery";
	private static final int DEFAULT_BITRATE = 0;
	private static final int DEFAULT_WIDTH = 0;
	private static final int DEFAULT_HEIGHT = 0;

	public interface OnNewMediaFileListener {
		public void onNewMediaFile(AdVastMediaFile media);
	}

	private final OnNewMediaFileListener mListener;
	/**
	 * Holds the media file between its start and end tag; null outside a mediafile element.
	 */
	private AdVastMediaFile mMedia;

	public ItemParserMediaFile(URL baseUrl, String baseXml, OnNewMediaFileListener listener) {
		super(baseUrl, baseXml);
		mListener = listener;
	}

	@Override
	public void registerParser(SAXPageParser parser) {
		parser.addXmlHandler(mBaseXml + MEDIA_FILE, new XMLHandler() {
			@Override
			public XMLEndHandler startElement(Attributes attrs) {
				// Absent numeric attributes fall back to the defaults above, all 0.
				int bitrate = Util.parseInt(attrs.getValue(BITRATE), DEFAULT_BITRATE);
				int width = Util.parseInt(attrs.getValue(WIDTH), DEFAULT_WIDTH);
				int height = Util.parseInt(attrs.getValue(HEIGHT), DEFAULT_HEIGHT);
				mMedia = new AdVastMediaFile(bitrate, width, height, attrs.getValue(TYPE), attrs.getValue(DELIVERY));
				// Returning this asks for the end callback, which is where the URL text arrives.
				return this;
			}
			@Override
			public void endElement(String data) throws SAXException {
				// The body text is the URL; it is passed through Util.convertUrl with mBaseUrl
				// before the object is reported.
				mMedia.mUrl = Util.convertUrl(mBaseUrl, data);
				mListener.onNewMediaFile(mMedia);
				mMedia = null;
			}
		});
	}

}
