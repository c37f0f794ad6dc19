/*
 * Turns each tab element into a MarketTab and hands it to the listener together with its selected
 * flag. startElement saves the href, which is resolved against mBaseUrl, along with the selected
 * and type attributes in fields. endElement then builds the tab from the element text and those
 * fields.
 */
package com.talnemex.tv.parsers;

import com.talnemex.baselib.parsers.ItemParserBase;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.tv.market.items.MarketTab;
import com.talnemex.utils.SAXParserSpb;
import com.talnemex.utils.Util;

import java.net.URL;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ItemParserTab extends ItemParserBase {

    private static final String TAB = XmlConst.makeFullName("tab");

    private static final String SELECTED = "selected";
    private static final String TYPE = "type";

    private final OnNewTabListener mListener;
    /**
     * These hold one tab's attributes between its start and end and are overwritten on each new
     * tab, never cleared.
     */
    private String mHref;
    private boolean mSelected;
    private String mType;

    public ItemParserTab(URL baseUrl, String baseXml, OnNewTabListener listener) {
        super(baseUrl, baseXml);
        mListener = listener;
    }

    @Override
    public void registerParser(SAXPageParser page) {
        page.addXmlHandler(mBaseXml + TAB, new SAXParserSpb.XMLHandler() {
            @Override
            public SAXParserSpb.XMLEndHandler startElement(Attributes attr) {
                mHref = Util.convertUrl(mBaseUrl, attr.getValue("href"));
                // Only a case-insensitive "true" selects the tab, so a missing attribute gives
                // false.
                mSelected = "true".equalsIgnoreCase(attr.getValue(SELECTED));

                mType = attr.getValue(TYPE);
                

                return this;
            }

            @Override
            public void endElement(String text) throws SAXException {
                // The listener is called once per tab element without a null check, so the
                // constructor must be given one.
                mListener.onNewTab(new MarketTab(text, mHref, mType), mSelected);
            }
        });
    }

    public interface OnNewTabListener {
        public void onNewTab(MarketTab tab, boolean selected);
    }
}
