/*
 * Turns a response/result element into a non-blocking message page. At the element's end its
 * trimmed text is stored and sent in a Bundle under the message keys. getIntentFilter reads that
 * stored text, so it names the message filter only after a result with text has been parsed.
 */
package com.talnemex.tv.parsers;

import android.os.Bundle;
import android.text.TextUtils;

import com.talnemex.baselib.parsers.OnPageRecievedListener;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.utils.SAXParserSpb;

import org.xml.sax.SAXException;

/**
 * The result of a request, /response/result: its text, if any, is shown as a plain
 * (non-blocking) message; otherwise the request just ends.
 */
public class PageParserResult extends PageParserBase {

	private String mMessage;

	public PageParserResult(OnPageRecievedListener listener) {
		super(listener);
	}

	@Override
	public void registerParser(SAXPageParser base) {
		super.registerParser(base);
		base.addXmlHandler(XmlConst.makeFullName("response", "result"), new SAXParserSpb.XMLElementHandler() {
			@Override
			public void endElement(String text) throws SAXException {
				// Kept in a field because getIntentFilter decides from it where the page goes.
				mMessage = text.trim();
				Bundle page = new Bundle();
				page.putString(PageParserMessage.KEY_MESSAGE, mMessage);
				page.putBoolean(PageParserMessage.KEY_BLOCKING, false);
				page.putInt("message_no_fragment", 1);
				sendPage(page);
			}
		});
	}

	@Override
	public String getIntentFilter() {
		// Null before any result is parsed or when the text was blank; for example, "<result>
		// </result>" trims to "" and gives null.
		return TextUtils.isEmpty(mMessage) ? null : PageParserMessage.INTENT_FILTER;
	}
}
