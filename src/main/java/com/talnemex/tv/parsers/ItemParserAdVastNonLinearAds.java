/*
 * Fills an AdVastInLine from a VAST non-linear creative. It registers SAX handlers under a base
 * path for the nonlinear element, its static and HTML resources, click tracking and click-through,
 * plus a child tracking-event parser that reports back through onNewTrackingEvent. Each handler
 * writes directly into the shared in-line object or its advertisement. As a result, a later
 * element of the same kind overwrites an earlier value, except for click beacons and tracking
 * events, which are appended. Resource and click URLs are resolved against the base URL before
 * they are stored.
 */
package com.talnemex.tv.parsers;

import com.talnemex.baselib.parsers.ItemParserBase;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.tv.market.items.AdVastInLine;
import com.talnemex.tv.market.items.AdVastTrackingEvent;
import com.talnemex.utils.SAXParserSpb;
import com.talnemex.utils.Util;

import java.net.URL;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ItemParserAdVastNonLinearAds extends ItemParserBase
		implements
			ItemParserTrackingEvent.OnNewTrackingEventListener {

	private final static String NONLINEAR_CLICK_TRACKING = XmlConst
			.makeFullName("nonlinear", "nonlinearclicktracking");
	private final static String NONLINEAR_CLICK_THROUTH = XmlConst
			.makeFullName("nonlinear", "nonlinearclickthrough");
	private final static String STATIC_RESOURCE = XmlConst.makeFullName("nonlinear", "staticresource");
	private final static String HTML_RESOURCE = XmlConst.makeFullName("nonlinear", "htmlresource");
	private final static String TRACKINGEVENTS = XmlConst.makeFullName("trackingevents");
	private final static String NONLINEAR = XmlConst.makeFullName("nonlinear");

	private static final String IMAGE_GIF = "image/gif";

	private final AdVastInLine mInLine;

	public ItemParserAdVastNonLinearAds(URL baseUrl, String xmlPath, AdVastInLine vastInLine) {
		super(baseUrl, xmlPath);
		mInLine = vastInLine;
	}

	@Override
	public void registerParser(SAXPageParser parser) {

		parser.addXmlHandler(mBaseXml + NONLINEAR, new SAXParserSpb.XMLHandler() {
			@Override
			public SAXParserSpb.XMLEndHandler startElement(Attributes atts) {
				// The suggested minimum duration becomes the skip offset in ms under a
				// keep-the-largest rule: it replaces the stored value when none is set (<= 0) or
				// when it is longer.
				int offset = Util.parseDuration(atts.getValue("minsuggestedduration"), -1);
				if (mInLine.mSkipAfterMillis <= 0 || offset > mInLine.mSkipAfterMillis) {
					mInLine.mSkipAfterMillis = offset;
				}

				mInLine.mAdvertisement.mWidth = Util.parseDuration(atts.getValue("width"), -1);
				mInLine.mAdvertisement.mHeight = Util.parseDuration(atts.getValue("height"), -1);

				return this;
			}

			@Override
			public void endElement(String xml) throws SAXException {
			}
		});

		parser.addXmlHandler(mBaseXml + STATIC_RESOURCE, new SAXParserSpb.XMLHandler() {
			@Override
			public SAXParserSpb.XMLEndHandler startElement(Attributes atts) {

				// 0 = image
				mInLine.mAdvertisement.mType = 0;

				// The creative type is lower-cased so that image/gif matches in any case; every
				// other type leaves the advertisement as an image (0).
				String type = atts.getValue("creativeType");

				if (type != null && IMAGE_GIF.equals(type.toLowerCase())) {
					// 1 = animated GIF image
					mInLine.mAdvertisement.mType = 1;
				}

				return this;
			}

			@Override
			public void endElement(String xml) throws SAXException {
				// The element text is the resource location, resolved against the base URL.
				mInLine.mAdvertisement.mUrl = Util.convertUrl(mBaseUrl, xml);
			}
		});

		parser.addXmlHandler(mBaseXml + HTML_RESOURCE, new SAXParserSpb.XMLHandler() {
			@Override
			public SAXParserSpb.XMLEndHandler startElement(Attributes atts) {
				// 4 = HTML
				mInLine.mAdvertisement.mType = 4;
				return this;
			}

			@Override
			public void endElement(String xml) throws SAXException {
				// The element text is kept as raw HTML markup and is not resolved as a URL.
				mInLine.mAdvertisement.mHtmlData = xml;
			}
		});

		new ItemParserTrackingEvent(mBaseUrl, mBaseXml + TRACKINGEVENTS, this)
				.registerParser(parser);

		parser.addXmlHandler(mBaseXml + NONLINEAR_CLICK_TRACKING, new SAXParserSpb.XMLHandler() {

			@Override
			public SAXParserSpb.XMLEndHandler startElement(Attributes atts) {
				return this;
			}

			@Override
			public void endElement(String xml) throws SAXException {
				// Each click-tracking URL is appended, so all of them are kept.
				mInLine.mClickBeacons.add(Util.convertUrl(mBaseUrl, xml));
			}
		});

		parser.addXmlHandler(mBaseXml + NONLINEAR_CLICK_THROUTH, new SAXParserSpb.XMLHandler() {

			@Override
			public SAXParserSpb.XMLEndHandler startElement(Attributes atts) {
				return this;
			}

			@Override
			public void endElement(String xml) throws SAXException {
				// Only the last click-through seen is kept.
				mInLine.mClickAction = Util.convertUrl(mBaseUrl, xml);
			}
		});
	}

	@Override
	public void onNewTrackingEvent(AdVastTrackingEvent result) {
		mInLine.mTrackingEvents.add(result);
	}
}
