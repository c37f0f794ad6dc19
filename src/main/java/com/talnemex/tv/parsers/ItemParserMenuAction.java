/*
 * Extends the ad-action parser so each action also carries a name taken from its action/name
 * child, and reports the result as a MenuAction. The superclass registers its own handlers and
 * fills mAction; this class adds a handler that keeps the name text in mName, and its endElement
 * override wraps mAction together with that name.
 */
package com.talnemex.tv.parsers;

import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.tv.market.items.MenuAction;
import com.talnemex.utils.SAXParserSpb.XMLEndHandler;
import com.talnemex.utils.SAXParserSpb.XMLHandler;

import java.net.URL;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ItemParserMenuAction extends ItemParserAdAction {

	private static final String A_NAME = XmlConst.makeFullName("action", "name");

	public interface OnNewMenuActionListener {
		public void onNewMenuActionListener(MenuAction action);
	}

	private final OnNewMenuActionListener mListener;
	private String mName;

	public ItemParserMenuAction(URL baseUrl, String baseXml, OnNewMenuActionListener listener) {
		// The superclass gets no listener of its own; results go out through mListener in
		// endElement instead.
		super(baseUrl, baseXml, null);
		mListener = listener;
	}

	@Override
	public void registerParser(SAXPageParser parser) {
		// Superclass handlers must be registered too, or mAction would never be filled.
		super.registerParser(parser);
		parser.addXmlHandler(mBaseXml + A_NAME, new XMLHandler() {
			@Override
			public XMLEndHandler startElement(Attributes attrs) { return this; }

			@Override
			public void endElement(String data) throws SAXException {
				mName = data;
			}
		});
		
	}

	@Override
	public void endElement(String data) throws SAXException {
		// Emits only when an action was parsed, and clearing mAction afterwards keeps a second end
		// call from reporting the same action again.
		if (mAction != null) {
			MenuAction ma = new MenuAction(mAction);
			ma.mName = mName;
			mListener.onNewMenuActionListener(ma);
			mAction = null;
		}
	}
}
