/*
 * Collects ad display rules from a rules element and its child elements into one AdRulesGeneric
 * and hands it to a listener when the rules element closes. registerParser must run before
 * parsing, because it registers every handler on the SAXPageParser under mBaseXml plus an element
 * path. The outer rules handler is this class itself: its startElement resets the fields, the
 * anonymous child handlers overwrite single fields from attributes or element text, and its
 * endElement delivers the result. Every handler writes into the same mAdRulesGeneric instance.
 */
package com.talnemex.tv.parsers;

import com.talnemex.baselib.parsers.ItemParserBase;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.tv.market.items.AdRulesGeneric;
import com.talnemex.utils.SAXParserSpb.XMLEndHandler;
import com.talnemex.utils.SAXParserSpb.XMLHandler;
import com.talnemex.utils.SAXParserSpb.XMLStartHandler;
import com.talnemex.utils.Util;

import java.net.URL;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Generic ad rules parser
 */
public class ItemParserAdRulesGeneric extends ItemParserBase implements XMLHandler {

    /**
     * Element paths under rules; registerParser prefixes each with mBaseXml, so a handler fires
     * only for elements beneath the base path given to the constructor.
     */
    private static final String RULES = XmlConst.makeFullName("rules");
    private static final String R_ADVXML = XmlConst.makeFullName("rules", "advxml");
    private static final String R_MAX_PREPARE_TIME = XmlConst.makeFullName("rules", "max_prepare_time");
    private static final String R_MIN_DISPLAY_PERIOD = XmlConst.makeFullName("rules", "min_display_period");
    private static final String R_MIN_DISPLAY_TIME = XmlConst.makeFullName("rules", "min_display_time");
    private static final String R_VIDEO_CLICK = XmlConst.makeFullName("rules", "video_click");
    private static final String R_VIDEO_URL_PARAM = XmlConst.makeFullName("rules", "video_url_param");
    private static final String R_VIDEO_EMBEDDED = XmlConst.makeFullName("rules", "video_embedded");
    private static final String R_SKIP_ADV_BTN = XmlConst.makeFullName("rules", "skip_adv_btn");

    private static final String UPDATE_INTERVAL = "update_interval";
    private static final String TYPE = "type";
    private static final String DELAY = "delay";
    private static final String DISABLED = "disabled";
    private static final String VALUE = "value";
    private static final String MODE = "mode";
    public static final int MAX_PREPARE_TIME_DEFAULT = 5000;
    private static final int UPDATE_INTERVAL_DEFAULT = -1;
    private static final int DISPLAY_PERIOD_IMG_DEFAULT = -1;

    /**
     * Keys are compared with String.equals, so a value in another case, such as 1CLICK, falls
     * through to the default or no-op branch.
     */
    private static final String MODE_1CLICK_KEY = "1click";
    private static final String MODE_2CLICK_KEY = "2click";
    private static final String MODE_1CLICK_SILENT_KEY = "1click_silent";
    private static final String VIDEO_EMBEDDED_INSTREAM_KEY = "instream";
    private static final String VIDEO_EMBEDDED_INPLAYER_KEY = "inplayer";
    private static final String VIDEO_EMBEDDED_LOCALFILE_KEY = "localfile";

    private static final String AD_TYPE_IMG = "IMG";
    private static final String AD_TYPE_VIDEO = "VIDEO";
    private static final String AD_TYPE_HTML = "HTML";

    /**
     * Integer codes written to mClickMode and mVideoEmbedded; startElement writes the two defaults
     * at each rules element.
     */
    private static final int MODE_1CLICK_VALUE = 0;
    private static final int MODE_2CLICK_VALUE = 1;
    private static final int MODE_1CLICK_SILENT_VALUE = 2;
    private static final int MODE_DEFAULT = MODE_1CLICK_VALUE;

    private static final int VIDEO_EMBEDDED_INSTREAM = 1;
    private static final int VIDEO_EMBEDDED_INPLAYER = 2;
    private static final int VIDEO_EMBEDDED_LOCALFILE = 3;
    private static final int VIDEO_EMBEDDED_DEFAULT = 0;

