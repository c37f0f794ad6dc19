package com.talnemex.tv.parsers;

import android.content.Intent;

import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.parsers.ItemParser;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.utils.SAXParserSpb;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Result of a sign-in request, /response/result with status "ok" (or "true") on success and the
 * message as text. The listener gets it with the url to request again, and the sign-in dialogs
 * get it as ".handle_user_auth_result" with extras status and message.
 */
public class PageParserAuthResult extends ItemParser {

	public static final String INTENT_FILTER = ".handle_user_auth_result";

	public interface OnAuthResultListener {
		void onAuthResult(String message, boolean status, String parentUrl);
	}

	private final OnAuthResultListener mListener;
	private final String mParentUrl;

	public PageParserAuthResult(OnAuthResultListener listener, String parentUrl) {
		mListener = listener;
		mParentUrl = parentUrl;
	}

	@Override
	public void registerParser(SAXPageParser base) {
		base.addXmlHandler(XmlConst.makeFullName("response", "result"), new SAXParserSpb.XMLHandler() {
			private boolean mStatus;

			@Override
			public SAXParserSpb.XMLEndHandler startElement(Attributes attr) {
				String status = attr.getValue("status");
				mStatus = "ok".equalsIgnoreCase(status) || "true".equalsIgnoreCase(status);
				return this;
			}

			@Override
			public void endElement(String text) throws SAXException {
				String message = text.trim();
				mListener.onAuthResult(message, mStatus, mParentUrl);
				Intent intent = new Intent(INTENT_FILTER);
				intent.putExtra("status", mStatus);
				intent.putExtra("message", message);
				ApplicationBase.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
			}
		});
	}
}
