/*
 * Reads extension data from VAST into an existing AdVastInLine, writing skip timing and tracking
 * events straight onto it. The extension handler reads the type attribute into mType; for some
 * types it registers further handlers on the same SAXPageParser while parsing, and for the skip
 * types its end handler reads the element text. A separate handler reads skipafterseconds text.
 * Both skip paths go through onSkipAfterMillis, and custom tracking events arrive through
 * onNewTrackingEvent.
 */
package com.talnemex.tv.parsers;

import com.talnemex.baselib.parsers.ItemParserBase;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.tv.market.items.AdVastInLine;
import com.talnemex.tv.market.items.AdVastTrackingEvent;
import com.talnemex.tv.parsers.ItemParserTrackingEvent.OnNewTrackingEventListener;
import com.talnemex.utils.SAXParserSpb.XMLEndHandler;
import com.talnemex.utils.SAXParserSpb.XMLHandler;
import com.talnemex.utils.Util;

import java.net.URL;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * VAST extension parser
 */
public class ItemParserAdVastExtension extends ItemParserBase implements OnNewTrackingEventListener {

    private static final String EXTENSION = XmlConst.makeFullName("extension");
    private static final String SKIP_AFTER_SECONDS = XmlConst.makeFullName("skipafterseconds");
    private static final String SKIP_MODE = XmlConst.makeFullName("extension", "rules", "skipmode");

    private static final String TYPE = "type";
    private static final String SKIPOFFSET = "skipoffset";

    private static final String CUSTOM_TRACKING = "customtracking";
    private static final String SPB_TV_ADS = "spbtvads";
    private static final String TAFI_MEDIA = "tm";

    private static final String SKIP_TIME = "skiptime";
    private static final String SKIP_TIME2 = "skiptime2";

    private final AdVastInLine mInLine;
    private String mType;

    public ItemParserAdVastExtension(URL baseUrl, String baseXml, AdVastInLine inLine) {
        super(baseUrl, baseXml);
        mInLine = inLine;
    }

    @Override
    public void registerParser(final SAXPageParser cmd) {
        cmd.addXmlHandler(mBaseXml + EXTENSION, new XMLHandler() {
            @Override
            public XMLEndHandler startElement(Attributes attr) {
                // mType is shared between this start call and the matching endElement; the type
                // attribute must be present because it is lowercased directly.
                mType = attr.getValue(TYPE).toLowerCase();
                final ItemParserAdVastExtension extension = ItemParserAdVastExtension.this;
                if (CUSTOM_TRACKING.equals(mType)) {
                    new ItemParserTrackingEvent(mBaseUrl, mBaseXml + EXTENSION, extension).registerParser(cmd);
                } else if(SPB_TV_ADS.equals(mType)){
                    cmd.addXmlHandler(mBaseXml + SKIP_MODE, new XMLHandler() {
                        @Override
                        public XMLEndHandler startElement(Attributes attr) {
                            // skipoffset is parsed as a duration with -1 as the fallback, so a
                            // missing or unreadable offset is ignored by onSkipAfterMillis.
                            onSkipAfterMillis(Util.parseDuration(attr.getValue(SKIPOFFSET), -1));
                            return this;
                        }

                        @Override
                        public void endElement(String data) throws SAXException {}
                    });
                } else if(TAFI_MEDIA.equals(mType)) {
                    new ItemParserTMExtension(mBaseUrl, mBaseXml+EXTENSION, mInLine).registerParser(cmd);
                }
                return this;
            }

            @Override
            public void endElement(String data) throws SAXException {
                // skiptime applies only while mSkipVideonow is still negative, so it never
                // overrides an earlier value; zero or positive durations are stored, and
                // unreadable text (-1) changes nothing.
                if (SKIP_TIME.equals(mType) && mInLine.mSkipVideonow < 0) {
                    int millis = Util.parseDuration(data, -1);
                    if(millis == 0) {
                        mInLine.mSkipVideonow = 0;
                    } else if(millis > 0){
                        mInLine.mSkipVideonow = millis;
                    }
                }
                // skiptime2 applies even if a value is already set, and a zero duration is stored
                // as 1 rather than 0. For example, text that parses to 0 gives 1, and a later
                // skiptime element then leaves it alone.
                if (SKIP_TIME2.equals(mType)) {
                    int millis = Util.parseDuration(data, -1);
                    if(millis == 0) {
                        mInLine.mSkipVideonow = 1;
                    } else if(millis > 0){
                        mInLine.mSkipVideonow = millis;
                    }
                }
            }
        });

        cmd.addXmlHandler(mBaseXml + SKIP_AFTER_SECONDS, new XMLHandler() {

            @Override
            public XMLEndHandler startElement(Attributes attr) {
                return this;
            }

            @Override
            public void endElement(String data) throws SAXException {
                // The text is whole seconds, so "5" gives 5000; unreadable text gives -1 * 1000 =
                // -1000, which onSkipAfterMillis rejects.
                onSkipAfterMillis(Util.parseInt(data, -1)*1000);
            }
        });
    }

    @Override
    public void onNewTrackingEvent(AdVastTrackingEvent item) {
        mInLine.mTrackingEvents.add(item);
    }

    public void onSkipAfterMillis(int millis) {
        // Keeps only the largest non-negative value seen: 3000 then 5000 leaves 5000, and a later
        // 2000 is ignored.
        if(millis >= 0 && millis > mInLine.mSkipAfterMillis)
            mInLine.mSkipAfterMillis = millis;
    }
}
