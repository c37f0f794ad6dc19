/*
 * Assembles one AdVastInLine from an inline ad element and delivers it when that element closes.
 * registerParser creates the object up front and registers handlers for the title, error, VAST ad
 * tag URI and impression children. It then hands the same object to the extensions parser. At each
 * creative start, newly registered linear and non-linear parsers receive it too. All these
 * handlers write into mInLine, and the root end handler passes it to the listener and sets the
 * field to null.
 */
package com.talnemex.tv.parsers;

import com.talnemex.baselib.parsers.ItemParserBase;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.tv.market.items.AdVastInLine;
import com.talnemex.tv.market.items.AdVastTrackingEvent;
import com.talnemex.utils.SAXParserSpb.XMLEndHandler;
import com.talnemex.utils.SAXParserSpb.XMLHandler;
import com.talnemex.utils.Util;

import java.net.URL;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ItemParserAdInLine extends ItemParserBase
{
	private static final String CREATIVE = XmlConst.makeFullName("creatives", "creative");
	private static final String LINEAR = XmlConst.makeFullName("creatives", "creative", "linear");
	private static final String NON_LINEAR_ADS = XmlConst.makeFullName("creatives", "creative", "nonlinearads");
	private static final String EXTENSIONS = XmlConst.makeFullName("extensions");
	private static final String IMPRESSION = XmlConst.makeFullName("impression");
	private static final String VAST_AD_TAG_URI = XmlConst.makeFullName("vastadtaguri");
	private static final String ERROR = XmlConst.makeFullName("error");

	private static final String ADTITLE = XmlConst.makeFullName("adtitle");

	public interface OnNewInLineListener
	{
		void onNewInLine(AdVastInLine inLine);
	}

	private final OnNewInLineListener mListener;

	/**
	 * Shared target for every child handler. It is created in registerParser rather than at
	 * element start, so registerParser must run before parsing begins.
	 */
	private AdVastInLine mInLine;

	public ItemParserAdInLine(URL baseUrl, String baseXml, OnNewInLineListener listener)
	{
		super(baseUrl, baseXml);
		mListener = listener;
	}

	@Override
	public void registerParser(final SAXPageParser base)
	{
		mInLine = new AdVastInLine();

		base.addXmlHandler(mBaseXml, new XMLHandler()
		{
			@Override
			public XMLEndHandler startElement(Attributes attr)
			{
				return this;
			}

			@Override
			public void endElement(String body) throws SAXException
			{
				// Child elements close before their parent, so all children have already written
				// into mInLine by this point.
				mListener.onNewInLine(mInLine);
				mInLine = null;
			}
		});

		base.addXmlHandler(mBaseXml + ADTITLE, new XMLHandler()
		{
			@Override
			public void endElement(String body) throws SAXException
			{
				mInLine.mAdTitle = body;
			}

			@Override
			public XMLEndHandler startElement(Attributes attr)
			{
				return this;
			}
		});

		base.addXmlHandler(mBaseXml + ERROR, new XMLHandler()
		{
			@Override
			public void endElement(String body) throws SAXException
			{
				// Error URLs are stored as tracking events with code -1, and impressions below
				// with code 0; both are resolved against mBaseUrl.
				mInLine.mTrackingEvents.add(new AdVastTrackingEvent(-1, Util.convertUrl(mBaseUrl, body)));
			}

			@Override
			public XMLEndHandler startElement(Attributes attr)
			{
				return this;
			}
		});

		base.addXmlHandler(mBaseXml + VAST_AD_TAG_URI, new XMLHandler()
		{
			@Override
			public void endElement(String body) throws SAXException
			{
				// Each vastadtaguri element overwrites the field, so only the last one is kept.
				mInLine.mVASTAdTagURI = Util.convertUrl(mBaseUrl, body);
			}

			@Override
			public XMLEndHandler startElement(Attributes attr)
			{
				return this;
			}
		});

		base.addXmlHandler(mBaseXml + IMPRESSION, new XMLHandler()
		{
			@Override
			public void endElement(String body) throws SAXException
			{
				mInLine.mTrackingEvents.add(new AdVastTrackingEvent(0, Util.convertUrl(mBaseUrl, body)));
			}

			@Override
			public XMLEndHandler startElement(Attributes attr)
			{
				return this;
			}
		});

		// The extension parser gets the object reference now and keeps writing to that object
		// whatever later happens to the field.
		new ItemParserAdVastExtension(mBaseUrl, mBaseXml + EXTENSIONS, mInLine).registerParser(base);

		base.addXmlHandler(mBaseXml + CREATIVE, new XMLHandler()
		{
			@Override
			public XMLEndHandler startElement(Attributes attr)
			{
				Util.parseInt(attr.getValue("sequence"), -1);
				// The linear and non-linear parsers are registered at each creative start, with
				// paths built from mBaseXml rather than from the creative path. Both write into
				// the shared mInLine.
				new ItemParserAdVastLinear(mBaseUrl, mBaseXml + LINEAR, mInLine).registerParser(base);
				new ItemParserAdVastNonLinearAds(mBaseUrl, mBaseXml + NON_LINEAR_ADS, mInLine).registerParser(base);
				return this;
			}

			@Override
			public void endElement(String body) throws SAXException
			{
			}
		});
	}

	/**
	 * Returns the object under construction, or null once the inline element has ended.
	 */
	public AdVastInLine getInLine()
	{
		return mInLine;
	}
}
