/*
 * Turns a response/redirect element into one call to the listener, carrying the target and the URL
 * of the page that held it. The handler keeps the href attribute from the element's start and, at
 * its end, uses it, or the trimmed element text when href is missing or empty.
 */
package com.talnemex.tv.parsers;

import android.text.TextUtils;

import com.talnemex.baselib.parsers.ItemParser;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.utils.SAXParserSpb;
import com.talnemex.utils.Util;

import java.net.URL;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * /response/redirect: the request moves to the url in the href attribute (or the text).
 */
public class PageParserRedirect extends ItemParser {

	public interface OnRedirectListener {
		void redirect(String url, String parentUrl);
	}

	private final OnRedirectListener mListener;

	public PageParserRedirect(OnRedirectListener listener) {
		mListener = listener;
	}

	@Override
	public void registerParser(final SAXPageParser base) {
		base.addXmlHandler(XmlConst.makeFullName("response", "redirect"), new SAXParserSpb.XMLHandler() {
			private String mHref;

			@Override
			public SAXParserSpb.XMLEndHandler startElement(Attributes attr) {
				// Read here because the attributes are only handed over at the start; endElement
				// works from this saved value.
				mHref = attr.getValue("href");
				return this;
			}

			@Override
			public void endElement(String text) throws SAXException {
				// For example, <redirect>  /a.xml </redirect> with no href gives "/a.xml".
				String href = TextUtils.isEmpty(mHref) ? text.trim() : mHref;
				URL url = base.getUrl();
				// The second argument is the URL of the page being parsed, so the listener knows
				// where the redirect came from.
				mListener.redirect(Util.convertUrl(url, href), base.getUrlString());
			}
		});
	}
}
