/*
 * Builds Advertisement objects from ad elements in a SAX stream and hands each finished one to a
 * listener. The class is itself the handler for the ad element: its start creates the current
 * Advertisement from the attributes, and its end passes that object on and clears it. The handlers
 * for url, beacon, video, external_xml and html_data, and the child parsers for actions and ad
 * rules, all write into that current object. They therefore rely on firing between an ad's start
 * and end, because outside that window mAd is null.
 */
package com.talnemex.tv.parsers;

import com.talnemex.baselib.parcelables.AdAction;
import com.talnemex.baselib.parsers.ItemParserBase;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.tv.market.items.AdRules;
import com.talnemex.tv.market.items.Advertisement;
import com.talnemex.utils.SAXParserSpb;
import com.talnemex.utils.Util;

import java.net.URL;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ItemParserAdvertisement extends ItemParserBase implements
		ItemParserAdAction.OnNewAdActionListener, ItemParserAdRules.OnNewAdRulesListener,
		SAXParserSpb.XMLHandler {

	/**
	 * Type codes used in this class: -1 unknown, 0 image, 1 animated GIF, 2 video, 3 VAST, 4 HTML.
	 */
	private static final int AD_TYPE_DEFAULT = -1;
	/**
	 * Passed as the defaults to Util.parseInt for the sy and sx attributes, giving 300 by 250.
	 */
	private static final int SY_DEFAULT = 250;
	private static final int SX_DEFAULT = 300;
	private static final String TRUE = "true";
	private static final String AD_TYPE_VIDEO = "VIDEO";
	private static final String GIF = "gif";
	private static final String AD_TYPE_IMG = "IMG";
	private static final String AD_TYPE_VAST = "VAST";
	private static final String AD_TYPE_HTML = "HTML";
	private static final String ID = "id";
	private static final String SY = "sy";
	private static final String SX = "sx";
	private static final String PRECACHE = "precache";
	private static final String CACHING = "caching";
	private static final String DURATION = "duration";
	private static final String USE_DIRECT_URL = "use_direct_url";
	private static final String TYPE = "type";

	private final static String A_AD = XmlConst.makeFullName("ad");
	private final static String A_ACTIONS = XmlConst.makeFullName("ad", "actions");
	private final static String A_URL = XmlConst.makeFullName("ad", "url");
	private final static String A_BEACON = XmlConst.makeFullName("ad", "beacons", "beacon");
	private final static String A_VIDEO = XmlConst.makeFullName("ad", "video");
	private final static String A_HTML_DATA = XmlConst.makeFullName("ad", "html_data");
	private final static String A_EXTERNAL_XML = XmlConst.makeFullName("ad", "external_xml");

	public interface OnNewAdvertisementListener {
		void onNewAdvertisement(Advertisement result);
	}

	private final OnNewAdvertisementListener mAdListener;
	/**
	 * The ad being built; it is assigned when an ad element starts and set to null when it ends.
	 */
	private Advertisement mAd;

	public ItemParserAdvertisement(URL baseUrl, String xmlPath, OnNewAdvertisementListener listener) {
		super(baseUrl, xmlPath);
		mAdListener = listener;
	}

	@Override
	public void registerParser(SAXPageParser parser) {

		parser.addXmlHandler(mBaseXml + A_AD, this);

		parser.addXmlHandler(mBaseXml + A_URL, new SAXParserSpb.XMLHandler() {

			@Override
			public void endElement(String xml) throws SAXException {
				// The GIF check uses the type set when the ad element started. An IMG ad with a
				// URL ending in "gif" is promoted to 1, while VIDEO, VAST, HTML and unknown types
				// are left unchanged.
				String url = Util.convertUrl(mBaseUrl, xml);

				// an image (0) whose url ends in "gif" becomes an animated GIF image (1)
				if (mAd.mType == 0 && url.toLowerCase().endsWith(GIF)) {
					mAd.mType = 1;
				}

				mAd.mUrl = url;
			}

			@Override
			public SAXParserSpb.XMLEndHandler startElement(Attributes attributes) {
				return this;
			}
		});

		parser.addXmlHandler(mBaseXml + A_BEACON, new SAXParserSpb.XMLHandler() {

			@Override
			public void endElement(String xml) throws SAXException {
				mAd.mBeacons.add(Util.convertUrl(mBaseUrl, xml));
			}

			@Override
			public SAXParserSpb.XMLEndHandler startElement(Attributes attributes) {
				return this;
			}
		});

		parser.addXmlHandler(mBaseXml + A_VIDEO, new SAXParserSpb.XMLHandler() {

			@Override
			public void endElement(String xml) throws SAXException {
				mAd.mVideo = Util.convertUrl(mBaseUrl, xml);
			}

			@Override
			public SAXParserSpb.XMLEndHandler startElement(Attributes attributes) {

				// The duration defaults to 0, and use_direct_url counts as set only for a
				// case-insensitive "true".
				mAd.mVideoDuration = Util.parseInt(attributes.getValue(DURATION), 0);
				mAd.mUseDirectUrl = TRUE.equalsIgnoreCase(attributes.getValue(USE_DIRECT_URL));

				return this;
			}
		});

		parser.addXmlHandler(mBaseXml + A_EXTERNAL_XML, new SAXParserSpb.XMLHandler() {

			@Override
			public void endElement(String xml) throws SAXException {
				mAd.mExternalXml = Util.convertUrl(mBaseUrl, xml);
			}

			@Override
			public SAXParserSpb.XMLEndHandler startElement(Attributes attributes) {
				return this;
			}
		});

		parser.addXmlHandler(mBaseXml + A_HTML_DATA, new SAXParserSpb.XMLHandler() {

			@Override
			public void endElement(String xml) throws SAXException {
				mAd.mHtmlData = xml;
			}

			@Override
			public SAXParserSpb.XMLEndHandler startElement(Attributes attributes) {
				return this;
			}
		});

		new ItemParserAdAction(mBaseUrl, mBaseXml + A_ACTIONS, this).registerParser(parser);
		// The ad rules parser is given the ad element's own path as its base, not a child path
		// like the actions parser gets.
		new ItemParserAdRules(mBaseUrl, mBaseXml + A_AD, this).registerParser(parser);
	}

	@Override
	public SAXParserSpb.XMLEndHandler startElement(Attributes attributes) {

		String tmpS = attributes.getValue(TYPE);
		int type = AD_TYPE_DEFAULT;

		if (tmpS != null)
			tmpS = tmpS.toUpperCase();

		// For example, type="vast" maps to 3; a missing or unrecognised type stays -1.
		if (AD_TYPE_IMG.equalsIgnoreCase(tmpS))
			type = 0;
		else if (AD_TYPE_VIDEO.equalsIgnoreCase(tmpS))
			type = 2;
		else if (AD_TYPE_VAST.equalsIgnoreCase(tmpS))
			type = 3;
		else if (AD_TYPE_HTML.equalsIgnoreCase(tmpS))
			type = 4;

		int sx = Util.parseInt(attributes.getValue(SX), SX_DEFAULT);
		int sy = Util.parseInt(attributes.getValue(SY), SY_DEFAULT);

		// caching and precache are true only for an exact "true", unlike use_direct_url, which
		// ignores case.
		mAd = new Advertisement(type, TRUE.equals(attributes.getValue(CACHING)),
				TRUE.equals(attributes.getValue(PRECACHE)), attributes.getValue(ID), sx, sy);
		return this;
	}

	@Override
	public void endElement(String xml) throws SAXException {
		// Clearing after the hand-off means the next ad element gets its own object when it
		// starts.
		mAdListener.onNewAdvertisement(mAd);
		mAd = null;
	}

	// ItemParserAdAction.OnNewAdActionListener
	@Override
	public void onNewAdAction(AdAction action) {
		// Actions accumulate in document order, whereas a later rules element replaces an earlier
		// one.
		mAd.mActions.add(action);
	}

	// ItemParserAdRules.OnNewAdRulesListener
	@Override
	public void onNewAdRules(AdRules result) {
		mAd.mAdRules = result;
	}
}
