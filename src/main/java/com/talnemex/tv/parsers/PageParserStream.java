package com.talnemex.tv.parsers;

import com.talnemex.baselib.parsers.OnPageRecievedListener;
import com.talnemex.baselib.parsers.XmlConst;

/**
 * A single stream, /response/stream, as the stream elements of the streams page (for example
 * the target of a redirect stream); sent under the same keys.
 */
public class PageParserStream extends PageParserStreams {

	public PageParserStream(OnPageRecievedListener listener) {
		super(listener, XmlConst.makeFullName("response", "stream"), XmlConst.makeFullName("response", "stream"), ".page_stream");
	}
}
