/*
 * Fills an AdVastInLine from a VAST linear creative as a SAX parse streams past. registerParser
 * resets the duration to -1 and registers a handler for the base element. It also registers child
 * parsers for media files, tracking events and video clicks, which call back into this object to
 * append to the in-line's lists or set its click action, plus a handler that stores the parsed
 * duration. When the base element closes, its handler converts the skipoffset attribute to
 * milliseconds and picks the advertisement type from the first media file. In SAX those child
 * elements close before the base element, so their values are already in place.
 */
package com.talnemex.tv.parsers;

import com.talnemex.baselib.parsers.ItemParserBase;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.tv.market.items.AdVastInLine;
import com.talnemex.tv.market.items.AdVastMediaFile;
import com.talnemex.tv.market.items.AdVastTrackingEvent;
import com.talnemex.utils.SAXParserSpb;
import com.talnemex.utils.Util;

import java.net.URL;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ItemParserAdVastLinear extends ItemParserBase implements ItemParserMediaFile.OnNewMediaFileListener,
		ItemParserTrackingEvent.OnNewTrackingEventListener, ItemParserVideoClicks.OnNewVideoClickListener,
		ItemParserVideoClicks.OnNewClickBeaconListener {

	private final static String DURATION = XmlConst.makeFullName("duration");
	private final static String MEDIAFILES = XmlConst.makeFullName("mediafiles");
	private final static String TRACKINGEVENTS = XmlConst.makeFullName("trackingevents");
	private final static String VIDEOCLICKS = XmlConst.makeFullName("videoclicks");

	private static final String TYPE_TEXT_HTML = "text/html";
	private static final String IMAGE_GIF = "image/gif";
	private static final String IMAGE = "image/";

	private final AdVastInLine mInLine;

	private static final int DEFAULT_DURATION = -1;

	private static final String SKIPOFFSET = "skipoffset";
	private String mSkipOffset;

	public ItemParserAdVastLinear(URL baseUrl, String xmlFolder, AdVastInLine vastInLine) {
		super(baseUrl, xmlFolder);
		mInLine = vastInLine;
	}

	@Override
	public void registerParser(SAXPageParser parser) {
		// Reset so that a percentage skip offset is applied only after a duration element has set
		// a real value.
		mInLine.mDurationMs = DEFAULT_DURATION;

		parser.addXmlHandler(mBaseXml, new SAXParserSpb.XMLHandler() {

			@Override
			public SAXParserSpb.XMLEndHandler startElement(Attributes atts) {

				// 3 = VAST
				mInLine.mAdvertisement.mType = 3;
				// Held until the element closes, because a percentage offset needs the duration,
				// which arrives in a child element.
				mSkipOffset = atts.getValue(SKIPOFFSET);

				return this;
			}

			@Override
			public void endElement(String xml) throws SAXException {
				int skipOffset = DEFAULT_DURATION;

				// indexOf('%') > 0 requires at least one character before the percent sign. For a
				// duration of 30000 ms and skipoffset "25%", the offset is 30000 * 25 / 100 = 7500
				// ms. Percentages outside 1..99, or an unset duration, leave the offset at -1.
				if (mSkipOffset != null && mSkipOffset.indexOf('%') > 0) {

					int percentage = Util.parseInt(
							mSkipOffset.substring(0, mSkipOffset.indexOf('%')), DEFAULT_DURATION);

					if (percentage > 0 && percentage < 100 && mInLine.mDurationMs > 0) {
						skipOffset = mInLine.mDurationMs * percentage / 100;
					}
				} else {
					// Any other form goes through Util.parseDuration with -1 as its default.
					skipOffset = Util.parseDuration(mSkipOffset, DEFAULT_DURATION);
				}

				// Keeps the largest offset: the stored value is replaced when none is set (<= 0)
				// or when the new one is longer.
				if (mInLine.mSkipAfterMillis <= 0 || skipOffset > mInLine.mSkipAfterMillis) {
					mInLine.mSkipAfterMillis = skipOffset;
				}

				// 3 = VAST
				mInLine.mAdvertisement.mType = 3;

				// The type stays 3 unless the first media file is a GIF (1), HTML (4) or some
				// other image/ MIME type (0). Only in those cases does that file's URL become the
				// advertisement URL.
				if (!mInLine.mMediaFiles.isEmpty()) {
					if (IMAGE_GIF.equals(mInLine.mMediaFiles.get(0).mType)) {
						// 1 = animated GIF image
						mInLine.mAdvertisement.mType = 1;
					} else if (TYPE_TEXT_HTML.equals(mInLine.mMediaFiles.get(0).mType)) {
						// 4 = HTML
						mInLine.mAdvertisement.mType = 4;
					} else if (mInLine.mMediaFiles.get(0).mType.indexOf(IMAGE) == 0) {
						// 0 = image
						mInLine.mAdvertisement.mType = 0;
					}

					if (mInLine.mAdvertisement.mType != 3) {
						mInLine.mAdvertisement.mUrl = mInLine.mMediaFiles.get(0).mUrl;
					}
				}

			}
		});

		// Each child parser is scoped under the base path and reports back through this object's
		// listener methods.
		new ItemParserMediaFile(mBaseUrl, mBaseXml + MEDIAFILES, this).registerParser(parser);
		new ItemParserTrackingEvent(mBaseUrl, mBaseXml + TRACKINGEVENTS, this)
				.registerParser(parser);
		new ItemParserVideoClicks(mBaseUrl, mBaseXml + VIDEOCLICKS, this, this)
				.registerParser(parser);

		parser.addXmlHandler(mBaseXml + DURATION, new SAXParserSpb.XMLHandler() {

			@Override
			public SAXParserSpb.XMLEndHandler startElement(Attributes atts) {
				return this;
			}

			@Override
			public void endElement(String xml) throws SAXException {
				// Overwrites the -1 set in registerParser; the base element's close handler reads
				// this value.
				mInLine.mDurationMs = Util.parseDuration(xml, DEFAULT_DURATION);
			}
		});
	}

	@Override
	public void onNewMediaFile(AdVastMediaFile result) {
		mInLine.mMediaFiles.add(result);
	}

	@Override
	public void onNewTrackingEvent(AdVastTrackingEvent result) {
		mInLine.mTrackingEvents.add(result);
	}

	@Override
	public void onNewVideoClick(String url) {
		// A later click-through replaces an earlier one, while click beacons accumulate.
		mInLine.mClickAction = url;
	}

	@Override
	public void onNewClickBeacon(String url) {
		mInLine.mClickBeacons.add(url);
	}

}
