/*
 * Reads a rating element: the vote count and the user's own rating from attributes at the start
 * tag, and the average from the element text at the end tag, then reports a Rating. Both ratings
 * are stored as integers scaled by ten and rounded, and the attribute values wait in fields
 * between the two callbacks.
 */
package com.talnemex.tv.parsers;

import com.talnemex.baselib.parsers.ItemParserBase;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.tv.market.items.Rating;
import com.talnemex.utils.SAXParserSpb.XMLEndHandler;
import com.talnemex.utils.SAXParserSpb.XMLHandler;
import com.talnemex.utils.Util;

import java.net.URL;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ItemParserRating extends ItemParserBase {

	private static final String R_RATING = XmlConst.makeFullName("rating");
	private static final String VOTES = "votes";
	private static final String MY_RATING = "my_rating";

	public interface OnNewRatingListener {
		public void onNewRating(Rating rating);
	}

	private final OnNewRatingListener mListener;
	private int mVotes;
	private int mMyRating;

	public ItemParserRating(URL baseUrl, String baseXml, OnNewRatingListener listener) {
		super(baseUrl, baseXml);
		mListener = listener;
	}

	@Override
	public void registerParser(SAXPageParser parser) {
		parser.addXmlHandler(mBaseXml + R_RATING, new XMLHandler() {
			@Override
			public XMLEndHandler startElement(Attributes attrs) {
				mVotes = Util.parseInt(attrs.getValue(VOTES), 0);
				// Scales by ten and rounds half up by truncating after adding 0.5:
				// my_rating="4.25" gives 42.5 + 0.5 = 43; a missing value gives 0.
				mMyRating = (int) (Util.parseFloat(attrs.getValue(MY_RATING), 0) * 10 + 0.5f);
				return this;
			}

			@Override
			public void endElement(String data) throws SAXException {
				// The element text is the average, converted the same way, so "3.7" becomes 37.
				mListener.onNewRating(new Rating(mVotes, (int) (Util.parseFloat(data, 0) * 10 + 0.5f), mMyRating));
				mVotes = 0;
				mMyRating = 0;
			}
		});

	}

}
