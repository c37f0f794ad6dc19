/*
 * Parses subscription elements into MarketSubscription objects and reports each one to the
 * listener when its element closes. The start tag creates the object in mSubscription. Handlers
 * for the name, description, channels, unsubscribe and confirmation children write into it, and a
 * nested ItemParserPayment registered under subscription/payments calls back onNewPayment to
 * append payments. Every child handler dereferences mSubscription, so these children are only
 * valid inside an open subscription element; the object is cleared once reported.
 */
package com.talnemex.tv.parsers;

import android.content.res.Resources;
import android.text.TextUtils;

import com.talnemex.R;
import com.talnemex.app.Application;
import com.talnemex.baselib.parsers.ItemParserBase;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.tv.market.items.MarketPayment;
import com.talnemex.tv.market.items.MarketSubscription;
import com.talnemex.utils.SAXParserSpb.XMLEndHandler;
import com.talnemex.utils.SAXParserSpb.XMLHandler;
import com.talnemex.utils.SAXParserSpb.XMLStartHandler;
import com.talnemex.utils.Util;

import java.net.URL;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ItemParserSubscription extends ItemParserBase implements ItemParserPayment.OnNewPaymentListener {

	private static final String SUBSCRIPTION = XmlConst.makeFullName("subscription");
	private static final String S_NAME = XmlConst.makeFullName("subscription", "name");
	private static final String S_DESCRIPTION = XmlConst.makeFullName("subscription", "description");
	private static final String S_CHANNELS = XmlConst.makeFullName("subscription", "channels");
	private static final String S_PAYMENTS = XmlConst.makeFullName("subscription", "payments");
	private static final String S_CONFIRMATION = XmlConst.makeFullName("subscription", "unsubscribe", "confirmation");
	private static final String S_UNSUBSCRIBE = XmlConst.makeFullName("subscription", "unsubscribe");
	private static final String TYPE = "type";
	private static final String STATUS = "status";
	private static final String SUBSCRIBED = "subscribed";
	private static final String HREF = "href";

	public interface OnNewSubscriptionListener {
		public void onNewSubscription(MarketSubscription subscription);
	}

	private final OnNewSubscriptionListener mSubListener;

	private MarketSubscription mSubscription;

	/**
	 * Known type strings from the subscription_types array resource; the index of the matching
	 * entry becomes the numeric type.
	 */
	private final String[] mTypes;

	/**
	 * Type used when the type attribute matches no entry, including when it is absent.
	 */
	private static final int TYPE_DEFAULT = 5;

	public ItemParserSubscription(URL url, String baseXml, OnNewSubscriptionListener subListener) {
		super(url, baseXml);
		mSubListener = subListener;
		Resources res = Application.getAppResources();
		mTypes = res.getStringArray(R.array.subscription_types);
	}

	@Override
	public void registerParser(SAXPageParser parser) {
		parser.addXmlHandler(mBaseXml + SUBSCRIPTION, new XMLHandler() {

			@Override
			public XMLEndHandler startElement(Attributes attrs) {
				String typeVal = attrs.getValue(TYPE);
				// A linear search decides the type: with entries {"x", "y"} and type="y" the
				// result is 1, while an unmatched value keeps TYPE_DEFAULT.
				int type = TYPE_DEFAULT;
				for (int i = 0, n = mTypes.length; i < n; ++i)
					if (TextUtils.equals(mTypes[i], typeVal)) {
						type = i;
						break;
					}
				// status is compared without case, so "Subscribed" also counts; any other or
				// missing status gives false.
				mSubscription = new MarketSubscription(attrs.getValue("id"), type, Util.convertUrl(mBaseUrl, attrs.getValue(HREF)), SUBSCRIBED.equalsIgnoreCase(attrs.getValue(STATUS)));
				return this;
			}

			@Override
			public void endElement(String data) throws SAXException {
				// All children have closed by now, so the object handed on includes the name,
				// texts and payments.
				mSubListener.onNewSubscription(mSubscription);
				mSubscription = null;
			}

		});
		parser.addXmlHandler(mBaseXml + S_NAME, new XMLHandler() {

			@Override
			public void endElement(String data) throws SAXException {
				mSubscription.mName = data;
			}

			@Override
			public XMLEndHandler startElement(Attributes attrs) {
				return this;
			}

		});
		parser.addXmlHandler(mBaseXml + S_DESCRIPTION, new XMLHandler() {

			@Override
			public void endElement(String data) throws SAXException {
				// Description and channel text are trimmed of surrounding whitespace; name and
				// confirmation are stored as is.
				mSubscription.mDescription = data.trim();
			}

			@Override
			public XMLEndHandler startElement(Attributes attrs) {
				return this;
			}

		});
		parser.addXmlHandler(mBaseXml + S_CHANNELS, new XMLHandler() {

			@Override
			public void endElement(String data) throws SAXException {
				mSubscription.mChannelsPromo = data.trim();
			}

			@Override
			public XMLEndHandler startElement(Attributes attrs) {
				return this;
			}

		});
		parser.addXmlHandler(mBaseXml + S_CONFIRMATION, new XMLHandler() {

			@Override
			public XMLEndHandler startElement(Attributes attrs) {
				return this;
			}

			@Override
			public void endElement(String data) throws SAXException {
				mSubscription.mConfirmation = data;
			}

		});
		// Unsubscribe carries its link as an attribute, so only its start tag matters; its
		// confirmation child is handled by the separate path registered above.
		parser.addXmlHandler(mBaseXml + S_UNSUBSCRIBE, new XMLStartHandler() {

			@Override
			public XMLEndHandler startElement(Attributes attrs) {
				mSubscription.mUnsubscribeHref = Util.convertUrl(mBaseUrl, attrs.getValue(HREF));
				return null;
			}

		});
		// The payment parser gets this object as its listener and paths rooted at
		// subscription/payments, so each finished payment lands in the subscription that is open
		// at that moment.
		ItemParserPayment paymentParser = new ItemParserPayment(mBaseUrl, mBaseXml + S_PAYMENTS, this);
		paymentParser.registerParser(parser);

	}

	@Override
	public void onNewPayment(MarketPayment payment) {
		// Assumes a subscription is open; payments are appended in document order.
		mSubscription.mPayments.add(payment);
	}

}
