/*
 * Turns each broadcast element of a response into a CastDescription and hands it to a listener.
 * registerParser attaches a handler to the broadcast element and one to each of its start, end,
 * name, description, genre, production and logo children. The child handlers store text or
 * attribute values in this parser's fields, and the broadcast end handler copies those fields into
 * a new item. Because the fields are shared between handlers, an item holds whatever values the
 * child handlers last stored before its closing tag. Both times go through parseTime, which reuses
 * one UTC Time instance.
 */
package com.talnemex.tv.parsers;

import android.text.TextUtils;
import android.text.format.Time;

import com.talnemex.baselib.parsers.ItemParserBase;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.tv.market.items.CastDescription;
import com.talnemex.utils.SAXParserSpb;
import com.talnemex.utils.Util;

import java.net.URL;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ItemParserCastDescription extends ItemParserBase {
	
	public static final String START = XmlConst.makeFullName("response", "broadcast", "start");
	public static final String NAME = XmlConst.makeFullName("response", "broadcast", "name");
	public static final String END = XmlConst.makeFullName("response", "broadcast", "end");
	public static final String DESCRIPTION = XmlConst.makeFullName("response", "broadcast", "description");
	public static final String GENRE = XmlConst.makeFullName("response", "broadcast", "genre");
	public static final String PRODUCTION = XmlConst.makeFullName("response", "broadcast", "production");
	public static final String LOGO = XmlConst.makeFullName("response", "broadcast", "logo");
	
	private final static String BROADCAST = XmlConst.makeFullName("response", "broadcast");
	private final OnNewBroadcastListener mListener;
	/**
	 * Shared by every parseTime call on this parser, and each call overwrites its fields, so the
	 * start and end conversions cannot overlap.
	 */
	private final Time mTime;
	
	/**
	 * Each field is overwritten only when its matching element is parsed, and nothing resets them
	 * when a new broadcast starts.
	 */
	private String mId;
	private long mStart;
	private long mEnd;
	private String mGenre;
	private String mProduction;
	private String mDescription;
	private String mName;
	private String mLogo;

	public ItemParserCastDescription(URL baseUrl, String baseXml, OnNewBroadcastListener listener) {
		super(baseUrl, baseXml);
		mListener = listener;
		// Created in UTC so that toMillis does not depend on the device's default time zone.
		mTime = new Time("UTC");
	}
	
	@Override
	public void registerParser(SAXPageParser parser) {
		parser.addXmlHandler(BROADCAST, new SAXParserSpb.XMLHandler() {
			
			@Override
			public SAXParserSpb.XMLEndHandler startElement(Attributes atts) {
				// The id is read at the opening tag, and the children parsed after it fill the
				// other fields before endElement runs.
				mId = atts.getValue("id");
				return this;
			}
			
			@Override
			public void endElement(String body) throws SAXException {
				// A broadcast whose id attribute is missing or empty produces no item, and the
				// listener is not called.
				if (!TextUtils.isEmpty(mId)) {
					CastDescription item = new CastDescription(mId);
					item.setBegin(mStart);
					item.setEnd(mEnd);
					item.setGenre(mGenre);
					item.setProduction(mProduction);
					item.setDescription(mDescription);
					item.setName(mName);
					item.setLogo(mLogo);
					// A null listener is accepted; the item is then built and discarded.
					if (mListener != null) {
						mListener.onNewBroadcast(item);
					}
				}
			}
		});
		parser.addXmlHandler(START, new SAXParserSpb.XMLHandler() {
			
			@Override
			public SAXParserSpb.XMLEndHandler startElement(Attributes atts) {
				return this;
			}
			
			@Override
			public void endElement(String body) throws SAXException {
				mStart = parseTime(body);
			}
		});
		parser.addXmlHandler(END, new SAXParserSpb.XMLHandler() {
			
			@Override
			public SAXParserSpb.XMLEndHandler startElement(Attributes atts) {
				return this;
			}
			
			@Override
			public void endElement(String body) throws SAXException {
				mEnd = parseTime(body);
			}
		});
		parser.addXmlHandler(NAME, new SAXParserSpb.XMLHandler() {
			
			@Override
			public SAXParserSpb.XMLEndHandler startElement(Attributes atts) {
				return this;
			}
			
			@Override
			public void endElement(String body) throws SAXException {
				mName = body;
			}
		});
		parser.addXmlHandler(DESCRIPTION, new SAXParserSpb.XMLHandler() {
			
			@Override
			public SAXParserSpb.XMLEndHandler startElement(Attributes atts) {
				return this;
			}
			
			@Override
			public void endElement(String body) throws SAXException {
				mDescription = body;
			}
		});
		parser.addXmlHandler(GENRE, new SAXParserSpb.XMLHandler() {
			
			@Override
			public SAXParserSpb.XMLEndHandler startElement(Attributes atts) {
				return this;
			}
			
			@Override
			public void endElement(String body) throws SAXException {
				mGenre = body;
			}
		});
		parser.addXmlHandler(PRODUCTION, new SAXParserSpb.XMLHandler() {
			
			@Override
			public SAXParserSpb.XMLEndHandler startElement(Attributes atts) {
				return this;
			}
			
			@Override
			public void endElement(String body) throws SAXException {
				mProduction = body;
			}
		});
		parser.addXmlHandler(LOGO, new SAXParserSpb.XMLHandler() {
			
			@Override
			public SAXParserSpb.XMLEndHandler startElement(Attributes atts) {				
				// The logo comes only from the href attribute, resolved against the base URL; the
				// element's text is ignored.
				mLogo = Util.convertUrl(mBaseUrl, atts.getValue("href"));
				return this;
			}
			
			@Override
			public void endElement(String body) throws SAXException {
			}
		});
	}
	
	private long parseTime(String body) {
		// parse3339 reads an RFC 3339 timestamp such as 2040-03-01T10:00:00Z into the Time fields.
		mTime.parse3339(body);
		// keep the year within the range Time can convert
		if (mTime.year > 2037) {
			// For example, 2040-03-01T10:00 becomes 2037-03-01T10:00, with month, day and time
			// unchanged.
			mTime.year =2037;
		}
		// Puts the fields in UTC before they are converted to milliseconds since the epoch.
		mTime.switchTimezone("UTC");
		return mTime.toMillis(false);
	}
	
	/**
	 * Receives each finished broadcast while parsing is still running, called from the broadcast
	 * end handler.
	 */
	public interface OnNewBroadcastListener {
		void onNewBroadcast(CastDescription results);
	}

}
