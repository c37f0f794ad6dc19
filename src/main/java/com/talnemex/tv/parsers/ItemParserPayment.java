/*
 * Gathers a payment element and its name, price and period children into public fields, and when
 * the payment element closes passes a new MarketPayment built from them to the listener. Each
 * child has its own handler under payment/name, payment/price or payment/period that writes one
 * field, so the fields are state shared between handlers. They rely on the children closing before
 * the parent. Fields are overwritten by each payment's elements and are not reset in between.
 */
package com.talnemex.tv.parsers;

import com.talnemex.baselib.parsers.ItemParserBase;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.tv.market.items.MarketPayment;
import com.talnemex.tv.market.items.Price;
import com.talnemex.utils.SAXParserSpb.XMLEndHandler;
import com.talnemex.utils.SAXParserSpb.XMLHandler;
import com.talnemex.utils.SAXParserSpb.XMLStartHandler;
import com.talnemex.utils.Util;

import java.net.URL;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ItemParserPayment extends ItemParserBase {
	private static final String PAYMENT = XmlConst.makeFullName("payment");
	private static final String P_NAME = XmlConst.makeFullName("payment", "name");
	private static final String P_PRICE = XmlConst.makeFullName("payment", "price");
	private static final String P_PERIOD = XmlConst.makeFullName("payment", "period");

	private static final String FORMATTED_PRICE = "formatted_price";
	private static final String PRICE = "price";
	private static final String CURRECNCY = "currency";

	public interface OnNewPaymentListener {
		public void onNewPayment(MarketPayment payment);
	}

	private final OnNewPaymentListener mPayListener;

	/**
	 * Scratch state shared by the handlers below, filled from the start tag and the child elements
	 * and read when the payment element ends.
	 */
	public String m_id;
	public String m_name;
	public Price m_price;
	public String m_type;
	public String m_phone;
	public String m_href;
	public String m_period;


	public ItemParserPayment(URL baseUrl, String baseXml, OnNewPaymentListener listener) {
		super(baseUrl, baseXml);
		mPayListener = listener;
	}

	@Override
	public void registerParser(SAXPageParser parser) {
		parser.addXmlHandler(mBaseXml + PAYMENT, new XMLHandler() {

			@Override
			public XMLEndHandler startElement(Attributes attrs) {
				m_id = attrs.getValue("id");
				m_type = attrs.getValue("type");
				// The href attribute goes through Util.convertUrl with mBaseUrl, like the other
				// parsers' links.
				m_href = Util.convertUrl(mBaseUrl, attrs.getValue("href"));
				return this;
			}

			@Override
			public void endElement(String data) throws SAXException {
				// By this point the child elements have closed, so this payment's name, price and
				// period are in the fields when they were present.
				mPayListener.onNewPayment(new MarketPayment(m_name, m_type, m_price, m_href, m_id, m_phone, m_period));
			}

		});
		parser.addXmlHandler(mBaseXml + P_NAME, new XMLHandler() {

			@Override
			public void endElement(String data) throws SAXException {
				m_name = data;
			}

			@Override
			public XMLEndHandler startElement(Attributes attrs) {
				return this;
			}

		});
		parser.addXmlHandler(mBaseXml + P_PERIOD, new XMLHandler() {

			@Override
			public void endElement(String data) throws SAXException {
				m_period = data;
			}

			@Override
			public XMLEndHandler startElement(Attributes attrs) {
				return this;
			}

		});
		// Price carries only attributes, so a start-only handler is enough, and null asks for no
		// end callback.
		parser.addXmlHandler(mBaseXml + P_PRICE, new XMLStartHandler() {

			@Override
			public XMLEndHandler startElement(Attributes attrs) {
				String mFormattedPrice = attrs.getValue(FORMATTED_PRICE);
				String mPrice = attrs.getValue(PRICE);
				String mCurrency = attrs.getValue(CURRECNCY);
				// The three attribute values are handed to Price as the raw strings read from the
				// element.
				m_price = new Price(mFormattedPrice, mPrice, mCurrency);
				return null;
			}
		});
	}

}
