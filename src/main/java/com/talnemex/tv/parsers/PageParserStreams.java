/*
 * Builds one page from a streams response. Stream elements become Stream objects in a list,
 * analytics param elements become name/value pairs in a Bundle, and content_id and path attributes
 * on the page or stream element are copied into the page. Everything accumulates in fields that
 * registerParser creates, and endParsing sends them together once the whole document is parsed.
 * The protected constructor lets a subclass use one path for both page and stream, in which case
 * only the stream handler reads the content attributes.
 */
package com.talnemex.tv.parsers;

import android.os.Bundle;
import android.text.TextUtils;

import com.talnemex.baselib.parsers.OnPageRecievedListener;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.tv.market.items.Stream;
import com.talnemex.utils.SAXParserSpb;
import com.talnemex.utils.Util;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * The streams of a channel or video: /response/streams with stream elements (attributes
 * protocol, video_codec, audio_codec, bitrate, quality, redirect; the url as text or href) and
 * analytics/param name-value pairs. content_id and path ("a/b/c") attributes name the content.
 * The page is sent when the document ends.
 */
public class PageParserStreams extends PageParserBase {

	public static final String KEY_STREAMS = "streams";
	public static final String KEY_ANALYTICS = "analytics";
	public static final String KEY_CONTENT_ID = "contId";
	public static final String KEY_CONTENT_PATH = "contPath";

	private final String mPagePath;
	private final String mStreamPath;
	private final String mIntentFilter;

	/**
	 * Created in registerParser, so registerParser must run before any handler or endParsing; they
	 * fill across the whole document.
	 */
	private Bundle mPage;
	private ArrayList<Stream> mStreams;
	private Bundle mAnalytics;

	public PageParserStreams(OnPageRecievedListener listener) {
		this(listener, XmlConst.makeFullName("response", "streams"), XmlConst.makeFullName("response", "streams", "stream"), ".page_streams");
	}

	protected PageParserStreams(OnPageRecievedListener listener, String pagePath, String streamPath, String intentFilter) {
		super(listener);
		mPagePath = pagePath;
		mStreamPath = streamPath;
		mIntentFilter = intentFilter;
	}

	@Override
	public void registerParser(SAXPageParser base) {
		super.registerParser(base);
		mPage = new Bundle();
		mStreams = new ArrayList<Stream>();
		mAnalytics = new Bundle();
		// A separate page handler is only needed when the page element differs from the stream
		// element, since the stream handler already calls readContent.
		if (!mPagePath.equals(mStreamPath)) {
			base.addXmlHandler(mPagePath, new SAXParserSpb.XMLStartHandler() {
				@Override
				public SAXParserSpb.XMLEndHandler startElement(Attributes attr) {
					readContent(attr);
					return null;
				}
			});
		}
		base.addXmlHandler(mStreamPath, new SAXParserSpb.XMLHandler() {
			private Attributes mAttr;

			@Override
			public SAXParserSpb.XMLEndHandler startElement(Attributes attr) {
				readContent(attr);
				// A copy, because a SAX parser may reuse its Attributes object after startElement
				// returns, and endElement still needs these values.
				mAttr = new AttributesImpl(attr);
				return this;
			}

			@Override
			public void endElement(String text) throws SAXException {
				// The text wins over href: non-blank text is used trimmed, otherwise the href
				// attribute; for example, href="a.m3u8" with empty text gives "a.m3u8".
				String href = TextUtils.isEmpty(text.trim()) ? mAttr.getValue("href") : text.trim();
				// Bitrate and quality are parsed with a default of 0. Redirect is true only for
				// the exact string "true", so "TRUE" or a missing attribute gives false.
				mStreams.add(new Stream(mAttr.getValue("protocol"), mAttr.getValue("video_codec"), mAttr.getValue("audio_codec"),
						Util.parseInt(mAttr.getValue("bitrate"), 0), Util.parseInt(mAttr.getValue("quality"), 0),
						Util.convertUrl(mBaseUrl, href), "true".equals(mAttr.getValue("redirect"))));
			}
		});
		// The param elements sit under the page element's analytics child. A repeated name
		// overwrites the earlier value in the Bundle.
		base.addXmlHandler(mPagePath + XmlConst.makeFullName(KEY_ANALYTICS, "param"), new SAXParserSpb.XMLStartHandler() {
			@Override
			public SAXParserSpb.XMLEndHandler startElement(Attributes attr) {
				mAnalytics.putString(attr.getValue("name"), attr.getValue("value"));
				return null;
			}
		});
	}

	/**
	 * Only attributes that are present are written, so a later element without content_id leaves
	 * an earlier id in place; path "a/b/c" becomes {"a", "b", "c"}.
	 */
	private void readContent(Attributes attr) {
		String id = attr.getValue("content_id");
		String path = attr.getValue("path");
		if (id != null) {
			mPage.putString(KEY_CONTENT_ID, id);
		}
		if (path != null) {
			mPage.putStringArray(KEY_CONTENT_PATH, path.split("/"));
		}
	}

	@Override
	public void endParsing(String m) {
		// Sent once at the end of the document, even with no streams, in which case the list and
		// the analytics Bundle are empty.
		mPage.putParcelableArrayList(KEY_STREAMS, mStreams);
		mPage.putBundle(KEY_ANALYTICS, mAnalytics);
		sendPage(mPage);
	}

	@Override
	public String getIntentFilter() {
		return mIntentFilter;
	}
}
