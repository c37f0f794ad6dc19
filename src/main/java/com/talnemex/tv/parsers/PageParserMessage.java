/*
 * Builds a message page from one element. startElement opens the bundle with title, blocking flag
 * and an empty action list, each action child appends an Action with its trimmed label, and
 * endElement adds the message text and actions and sends the page. The element path comes from the
 * constructor, so subclasses reuse this for other elements.
 */
package com.talnemex.tv.parsers;

import android.os.Bundle;

import com.talnemex.baselib.parcelables.Action;
import com.talnemex.baselib.parsers.OnPageRecievedListener;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.utils.SAXParserSpb;
import com.talnemex.utils.Util;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A message for the user, /response/message: its text, title and blocking (default true)
 * attributes, and up to three buttons as action children, each with its label as text:
 * type "link" requests the href, type "close" only closes.
 */
public class PageParserMessage extends PageParserBase implements SAXParserSpb.XMLHandler {

	public static final String INTENT_FILTER = ".page_message";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_BLOCKING = "blocking";
	public static final String KEY_ACTIONS = "actions";

	private final String mPath;
	private Bundle mPage;
	private ArrayList<Action> mActions;

	public PageParserMessage(OnPageRecievedListener listener) {
		this(listener, XmlConst.makeFullName("response", "message"));
	}

	protected PageParserMessage(OnPageRecievedListener listener, String path) {
		super(listener);
		mPath = path;
	}

	@Override
	public void registerParser(SAXPageParser base) {
		super.registerParser(base);
		base.addXmlHandler(mPath, this);
		base.addXmlHandler(mPath + XmlConst.makeFullName("action"), new SAXParserSpb.XMLHandler() {
			// Attributes of the current action, kept from its start until its end.
			private int mType;
			private String mHref;

			@Override
			public SAXParserSpb.XMLEndHandler startElement(Attributes attr) {
				// Only the exact value "link" gets 6; any other type, including a missing one,
				// gets 7.
				mType = "link".equals(attr.getValue("type")) ? 6 : 7;
				// The href is resolved against the page url but kept only for link actions.
				mHref = Util.convertUrl(mBaseUrl, attr.getValue("href"));
				return this;
			}

			@Override
			public void endElement(String text) throws SAXException {
				// Relies on mActions having been created by the enclosing element's startElement.
				mActions.add(new Action(mType, text.trim(), mType == 6 ? mHref : null, 0));
			}
		});
	}

	@Override
	public SAXParserSpb.XMLEndHandler startElement(Attributes attr) {
		mPage = new Bundle();
		mPage.putString(KEY_TITLE, attr.getValue(KEY_TITLE));
		// Only the exact string "false" turns blocking off; an absent attribute or any other
		// value, such as "FALSE", keeps it on.
		mPage.putBoolean(KEY_BLOCKING, !"false".equals(attr.getValue(KEY_BLOCKING)));
		mActions = new ArrayList<Action>();
		return this;
	}

	@Override
	public void endElement(String text) throws SAXException {
		mPage.putString(KEY_MESSAGE, text.trim());
		// The list is sent even when empty, so readers always find the key.
		mPage.putParcelableArrayList(KEY_ACTIONS, mActions);
		sendPage(mPage);
	}

	@Override
	public String getIntentFilter() {
		return INTENT_FILTER;
	}
}
