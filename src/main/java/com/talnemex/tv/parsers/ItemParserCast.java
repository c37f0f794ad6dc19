/*
 * Turns each cast element into a Cast carrying its text, its begin and end times in UTC
 * milliseconds, and a link built from href, then passes it to the listener. The start handler
 * parses the attributes into fields that the end handler reads. It sets mValid only when both
 * times parse, so an element with a malformed time produces no Cast.
 */
package com.talnemex.tv.parsers;

import android.text.format.Time;
import android.util.TimeFormatException;

import com.talnemex.baselib.parsers.ItemParserBase;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.tv.market.items.Cast;
import com.talnemex.utils.SAXParserSpb;

import java.net.URL;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ItemParserCast extends ItemParserBase {

	private static final String HREF = "href";
	private static final String END = "end";
	private static final String BEGIN = "begin";
	private final static String CAST = XmlConst.makeFullName("cast");

	public interface OnNewCastListener {
		void onNewCast(Cast result);
	}

	private final OnNewCastListener mListener;
	/**
	 * A single Time instance, reused for both timestamps of every element.
	 */
	private final Time mTime;

	private long mBegin, mEnd;
	private String mHref;
	private boolean mValid;

	public ItemParserCast(URL baseUrl, String xmlPath, OnNewCastListener listener) {
		super(baseUrl, xmlPath);
		mListener = listener;
		mTime = new Time("UTC");
	}

	@Override
	public void registerParser(SAXPageParser parser) {

		parser.addXmlHandler(mBaseXml + CAST, new SAXParserSpb.XMLHandler() {

			@Override
			public SAXParserSpb.XMLEndHandler startElement(Attributes atts) {
				// Cleared first so that a parse failure in this element cannot let the previous
				// element's values through.
				mValid = false;
				try {
					// years are capped at 2037 before converting to millis
					mTime.parse3339(atts.getValue(BEGIN));
					// Only the year is capped, so for example 2100-05-01 is converted as
					// 2037-05-01.
					if (mTime.year > 2037)
						mTime.year = 2037;
					// Both times are switched to UTC on the reused instance before conversion, so
					// begin and end are computed in the same zone.
					mTime.switchTimezone("UTC");
					mBegin = mTime.toMillis(false);

					mTime.parse3339(atts.getValue(END));
					if (mTime.year > 2037)
						mTime.year = 2037;
					mTime.switchTimezone("UTC");
					mEnd = mTime.toMillis(false);

					// Reached only after both times have parsed, so a failure skips href as well.
					mHref = makeHref(atts.getValue(HREF));
					mValid = true;
				} catch (TimeFormatException e) {
					e.printStackTrace();
				}

				return this;
			}

			@Override
			public void endElement(String xml) throws SAXException {
				if (mValid)
					mListener.onNewCast(new Cast(xml, mBegin, mEnd, mHref));
			}
		});
	}
}
