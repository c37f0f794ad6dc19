/*
 * Routes the two kinds of video click elements to separate listeners. The text of a clicktracking
 * element is resolved against mBaseUrl and passed to the beacon listener. The text of a
 * clickthrough element goes the same way to the video-click listener. Each element occurrence
 * produces exactly one call, so repeated elements give repeated calls.
 */
package com.talnemex.tv.parsers;

import com.talnemex.baselib.parsers.ItemParserBase;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.utils.SAXParserSpb;
import com.talnemex.utils.Util;

import java.net.URL;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ItemParserVideoClicks extends ItemParserBase {

    private static final String CLICK_THROUTH = XmlConst.makeFullName("clickthrough");
    private static final String CLICK_TRACKING = XmlConst.makeFullName("clicktracking");

    /**
     * Both listeners are called without null checks, so each must be non-null when its element can
     * occur.
     */
    private final OnNewVideoClickListener mListenerVC;
    private final OnNewClickBeaconListener mListenerCB;

    public ItemParserVideoClicks(URL baseUrl, String baseXml, OnNewVideoClickListener listenerVC, OnNewClickBeaconListener listenerCB) {
        super(baseUrl, baseXml);
        mListenerVC = listenerVC;
        mListenerCB = listenerCB;
    }

    @Override
    public void registerParser(SAXPageParser page) {
        page.addXmlHandler(mBaseXml + CLICK_TRACKING, new SAXParserSpb.XMLHandler() {
            @Override
            public SAXParserSpb.XMLEndHandler startElement(Attributes attr) {
                return this;
            }

            @Override
            public void endElement(String text) throws SAXException {
                // The relative beacon text becomes an absolute URL here before the listener sees
                // it.
                String url = Util.convertUrl(mBaseUrl, text);
                mListenerCB.onNewClickBeacon(url);
            }
        });

        page.addXmlHandler(mBaseXml + CLICK_THROUTH, new SAXParserSpb.XMLHandler() {
            @Override
            public SAXParserSpb.XMLEndHandler startElement(Attributes attr) {
                return this;
            }

            @Override
            public void endElement(String text) throws SAXException {
                // A clickthrough is passed on the same way but to the other listener, so the two
                // URL kinds are never mixed.
                String url = Util.convertUrl(mBaseUrl, text);
                mListenerVC.onNewVideoClick(url);
            }
        });
    }

    public interface OnNewVideoClickListener {
        public void onNewVideoClick(String url);
    }

    public interface OnNewClickBeaconListener {
        public void onNewClickBeacon(String beacon);
    }
}
