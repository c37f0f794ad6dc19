package com.talnemex.tv.parsers;

import com.talnemex.baselib.parsers.OnPageRecievedListener;
import com.talnemex.baselib.parsers.XmlConst;

/**
 * Access refused: /response/forbidden, shown as a message (text, title, action buttons).
 */
public class PageParserForbidden extends PageParserMessage {

	public PageParserForbidden(OnPageRecievedListener listener) {
		super(listener, XmlConst.makeFullName("response", "forbidden"));
	}
}
