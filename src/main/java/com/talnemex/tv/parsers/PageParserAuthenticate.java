package com.talnemex.tv.parsers;

import com.talnemex.baselib.parsers.ItemParser;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.utils.SAXParserSpb;
import com.talnemex.utils.Util;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A request to sign in, /response/authenticate with a reason attribute: imsi, tattelecom and ac
 * children give the url of each way the user may sign in (asked through onNeedUserAuth); without
 * them a basic child gives the url to sign in at directly (onNeedAuth). After signing in, the
 * parent url (by default this document's url) is requested again.
 */
public class PageParserAuthenticate extends ItemParser {

	private static final String AUTHENTICATE = XmlConst.makeFullName("response", "authenticate");
	private static final String[] USER_TYPES = { PageParserAuth.IMSI, PageParserAuth.USER, PageParserAuth.AC };

	private final PageParserAuth.OnNeedAuthListener mListener;
	private final String mParentUrl;

	private String mReason;
	private String mBasicUrl;
	private HashMap<String, String> mUrls;

	public PageParserAuthenticate(PageParserAuth.OnNeedAuthListener listener, String parentUrl) {
		mListener = listener;
		mParentUrl = parentUrl;
	}

	@Override
	public void registerParser(final SAXPageParser base) {
		final String parentUrl = mParentUrl == null ? base.getUrlString() : mParentUrl;
		base.addXmlHandler(AUTHENTICATE, new SAXParserSpb.XMLHandler() {
			@Override
			public SAXParserSpb.XMLEndHandler startElement(Attributes attr) {
				mReason = attr.getValue("reason");
				mBasicUrl = null;
				mUrls = new HashMap<String, String>();
				return this;
			}

			@Override
			public void endElement(String text) throws SAXException {
				if (!mUrls.isEmpty()) {
					mListener.onNeedUserAuth(mUrls, parentUrl, mReason, null);
				} else if (mBasicUrl != null) {
					mListener.onNeedAuth(mBasicUrl, parentUrl);
				}
			}
		});
		base.addXmlHandler(AUTHENTICATE + XmlConst.makeFullName("basic"), new SAXParserSpb.XMLElementHandler() {
			@Override
			public void endElement(String text) throws SAXException {
				mBasicUrl = Util.convertUrl(base.getUrl(), text.trim());
			}
		});
		for (final String type : USER_TYPES) {
			base.addXmlHandler(AUTHENTICATE + XmlConst.makeFullName(type), new SAXParserSpb.XMLElementHandler() {
				@Override
				public void endElement(String text) throws SAXException {
					mUrls.put(type, Util.convertUrl(base.getUrl(), text.trim()));
				}
			});
		}
	}
}