    private final OnNewAdRulesGenericListener mListener;
    /**
     * The one object that all handlers fill; the listener gets this same instance for every rules
     * element, not a new copy, so later parsing overwrites what an earlier callback received.
     */
    AdRulesGeneric mAdRulesGeneric = new AdRulesGeneric();

    public ItemParserAdRulesGeneric(URL baseUrl, String baseXml, OnNewAdRulesGenericListener listener) {
        super(baseUrl, baseXml);
        mListener = listener;
    }

    public interface OnNewAdRulesGenericListener {
        void onNewAdRulesGeneric(AdRulesGeneric adRulesGeneric);
    }

    @Override
    public void registerParser(SAXPageParser cmd) {
        // Because this class handles rules itself, the child handlers registered below must fire
        // between its startElement reset and its endElement delivery.
        cmd.addXmlHandler(mBaseXml + RULES, this);
        cmd.addXmlHandler(mBaseXml + R_MAX_PREPARE_TIME, new XMLStartHandler() {
            @Override
            public XMLEndHandler startElement(Attributes attr) {
                // The value attribute is read with MAX_PREPARE_TIME_DEFAULT as the fallback, which
                // is also the value startElement resets it to.
                mAdRulesGeneric.mMaxPrepareTime = Util.parseInt(attr.getValue(VALUE), MAX_PREPARE_TIME_DEFAULT);
                return null;
            }
        });
        cmd.addXmlHandler(mBaseXml + R_ADVXML, new XMLStartHandler() {
            @Override
            public XMLEndHandler startElement(Attributes attr) {
                // The update_interval attribute is read from the advxml element, with -1 as the
                // fallback.
                mAdRulesGeneric.mUpdateInterval = Util.parseInt(attr.getValue(UPDATE_INTERVAL), UPDATE_INTERVAL_DEFAULT);
                return null;
            }
        });

        cmd.addXmlHandler(mBaseXml + R_MIN_DISPLAY_PERIOD, new XMLStartHandler() {
            @Override
            public XMLEndHandler startElement(Attributes attr) {
                // The type attribute picks the field; a missing or unknown type sets
                // mMinDisplayPeriod. VIDEO alone falls back to 6000, while the reset gives -1:
                // with no VIDEO element the field stays -1, but type VIDEO with an unreadable
                // value gives 6000.
                final String type = attr.getValue(TYPE);
                if (AD_TYPE_IMG.equals(type))
                    mAdRulesGeneric.mMinDisplayPeriodIMG = Util.parseInt(attr.getValue(VALUE), DISPLAY_PERIOD_IMG_DEFAULT);
                else if (AD_TYPE_VIDEO.equals(type))
                    mAdRulesGeneric.mMinDisplayPeriodVideo = Util.parseInt(attr.getValue(VALUE), 6000);
                else if (AD_TYPE_HTML.equals(type))
                    mAdRulesGeneric.mMinDisplayPeriodHtml = Util.parseInt(attr.getValue(VALUE), DISPLAY_PERIOD_IMG_DEFAULT);
                else
                    mAdRulesGeneric.mMinDisplayPeriod = Util.parseInt(attr.getValue(VALUE), DISPLAY_PERIOD_IMG_DEFAULT);

                return null;
            }
        });

        cmd.addXmlHandler(mBaseXml + R_MIN_DISPLAY_TIME, new XMLStartHandler() {
            @Override
            public XMLEndHandler startElement(Attributes attr) {
                // The 5000 is only the parse default; startElement resets mMinDisplayTime to the
                // initial value of a new AdRulesGeneric.
                mAdRulesGeneric.mMinDisplayTime = Util.parseInt(attr.getValue(VALUE), 5000);
                return null;
            }
        });

        cmd.addXmlHandler(mBaseXml + R_VIDEO_CLICK, new XMLStartHandler() {
            @Override
            public XMLEndHandler startElement(Attributes attr) {
                // A missing mode attribute yields null, which matches no key and so sets
                // MODE_DEFAULT, the same code as 1click.
                final String mode = attr.getValue(MODE);
                if (MODE_1CLICK_KEY.equals(mode))
                    mAdRulesGeneric.mClickMode = MODE_1CLICK_VALUE;
                else if (MODE_2CLICK_KEY.equals(mode))
                    mAdRulesGeneric.mClickMode = MODE_2CLICK_VALUE;
                else if(MODE_1CLICK_SILENT_KEY.equals(mode))
                    mAdRulesGeneric.mClickMode = MODE_1CLICK_SILENT_VALUE;
                else
                    mAdRulesGeneric.mClickMode = MODE_DEFAULT;

                return null;
            }
        });

        // Returning this makes the parser call endElement with the element's text, which is stored
        // as given.
        cmd.addXmlHandler(mBaseXml + R_VIDEO_URL_PARAM, new XMLHandler() {
            @Override
            public XMLEndHandler startElement(Attributes attr) {
                return this;
            }

            @Override
            public void endElement(String data) throws SAXException {
                mAdRulesGeneric.mVideoUrlParam = data;
            }
        });

        cmd.addXmlHandler(mBaseXml + R_VIDEO_EMBEDDED, new XMLHandler() {
            @Override
            public XMLEndHandler startElement(Attributes attr) {
                return this;
            }

            @Override
            public void endElement(String data) throws SAXException {
                // Text that matches no key leaves mVideoEmbedded unchanged, which after the rules
                // reset is VIDEO_EMBEDDED_DEFAULT (0).
                if (VIDEO_EMBEDDED_INSTREAM_KEY.equals(data))
                    mAdRulesGeneric.mVideoEmbedded = VIDEO_EMBEDDED_INSTREAM;
                else if (VIDEO_EMBEDDED_INPLAYER_KEY.equals(data))
                    mAdRulesGeneric.mVideoEmbedded = VIDEO_EMBEDDED_INPLAYER;
                else if (VIDEO_EMBEDDED_LOCALFILE_KEY.equals(data))
                    mAdRulesGeneric.mVideoEmbedded = VIDEO_EMBEDDED_LOCALFILE;
            }
        });

        cmd.addXmlHandler(mBaseXml + R_SKIP_ADV_BTN, new XMLHandler() {
            @Override
            public XMLEndHandler startElement(Attributes attr) {
                final String mode = attr.getValue(MODE);
                // Only mode disabled skips the read, leaving the -1 from the reset; a missing mode
                // counts as enabled, so the delay attribute is parsed.
                if (!DISABLED.equals(mode)) {
                    mAdRulesGeneric.mSkipAdvDelay = Util.parseInt(attr.getValue(DELAY), -1);//-1 means not set
                }
                return this;
            }

            @Override
            public void endElement(String data) throws SAXException {
            }
        });
    }

