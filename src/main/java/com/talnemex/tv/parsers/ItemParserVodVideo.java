/*
 * Builds VodVideo objects from video elements and passes each finished one to the listener. The
 * class handles the video element itself: startElement creates mVodVideo from its attributes, the
 * child handlers registered in registerParser fill its fields, and endElement reports it and
 * clears it. Preview and parent-logo images come back through onNewImage from two ItemParserImage
 * instances. Every child handler writes to mVodVideo without a check, so child elements are only
 * expected inside a video element.
 */
package com.talnemex.tv.parsers;

import android.os.Build;
import android.text.format.Time;
import android.util.TimeFormatException;

import com.talnemex.R;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.parsers.ItemParserBase;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.tv.market.items.Image;
import com.talnemex.tv.market.items.Rating;
import com.talnemex.tv.market.items.VodVideo;
import com.talnemex.utils.SAXParserSpb;
import com.talnemex.utils.Util;

import java.net.URL;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ItemParserVodVideo extends ItemParserBase implements SAXParserSpb.XMLHandler,
        ItemParserImage.OnNewImageListener {

    private static final String VIDEO = XmlConst.makeFullName("video");
    private static final String V_NAME = XmlConst.makeFullName("video", "name");
    private static final String V_DESCRIPTION = XmlConst.makeFullName("video", "description");
    private static final String V_DATE = XmlConst.makeFullName("video", "date");
    private static final String V_DURATION = XmlConst.makeFullName("video", "duration");
    private static final String V_STREAMS = XmlConst.makeFullName("video", "streams");
    private static final String V_WATCH = XmlConst.makeFullName("video", "watch");
    private static final String V_RATING = XmlConst.makeFullName("video", "rating");
    private static final String V_LANGUAGE = XmlConst.makeFullName("video", "language");
    private static final String V_SUBSCRIPTIONS = XmlConst.makeFullName("video", "subscriptions");
    private static final String V_C_CATEGORY = XmlConst.makeFullName("video", "categories", "category");

    private static final String PREVIEW = "preview";
    private static final String PARENT_LOGO = "parent_logo";

    /**
     * This is read once from resources when the class loads; when it is false, no video is marked
     * locked.
     */
    private static final boolean IS_LOCK_ENABLE = ApplicationBase.getInstance().getResources().getBoolean(R.bool.lock_icon_enable);

    private VodVideo mVodVideo;
    /**
     * This single UTC Time instance is reused for every date element, so each parse overwrites the
     * previous one.
     */
    private final Time mTime;
    private final OnNewVodVideoListener mListener;

    public ItemParserVodVideo(URL baseUrl, String baseXml, OnNewVodVideoListener listener) {
        super(baseUrl, baseXml);
        mListener = listener;
        mTime = new Time(Time.TIMEZONE_UTC);
    }

    @Override
    public void registerParser(SAXPageParser page) {
        // Registering this object for the video path is what makes startElement and endElement
        // below open and close each video.
        page.addXmlHandler(mBaseXml + VIDEO, this);

        page.addXmlHandler(mBaseXml + V_NAME, new SAXParserSpb.XMLElementHandler() {

            @Override
            public void endElement(String text) throws SAXException {
                mVodVideo.mName = text;
            }
        });

        page.addXmlHandler(mBaseXml + V_DESCRIPTION, new SAXParserSpb.XMLElementHandler() {

            @Override
            public void endElement(String text) throws SAXException {
                mVodVideo.mDescription = text;
            }
        });

        page.addXmlHandler(mBaseXml + V_DATE, new SAXParserSpb.XMLElementHandler() {

            @Override
            public void endElement(String text) throws SAXException {
                // The date is zeroed first, so a video whose date fails to parse keeps 0 instead
                // of a value from an earlier video.
                mVodVideo.mDate = 0;
                try {
                    mTime.parse3339(text);
                    // Any year after 2037 is clamped to 2037 before conversion, with the other
                    // fields kept.
                    if (mTime.year > 2037) {
                        mTime.year = 2037;
                    }
                    mVodVideo.mDate = mTime.toMillis(false);
                } catch (TimeFormatException e) {
                    // On SDK 7 and below, a failed parse is retried with ".000" inserted at index
                    // 19, after the seconds field. If that also fails, the date stays 0. On newer
                    // SDKs the exception is only printed.
                    if (Build.VERSION.SDK_INT <= 7) {
                        try /* insert ms */{
                            StringBuffer buffer = new StringBuffer(text.length() + 4);
                            buffer.append(text, 0, 19).append(".000")
                                    .append(text, 19, text.length());
                            mTime.parse3339(buffer.toString());
                            if (mTime.year > 2037) {
                                mTime.year = 2037;
                            }
                            mVodVideo.mDate = mTime.toMillis(false);
                        } catch (TimeFormatException e2) {
                            // ignore
                        }
                    } else {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Both image parsers sit under the video path and report to onNewImage, which uses the tag
        // name to decide where the image goes.
        new ItemParserImage(mBaseUrl, mBaseXml + VIDEO, PREVIEW, this).registerParser(page);
        new ItemParserImage(mBaseUrl, mBaseXml + VIDEO, PARENT_LOGO, this).registerParser(page);

        page.addXmlHandler(mBaseXml + V_DURATION, new SAXParserSpb.XMLElementHandler() {

            @Override
            public void endElement(String text) throws SAXException {
                String duration;
                // Text that already contains ":" is kept as it is. A number is treated as seconds
                // and formatted, so "3600" becomes Util.getDuration(3600). Text such as "abc", or
                // "0", falls back to the raw text because parseInt gives 0.
                if(text.contains(":")) {
                    duration = text;
                } else {
                    int sec = Util.parseInt(text, 0);
                    duration = (sec != 0) ? Util.getDuration(sec) : text;
                }
                mVodVideo.mDuration = duration;
            }
        });

        page.addXmlHandler(mBaseXml + V_LANGUAGE, new SAXParserSpb.XMLElementHandler() {

            @Override
            public void endElement(String text) throws SAXException {
                mVodVideo.mLanguage = text;
            }

            @Override
            public SAXParserSpb.XMLEndHandler startElement(Attributes attr) {
                // The id attribute is stored at start and the element text at end, so one language
                // element fills both fields.
                mVodVideo.mLangId = attr.getValue("id");
                return this;
            }
        });

        // Both streams and watch set mStreamsHref, so whichever element comes later in the
        // document wins. They return null, so no end handler runs.
        page.addXmlHandler(mBaseXml + V_STREAMS, new SAXParserSpb.XMLStartHandler() {

            @Override
            public SAXParserSpb.XMLEndHandler startElement(Attributes attr) {
                mVodVideo.mStreamsHref = Util.convertUrl(mBaseUrl, attr.getValue("href"));
                return null;
            }
        });

        page.addXmlHandler(mBaseXml + V_WATCH, new SAXParserSpb.XMLStartHandler() {

            @Override
            public SAXParserSpb.XMLEndHandler startElement(Attributes attr) {
                mVodVideo.mStreamsHref = Util.convertUrl(mBaseUrl, attr.getValue("href"));
                return null;
            }
        });

        page.addXmlHandler(mBaseXml + V_RATING, new SAXParserSpb.XMLElementHandler() {

            private int mVotes;
            private int mMyRating;

            @Override
            public SAXParserSpb.XMLEndHandler startElement(Attributes attr) {
                mVotes = Util.parseInt(attr.getValue("votes"), 0);
                // Ratings are scaled by 10 and rounded. For example, "4.26" gives 42.6 + 0.5 =
                // 43.1, which becomes 43. A missing value gives 0.
                mMyRating = (int)(Util.parseFloat(attr.getValue("rating"), 0) * 10 + .5f);
                return this;
            }

            @Override
            public void endElement(String text) throws SAXException {
                mVodVideo.mRating = new Rating(mVotes, (int)(Util.parseFloat(text, 0) * 10 + .5f),
                        mMyRating);
                // Both values are reset after use so a rating element without attributes does not
                // inherit the previous one's values.
                mVotes = 0;
                mMyRating = 0;
            }
        });

        page.addXmlHandler(mBaseXml + V_C_CATEGORY, new SAXParserSpb.XMLStartHandler() {


            @Override
            public SAXParserSpb.XMLEndHandler startElement(Attributes attr) {
                String id = attr.getValue("id");
                // Each category element appends its id, and a category without an id passes null.
                mVodVideo.addCategory(id);
                return null;
            }
        });


    }

    @Override
    public SAXParserSpb.XMLEndHandler startElement(Attributes attr) {
        String href = Util.convertUrl(mBaseUrl, attr.getValue("href"));
        String id = attr.getValue("id");
        String status = attr.getValue("status");
        mVodVideo = new VodVideo(id, href);
        mVodVideo.mIsBookmarked = "true".equalsIgnoreCase(attr.getValue("bookmarked"));
        // A video counts as free when free="true" or status="free", and as subscribed when
        // status="subscribed" or purchased="true".
        mVodVideo.mIsFree = "true".equalsIgnoreCase(attr.getValue("free")) || "free".equalsIgnoreCase(status);
        mVodVideo.mIsSubscribed = "subscribed".equalsIgnoreCase(attr.getValue("status")) || "true".equalsIgnoreCase(attr.getValue("purchased"));
        // A video is locked only when the lock icon is enabled and the video is neither free nor
        // subscribed.
        mVodVideo.mIsLocked = IS_LOCK_ENABLE && !mVodVideo.mIsFree && !mVodVideo.mIsSubscribed;
        return this;
    }

    @Override
    public void endElement(String text) throws SAXException {
        // The listener is optional; mVodVideo is cleared either way so the next video starts
        // fresh.
        if (mListener != null) {
            mListener.onNewVodVideo(mVodVideo);
        }
        mVodVideo = null;
    }

    @Override
    public void onNewImage(String tagName, Image image) {
        // The tag name is matched case-insensitively. Any tag other than parent_logo becomes the
        // preview and is also appended to mLogos, so several previews all land in mLogos while
        // mPreview keeps the last.
        if(PARENT_LOGO.equalsIgnoreCase(tagName)) {
            mVodVideo.mParentLogo = image;
        } else {
            mVodVideo.mPreview = image;
            mVodVideo.mLogos.add(image);
        }
    }

    public interface OnNewVodVideoListener {
        public void onNewVodVideo(VodVideo video);
    }
}
