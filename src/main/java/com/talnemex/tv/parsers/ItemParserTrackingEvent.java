/*
 * Builds AdVastTrackingEvent objects from tracking and url elements and passes each one to the
 * listener. The two handlers share mEvent: startElement creates the event and endElement fills in
 * its URL from the element text. endElement then reports the event, unless its code is -4, and
 * clears it.
 */
package com.talnemex.tv.parsers;

import com.talnemex.baselib.parsers.ItemParserBase;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.tv.market.items.AdVastTrackingEvent;
import com.talnemex.utils.SAXParserSpb;
import com.talnemex.utils.Util;

import java.net.URL;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ItemParserTrackingEvent extends ItemParserBase {

    private static final String TRACKING = XmlConst.makeFullName("tracking");
    private static final String EVENT = "event";
    private static final String URL = XmlConst.makeFullName("url");

    private final OnNewTrackingEventListener mListener;
    /**
     * Set by startElement and cleared by endElement, so it holds a value only inside a tracking or
     * url element.
     */
    private AdVastTrackingEvent mEvent;

    public ItemParserTrackingEvent(URL baseUrl, String baseXml, OnNewTrackingEventListener listener) {
        super(baseUrl, baseXml);
        mListener = listener;
    }

    @Override
    public void registerParser(SAXPageParser page) {
        page.addXmlHandler(mBaseXml + TRACKING, new SAXParserSpb.XMLHandler() {
            @Override
            public SAXParserSpb.XMLEndHandler startElement(Attributes attr) {
                // The event code comes from the AdVastTrackingEvent constructor applied to the
                // event attribute.
                mEvent = new AdVastTrackingEvent(attr.getValue(EVENT));
                return this;
            }

            @Override
            public void endElement(String text) throws SAXException {
                // Events whose code is -4 are dropped without resolving their URL or calling the
                // listener.
                if(mEvent.mEvent != -4) {
                    mEvent.mUrl = Util.convertUrl(mBaseUrl, text);
                    mListener.onNewTrackingEvent(mEvent);
                }
                mEvent = null;
            }
        });

        page.addXmlHandler(mBaseXml + URL, new SAXParserSpb.XMLHandler() {
            @Override
            public SAXParserSpb.XMLEndHandler startElement(Attributes attr) {
                // A url element is handled as a tracking event named "onvastload", and it follows
                // the same filtering and reporting path.
                mEvent = new AdVastTrackingEvent("onvastload");
                return this;
            }

            @Override
            public void endElement(String text) throws SAXException {
                if(mEvent.mEvent != -4) {
                    mEvent.mUrl = Util.convertUrl(mBaseUrl, text);
                    mListener.onNewTrackingEvent(mEvent);
                }
                mEvent = null;
            }
        });
    }

    public interface OnNewTrackingEventListener {
        public void onNewTrackingEvent(AdVastTrackingEvent event);
    }
}