    @Override
    public XMLEndHandler startElement(Attributes attr) {
        // Resets fields at each rules element. mMinDisplayPeriodVideo gets the image default -1
        // here. mMinDisplayPeriodHtml, mMinDisplayPeriod, mMinDisplayTime and mVideoUrlParam get
        // the initial values of a new AdRulesGeneric.
        final AdRulesGeneric initial = new AdRulesGeneric();
        mAdRulesGeneric.mMinDisplayPeriodHtml = initial.mMinDisplayPeriodHtml;
        mAdRulesGeneric.mMinDisplayPeriod = initial.mMinDisplayPeriod;
        mAdRulesGeneric.mMinDisplayTime = initial.mMinDisplayTime;
        mAdRulesGeneric.mVideoUrlParam = initial.mVideoUrlParam;
        mAdRulesGeneric.mMaxPrepareTime = MAX_PREPARE_TIME_DEFAULT;
        mAdRulesGeneric.mUpdateInterval = UPDATE_INTERVAL_DEFAULT;
        mAdRulesGeneric.mMinDisplayPeriodIMG = DISPLAY_PERIOD_IMG_DEFAULT;
        mAdRulesGeneric.mMinDisplayPeriodVideo = DISPLAY_PERIOD_IMG_DEFAULT;
        mAdRulesGeneric.mClickMode = MODE_DEFAULT;
        mAdRulesGeneric.mVideoEmbedded = VIDEO_EMBEDDED_DEFAULT;
        // The -1 here is the same not-set marker used as the delay fallback in the skip_adv_btn
        // handler.
        mAdRulesGeneric.mSkipAdvDelay = -1;
        return this;
    }

    @Override
    public void endElement(String data) throws SAXException {
        // Fires once per closing rules element with the shared instance.
        mListener.onNewAdRulesGeneric(mAdRulesGeneric);
    }
}
