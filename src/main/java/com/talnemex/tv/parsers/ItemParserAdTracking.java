/*
 * Turns each tracking element into an AdTracking and reports it to a listener. The start handler
 * builds the object from the lowercased event attribute, and the end handler adds the element
 * text, delivers the object and drops the reference. Each element gets its own AdTracking.
 */
package com.talnemex.tv.parsers;

import com.talnemex.baselib.parcelables.AdTracking;
import com.talnemex.baselib.parsers.ItemParserBase;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.utils.SAXParserSpb.XMLEndHandler;
import com.talnemex.utils.SAXParserSpb.XMLHandler;

import java.net.URL;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Ad tracking parser
 */
public class ItemParserAdTracking extends ItemParserBase {

    private static final String TRACKING = XmlConst.makeFullName("tracking");
    private static final String EVENT = "event";

    private final OnNewAdTrackingListener mListener;
    private AdTracking mAdTracking;

    public ItemParserAdTracking(URL baseUrl, String baseXml, OnNewAdTrackingListener listener) {
        super(baseUrl, baseXml);
        mListener = listener;
    }

    public interface OnNewAdTrackingListener {
        void onNewADTracking(AdTracking item);
    }

    @Override
    public void registerParser(SAXPageParser cmd) {
        cmd.addXmlHandler(mBaseXml + TRACKING, new XMLHandler() {
            @Override
            public XMLEndHandler startElement(Attributes attr) {
                // The event attribute must be present, since its value is lowercased directly;
                // lowercasing makes event names match regardless of case in the XML.
                String event = attr.getValue(EVENT).toLowerCase();
                mAdTracking = new AdTracking(event);
                return this;
            }

            @Override
            public void endElement(String data) throws SAXException {
                mAdTracking.mData = data;
                mListener.onNewADTracking(mAdTracking);
                // Clearing the field ensures the next tracking element starts from a new object
                // and the delivered one is not modified afterwards.
                mAdTracking = null;
            }
        });
    }
}
