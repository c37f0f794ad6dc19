/*
 * Maps the ad-rules extension elements under the base path onto the AdVastInLine passed to the
 * constructor. registerParser adds one handler per element path, and each handler writes its
 * result into that shared object when the element ends. The playthrough and max-prepare-time
 * handlers only write when mAdRules is present. The detailed-error and transcoder handlers resolve
 * their text against mBaseUrl first. The skip-mode handler keeps the attributes from startElement
 * in its own fields until endElement.
 */
package com.talnemex.tv.parsers;

import android.text.TextUtils;

import com.talnemex.baselib.parsers.ItemParserBase;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.tv.market.items.AdVastInLine;
import com.talnemex.tv.market.items.AdVastTrackingEvent;
import com.talnemex.utils.SAXParserSpb;
import com.talnemex.utils.Util;

import java.net.URL;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ItemParserTMExtension extends ItemParserBase {
    
    /**
     * These codes are stored in mAdRules.mVideoEmbedded, and the aliases "stream" and "player" map
     * to the same codes as "instream" and "inplayer".
     */
    private static final int VIDEO_EMBEDDED_INSTREAM = 1;
    private static final int VIDEO_EMBEDDED_INPLAYER = 2;
    private static final int VIDEO_EMBEDDED_LOCALFILE = 3;
    
    /**
     * Names built with makeFullName are appended to mBaseXml to form handler paths; the plain
     * strings below are attribute names or expected element text.
     */
    private static final String PLAY_THROUGH = XmlConst.makeFullName("rules", "playthrough");
    private static final String MAX_PREPARE_TIME2 = XmlConst.makeFullName("rules", "maxpreparetime");
    private static final String TARGET_CONTAINER = XmlConst.makeFullName("rules", "targetcontainer");
    private static final String SKIP_MODE = XmlConst.makeFullName("rules", "skipmode");
    private static final String MAX_SKIP_OFFSET = "maxSkipOffset";
    private static final String DISABLED = "disabled";
    private static final String USE_AS_MAX = "use_as_max";
    private static final String STRATEGY = "strategy";
    private static final String WEBVIEW = "webview";
    private static final String DETAILED_ERROR = XmlConst.makeFullName("rules", "detailederror");
    private static final String TRANSCODER_URL = XmlConst.makeFullName("rules", "transcoderurl");
    private static final String VIDEO_EMBEDDED_INSTREAM_KEY = "instream";
    private static final String VIDEO_EMBEDDED_INPLAYER_KEY = "inplayer";
    private static final String VIDEO_EMBEDDED_LOCALFILE_KEY = "localfile";
    private static final String VIDEO_EMBEDDED_STREAM_KEY = "stream";
    private static final String VIDEO_EMBEDDED_PLAYER_KEY = "player";
    public static final int MAX_PREPARE_TIME_DEFAULT = 5000;

    /**
     * Every handler writes into this one object, and the handlers that reach mAdvertisement
     * dereference it without a check, so it must be set before those elements end.
     */
    private final AdVastInLine mInLine;

    public ItemParserTMExtension(URL baseUrl, String baseXml, AdVastInLine inLine) {
        super(baseUrl, baseXml);
        mInLine = inLine;
    }

    @Override
    public void registerParser(SAXPageParser page) {

        page.addXmlHandler(mBaseXml + PLAY_THROUGH, new SAXParserSpb.XMLHandler() {
            
            @Override
            public SAXParserSpb.XMLEndHandler startElement(Attributes attr) {                
                return this;
            }
            
            @Override
            public void endElement(String text) throws SAXException {
                // Unknown text, including empty text, leaves mVideoEmbedded as it was. Nothing is
                // written when mAdRules is absent.
                if (mInLine.mAdvertisement.mAdRules == null) {
                    return;
                }
                if (VIDEO_EMBEDDED_INSTREAM_KEY.equals(text)) {
                    mInLine.mAdvertisement.mAdRules.mVideoEmbedded = VIDEO_EMBEDDED_INSTREAM;
                } else if (VIDEO_EMBEDDED_INPLAYER_KEY.equals(text)) {
                    mInLine.mAdvertisement.mAdRules.mVideoEmbedded = VIDEO_EMBEDDED_INPLAYER;
                } else if (VIDEO_EMBEDDED_LOCALFILE_KEY.equals(text)) {
                    mInLine.mAdvertisement.mAdRules.mVideoEmbedded = VIDEO_EMBEDDED_LOCALFILE;
                } else if (VIDEO_EMBEDDED_PLAYER_KEY.equals(text)) {
                    mInLine.mAdvertisement.mAdRules.mVideoEmbedded = VIDEO_EMBEDDED_INPLAYER;
                } else if (VIDEO_EMBEDDED_STREAM_KEY.equals(text)) {
                    mInLine.mAdvertisement.mAdRules.mVideoEmbedded = VIDEO_EMBEDDED_INSTREAM;
                }
                
            }
        });
        
        page.addXmlHandler(mBaseXml + TARGET_CONTAINER, new SAXParserSpb.XMLHandler() {
            
            @Override
            public SAXParserSpb.XMLEndHandler startElement(Attributes attr) {  
                return this;
            }
            
            @Override
            public void endElement(String text) throws SAXException {
                // Only the exact text "webview" sets the flag to false; any other text, including
                // empty text, sets it to true.
                if (WEBVIEW.equals(text)) {
                    mInLine.mHandleClickInBrouser = false;
                } else {
                    mInLine.mHandleClickInBrouser = true;
                }
            }
        });
        
        page.addXmlHandler(mBaseXml + SKIP_MODE, new SAXParserSpb.XMLHandler() {

            // These hold the attributes of one skipmode element from start to end, and
            // startElement overwrites both on every element so no value carries over.
            String strategy;
            int skipOffset = -1;
            
            @Override
            public SAXParserSpb.XMLEndHandler startElement(Attributes attr) { 
                // -1 is passed as the fallback for parseDuration, and endElement then treats any
                // negative offset as "no offset given".
                skipOffset = Util.parseDuration(attr.getValue(MAX_SKIP_OFFSET), -1);
                strategy = attr.getValue(STRATEGY);
                return this;
            }

            @Override
            public void endElement(String text) throws SAXException {
                // Disabled skipping overrides any maxSkipOffset attribute: the skip delay becomes
                // -1, and the strategy becomes 0.
                if (DISABLED.equals(text)){
                    mInLine.mSkipAfterMillis = -1;
                    if (mInLine.mAdvertisement.mAdRules != null) {
                        mInLine.mAdvertisement.mAdRules.mSkipAdvDelay = -1;
                    }
                    mInLine.mSkipStrategy = 0;
                } else {
                    // The sign of mSkipStrategy encodes the strategy. For example, an offset of 5
                    // with no strategy or "use_as_max" stores 5, and any other strategy stores -5.
                    // An offset of 0 stores 0, the same value as disabled.
                    if (skipOffset >= 0) {
                        if(TextUtils.isEmpty(strategy) || USE_AS_MAX.equals(strategy)){
                            mInLine.mSkipStrategy = skipOffset;
                        } else { // its min
                            mInLine.mSkipStrategy = -skipOffset;
                        }
                    }
                }
            }
        });
        
        page.addXmlHandler(mBaseXml + MAX_PREPARE_TIME2, new SAXParserSpb.XMLHandler() {

            @Override
            public SAXParserSpb.XMLEndHandler startElement(Attributes attr) {
                return this;
            }

            @Override
            public void endElement(String text) throws SAXException {
                if (mInLine.mAdvertisement.mAdRules != null) {
                    // Util.parseInt is given -1 as its fallback, and that value is what the field
                    // gets when the text does not parse.
                    mInLine.mAdvertisement.mAdRules.mMaxPrepareTime = Util.parseInt(text, -1);
                }
            }
        });
        
        page.addXmlHandler(mBaseXml + DETAILED_ERROR, new SAXParserSpb.XMLHandler() {

            @Override
            public SAXParserSpb.XMLEndHandler startElement(Attributes attr) {
                return this;
            }

            @Override
            public void endElement(String text) throws SAXException {
                // The detailed-error URL is added to the tracking events under the event code -1,
                // after it is resolved against mBaseUrl.
                mInLine.mTrackingEvents.add(new AdVastTrackingEvent(-1, Util.convertUrl(mBaseUrl, text)));
            }
        });
        
        page.addXmlHandler(mBaseXml + TRANSCODER_URL, new SAXParserSpb.XMLHandler() {

            @Override
            public SAXParserSpb.XMLEndHandler startElement(Attributes attr) {
                return this;
            }

            @Override
            public void endElement(String text) throws SAXException {
                // If the element appears more than once, the last one wins.
                mInLine.mTranscoderUrl = Util.convertUrl(mBaseUrl, text);
            }
        });
    }
}
