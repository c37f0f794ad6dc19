/*
 * Builds an AdRules object from a rules element and its children and delivers it to the listener
 * when the element closes. The class handles the rules element itself: its start creates a fresh
 * mRules. Each child handler then writes one group of settings into it: validity window, priority,
 * channel lists, display limits, embedding mode and skip-button delay. The child handlers
 * dereference mRules, so they only work inside a rules element that has already started.
 * Timestamps are parsed through one shared UTC Time instance.
 */
package com.talnemex.tv.parsers;

import android.text.format.Time;

import com.talnemex.baselib.parsers.ItemParserBase;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.tv.market.items.AdRules;
import com.talnemex.utils.SAXParserSpb.XMLEndHandler;
import com.talnemex.utils.SAXParserSpb.XMLHandler;
import com.talnemex.utils.SAXParserSpb.XMLStartHandler;
import com.talnemex.utils.Util;

import java.net.URL;
import java.util.Collections;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ItemParserAdRules extends ItemParserBase implements XMLHandler
{
	private static final String RULES = XmlConst.makeFullName("rules");
	private static final String R_VALID = XmlConst.makeFullName("rules", "valid");
	private static final String R_PRIORITY = XmlConst.makeFullName("rules", "priority");
	private static final String R_DISSALLOWED_CHANNELS = XmlConst.makeFullName("rules", "disallowed-channels");
	private static final String R_ALLOWED_CHANNELS = XmlConst.makeFullName("rules", "allowed-channels");
	private static final String R_MIN_DISPLAY_PERIOD = XmlConst.makeFullName("rules", "min_display_period");
	private static final String R_MIN_DISPLAY_TIME = XmlConst.makeFullName("rules", "min_display_time");
	private static final String R_VIDEO_EMBEDDED = XmlConst.makeFullName("rules", "video_embedded");
	private static final String R_SKIP_ADV_BTN = XmlConst.makeFullName("rules", "skip_adv_btn");

	private static final String DISABLED = "disabled";
	private static final String MODE = "mode";
	private static final String DELAY = "delay";
	/**
	 * Codes stored in mVideoEmbedded for the three recognised video_embedded texts.
	 */
	private static final int VIDEO_EMBEDDED_INSTREAM = 1;
	private static final String VIDEO_EMBEDDED_INSTREAM_KEY = "instream";
	private static final int VIDEO_EMBEDDED_INPLAYER = 2;
	private static final String VIDEO_EMBEDDED_INPLAYER_KEY = "inplayer";
	private static final int VIDEO_EMBEDDED_LOCALFILE = 3;
	private static final String VIDEO_EMBEDDED_LOCALFILE_KEY = "localfile";
	private static final String MAX = "max";
	private static final String WEIGHT = "weight";
	private static final String LEVEL = "level";
	private static final String VALUE = "value";
	private static final String END = "end";
	private static final String START = "start";

	public interface OnNewAdRulesListener
	{
		void onNewAdRules(AdRules rules);
	}

	private final OnNewAdRulesListener mListener;
	/**
	 * Reused for both the start and the end parse, so each result must be copied into mRules
	 * before the next parse3339 call overwrites it.
	 */
	private final Time mTime;

	private AdRules mRules;

	public ItemParserAdRules(URL baseUrl, String baseXml, OnNewAdRulesListener listener)
	{
		super(baseUrl, baseXml);
		mListener = listener;
		mTime = new Time("UTC");
	}

	@Override
	public void registerParser(SAXPageParser base)
	{
		base.addXmlHandler(mBaseXml + RULES, this);
		base.addXmlHandler(mBaseXml + R_VALID, new XMLStartHandler()
		{
			@Override
			public XMLEndHandler startElement(Attributes attr)
			{
				// Parses the RFC 3339 start attribute and lowers any year above 2037 to 2037,
				// keeping it within the range Time can convert. It stores the result as epoch
				// milliseconds, so a year of 2050 is converted as 2037 with the same month, day
				// and time.
				mTime.parse3339(attr.getValue(START));
				if (mTime.year > 2037)
					mTime.year = 2037;
				mRules.mValidStart = mTime.toMillis(false);

				mTime.parse3339(attr.getValue(END));
				if (mTime.year > 2037)
					mTime.year = 2037;
				mRules.mValidEnd = mTime.toMillis(false);

				// The maximum impression count, with 0 as the fallback given to Util.parseInt.
				mRules.mMaxImpressions = Util.parseInt(attr.getValue(MAX), 0);
				return null;
			}
		});

		base.addXmlHandler(mBaseXml + R_PRIORITY, new XMLStartHandler()
		{
			@Override
			public XMLEndHandler startElement(Attributes attr)
			{
				// Both priority fields use 0 as their fallback.
				mRules.mPriorityLevel = Util.parseInt(attr.getValue(LEVEL), 0);
				mRules.mPriorityWeight = Util.parseInt(attr.getValue(WEIGHT), 0);
				return null;
			}
		});

		base.addXmlHandler(mBaseXml + R_DISSALLOWED_CHANNELS, new XMLHandler()
		{
			@Override
			public void endElement(String body) throws SAXException
			{
				// The body is split on commas without trimming, and the whole list is re-sorted as
				// strings after each addition. For example, "5,12,3" yields "12", "3", "5", and "
				// 3" would keep its leading space.
				Collections.addAll(mRules.mDissallowedChannels, body.split(","));
				Collections.sort(mRules.mDissallowedChannels);
			}

			@Override
			public XMLEndHandler startElement(Attributes attr)
			{
				return this;
			}
		});

		base.addXmlHandler(mBaseXml + R_ALLOWED_CHANNELS, new XMLHandler()
		{
			@Override
			public void endElement(String body) throws SAXException
			{
				// Parsed and sorted the same way as the disallowed-channels list.
				Collections.addAll(mRules.mAllowedChannels, body.split(","));
				Collections.sort(mRules.mAllowedChannels);
			}

			@Override
			public XMLEndHandler startElement(Attributes attr)
			{
				return this;
			}
		});

		base.addXmlHandler(mBaseXml + R_MIN_DISPLAY_PERIOD, new XMLStartHandler()
		{
			@Override
			public XMLEndHandler startElement(Attributes attr)
			{
				// Both display limits use -1 as the fallback passed to Util.parseInt.
				mRules.mMinDisplayPeriod = Util.parseInt(attr.getValue(VALUE), -1);
				return null;
			}
		});

		base.addXmlHandler(mBaseXml + R_MIN_DISPLAY_TIME, new XMLStartHandler()
		{
			@Override
			public XMLEndHandler startElement(Attributes attr)
			{
				mRules.mMinDisplayTime = Util.parseInt(attr.getValue(VALUE), -1);
				return null;
			}
		});

		base.addXmlHandler(mBaseXml + R_VIDEO_EMBEDDED, new XMLHandler()
		{
			@Override
			public XMLEndHandler startElement(Attributes attr)
			{
				return this;
			}

			@Override
			public void endElement(String body) throws SAXException
			{
				// Matching is exact and case-sensitive; any other text leaves mVideoEmbedded as it
				// was.
				if (VIDEO_EMBEDDED_INSTREAM_KEY.equals(body))
					mRules.mVideoEmbedded = VIDEO_EMBEDDED_INSTREAM;
				else if (VIDEO_EMBEDDED_INPLAYER_KEY.equals(body))
					mRules.mVideoEmbedded = VIDEO_EMBEDDED_INPLAYER;
				else if (VIDEO_EMBEDDED_LOCALFILE_KEY.equals(body))
					mRules.mVideoEmbedded = VIDEO_EMBEDDED_LOCALFILE;
			}
		});

		base.addXmlHandler(mBaseXml + R_SKIP_ADV_BTN, new XMLHandler()
		{
			@Override
			public XMLEndHandler startElement(Attributes attr)
			{
				// The delay is read unless mode is exactly "disabled". A missing mode counts as
				// enabled, and a disabled button leaves mSkipAdvDelay untouched.
				if (!DISABLED.equals(attr.getValue(MODE)))
					mRules.mSkipAdvDelay = Util.parseInt(attr.getValue(DELAY), -1);
				return this;
			}

			@Override
			public void endElement(String body) throws SAXException
			{
			}
		});
	}

	@Override
	public XMLEndHandler startElement(Attributes attr)
	{
		// Each rules element gets a new object, so values from an earlier rules element never
		// carry into the next.
		mRules = new AdRules();
		return this;
	}

	@Override
	public void endElement(String body) throws SAXException
	{
		// mRules is not cleared afterwards, so the listener receives the same object this parser
		// still references.
		mListener.onNewAdRules(mRules);
	}
}
