/*
 * Builds an AdVast for each ad element and reports it when the element closes. Two nested
 * ItemParserAdInLine parsers, one for inline and one for wrapper, report back through onNewInLine,
 * which attaches their result to the AdVast in progress. The order matters: the ad start handler
 * must have created mAdVast before an inline or wrapper result arrives, and the ad end handler
 * clears it after delivery.
 */
package com.talnemex.tv.parsers;

import com.talnemex.baselib.parsers.ItemParserBase;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.tv.market.items.AdVast;
import com.talnemex.tv.market.items.AdVastInLine;
import com.talnemex.tv.parsers.ItemParserAdInLine.OnNewInLineListener;
import com.talnemex.utils.SAXParserSpb.XMLEndHandler;
import com.talnemex.utils.SAXParserSpb.XMLHandler;

import java.net.URL;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * VAST parser
 */
public class ItemParserAdVast extends ItemParserBase implements OnNewInLineListener {

    private static final String AD = XmlConst.makeFullName("ad");
    private static final String INLINE = XmlConst.makeFullName("ad", "inline");
    private static final String WRAPPER = XmlConst.makeFullName("ad", "wrapper");

    private static final String ID = "id";

    private final OnNewAdVastListener mListener;
    private AdVast mAdVast;

    public ItemParserAdVast(URL baseUrl, String baseXml, OnNewAdVastListener listener) {
        super(baseUrl, baseXml);
        mListener = listener;
    }

    public interface OnNewAdVastListener {
        void onNewAdVast(AdVast adVast);
    }

    @Override
    public void registerParser(SAXPageParser cmd) {
        cmd.addXmlHandler(mBaseXml + AD, new XMLHandler() {
            @Override
            public XMLEndHandler startElement(Attributes attr) {
                mAdVast = new AdVast(attr.getValue(ID));
                return this;
            }

            @Override
            public void endElement(String data) throws SAXException {
                mListener.onNewAdVast(mAdVast);
                mAdVast = null;
            }
        });

        // Both nested parsers report to this object, so if one ad has an inline and a wrapper
        // child, the later result replaces the earlier one in mInLine.
        new ItemParserAdInLine(mBaseUrl, mBaseXml + INLINE, this).registerParser(cmd);
        new ItemParserAdInLine(mBaseUrl, mBaseXml + WRAPPER, this).registerParser(cmd);
    }


    @Override
    public void onNewInLine(AdVastInLine item) {
        // Relies on being called inside an ad element, while mAdVast is not null. The null check
        // below guards only the item: a null item still clears mInLine, and then the ad id is not
        // copied.
        mAdVast.mInLine = item;
        if(mAdVast.mInLine != null) {
            mAdVast.mInLine.mAdvertisement.mId = mAdVast.mId;
        }
    }

}
