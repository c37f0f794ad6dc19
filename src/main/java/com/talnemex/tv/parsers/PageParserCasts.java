/*
 * Collects the programme items of one container element and sends them as a page when that element
 * ends. This parser is itself the handler of the container: startElement records the channel id
 * and starts an empty list, ItemParserCast under the same path reports each cast into onNewCast,
 * and endElement sends the list with the id. The path and id attribute come from the constructor,
 * so subclasses reuse the logic for other document shapes.
 */
package com.talnemex.tv.parsers;

import android.os.Bundle;

import com.talnemex.baselib.parsers.OnPageRecievedListener;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.tv.market.items.Cast;
import com.talnemex.utils.SAXParserSpb;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The programme of one channel: /response/broadcasts with the channel id in attribute "channel"
 * and cast elements in time order. A page is sent when the element ends.
 */
public class PageParserCasts extends PageParserBase implements SAXParserSpb.XMLHandler, ItemParserCast.OnNewCastListener {

	public static final String INTENT_FILTER = ".page_casts";
	public static final String KEY_CASTS = "casts";
	public static final String KEY_CHANNEL_ID = "chId";

	private final String mPath;
	private final String mIdAttribute;

	private String mChannelId;
	private ArrayList<Cast> mCasts;

	public PageParserCasts(OnPageRecievedListener listener) {
		this(listener, XmlConst.makeFullName("response", "broadcasts"), "channel");
	}

	protected PageParserCasts(OnPageRecievedListener listener, String path, String idAttribute) {
		super(listener);
		mPath = path;
		mIdAttribute = idAttribute;
	}

	@Override
	public void registerParser(SAXPageParser base) {
		super.registerParser(base);
		// Handles the container element itself; the item parser below watches its children under
		// the same path.
		base.addXmlHandler(mPath, this);
		new ItemParserCast(mBaseUrl, mPath, this).registerParser(base);
	}

	@Override
	public SAXParserSpb.XMLEndHandler startElement(Attributes attr) {
		// Null when the attribute is missing, and sent as null.
		mChannelId = attr.getValue(mIdAttribute);
		// A new list per container element, so in a multi-channel document each channel gets its
		// own page and casts are not shared.
		mCasts = new ArrayList<Cast>();
		return this;
	}

	@Override
	public void onNewCast(Cast cast) {
		mCasts.add(cast);
	}

	@Override
	public void endElement(String m) throws SAXException {
		Bundle page = new Bundle();
		page.putParcelableArrayList(KEY_CASTS, mCasts);
		page.putString(KEY_CHANNEL_ID, mChannelId);
		// One page per container element.
		sendPage(page);
	}

	@Override
	public String getIntentFilter() {
		return INTENT_FILTER;
	}
}
