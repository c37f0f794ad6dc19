package com.talnemex.tv.parsers;

import com.talnemex.baselib.parsers.OnPageRecievedListener;
import com.talnemex.baselib.parsers.XmlConst;

/**
 * The programmes of several channels: root element channels with channel elements (attribute
 * id) holding cast elements. One page per channel, as PageParserCasts sends.
 */
public class PageParserCastsRoot extends PageParserCasts {

	public PageParserCastsRoot(OnPageRecievedListener listener) {
		super(listener, XmlConst.makeFullName("channels", "channel"), "id");
	}
}
