/*
 * Parses channel elements into MarketChannel objects and passes each finished one to a listener.
 * startElement creates a fresh MarketChannel in mRes and fills it from the channel's attributes.
 * The handlers and sub-parsers registered in registerParser then add the name, description,
 * language, links, images, previews, rating and subscriptions to that same object. endElement
 * sorts the previews, emits the channel and drops it. Every child handler writes to mRes, so each
 * one depends on running between a channel's start and end. Sub-parsers report back through the
 * listener interfaces this class implements.
 */
package com.talnemex.tv.parsers;

import com.talnemex.R;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.parsers.ItemParserBase;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.tv.market.items.Image;
import com.talnemex.tv.market.items.LivePreview;
import com.talnemex.tv.market.items.MarketChannel;
import com.talnemex.tv.market.items.MarketSubscription;
import com.talnemex.tv.market.items.Rating;
import com.talnemex.utils.SAXParserSpb;
import com.talnemex.utils.Util;

import java.net.URL;
import java.util.Collections;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ItemParserChannel extends ItemParserBase implements ItemParserImage.OnNewImageListener, ItemParserSubscription.OnNewSubscriptionListener,  ItemParserRating.OnNewRatingListener, ItemParserLivePreview.OnNewLivePreviewListener, SAXParserSpb.XMLHandler {
	
	private final OnNewContentListener mContListener;
	
	/**
	 * The channel under construction, non-null only between startElement and endElement.
	 */
	private MarketChannel mRes;
	
    private static final String LOGO = "logo";
    private static final String SCREENSHOT = "screenshot";
	
	private static final String CHANNEL = XmlConst.makeFullName("channel");
	private static final String CH_NAME= XmlConst.makeFullName("channel", "name");
	private static final String CH_DESCRIPTION= XmlConst.makeFullName("channel", "description");	
	private static final String CH_LANGUAGE= XmlConst.makeFullName("channel", "language");
	private static final String CH_SUBSCRIPTIONS= XmlConst.makeFullName("channel", "subscriptions");
	private static final String CH_STREAMS= XmlConst.makeFullName("channel", "streams");
	private static final String CH_SCREENSHOTS= XmlConst.makeFullName("channel", "screenshots");
	private static final String CH_BOOKMARK = XmlConst.makeFullName("channel", "bookmark");
	private static final String CH_VIDEOS = XmlConst.makeFullName("channel", "videos");
	
	/**
	 * Read once from application resources when the class loads, and required for mIsLocked ever
	 * to be true.
	 */
	private static final boolean IS_LOCK_ENABLE = ApplicationBase.getInstance().getResources().getBoolean(R.bool.lock_icon_enable);
	
	public ItemParserChannel(URL url, String baseXml, OnNewContentListener listener) {
		super(url, baseXml);
		mContListener = listener;
	}

	@Override
	public void registerParser(SAXPageParser parser) {
		parser.addXmlHandler(mBaseXml + CHANNEL, this);
		
		parser.addXmlHandler(mBaseXml + CH_STREAMS, new SAXParserSpb.XMLStartHandler() {
			
			@Override
			public SAXParserSpb.XMLEndHandler startElement(Attributes atts) {
				mRes.mStreamsHref = Util.convertUrl(mBaseUrl, atts.getValue("href"));
				return null;
			}
		});
		parser.addXmlHandler(mBaseXml + CH_NAME, new SAXParserSpb.XMLHandler() {
			public SAXParserSpb.XMLEndHandler startElement(Attributes atts) {
				return this;
			}
			public void endElement(String body) throws SAXException {
				mRes.mName = body;
			}
		});
		
		parser.addXmlHandler(mBaseXml + CH_DESCRIPTION, new SAXParserSpb.XMLHandler() {
			public SAXParserSpb.XMLEndHandler startElement(Attributes atts) {
				return this;
			}
			public void endElement(String body) throws SAXException {
				// The description is trimmed of surrounding whitespace, while the name keeps its
				// text exactly as read.
				mRes.mDescription = body.trim();
			}
		});
		parser.addXmlHandler(mBaseXml + CH_LANGUAGE, new SAXParserSpb.XMLHandler() {
			public SAXParserSpb.XMLEndHandler startElement(Attributes atts) {
				// The language id comes from the attribute at the opening tag, and the language
				// name from the element text at the closing tag.
				mRes.mLangId = atts.getValue("id");
				return this;
			}
			public void endElement(String body) throws SAXException {
				mRes.mLanguage = body;
			}
		});
		parser.addXmlHandler(mBaseXml + CH_BOOKMARK, new SAXParserSpb.XMLStartHandler() {
			public SAXParserSpb.XMLEndHandler startElement(Attributes atts) {
				// A bookmark child element replaces the bookmark link already taken from the
				// channel's bookmark attribute, because it is parsed later.
				mRes.mBookmark = Util.convertUrl(mBaseUrl, atts.getValue("href"));
				return null;
			}
		});
		
		parser.addXmlHandler(mBaseXml + CH_VIDEOS, new SAXParserSpb.XMLStartHandler() {
			public SAXParserSpb.XMLEndHandler startElement(Attributes atts) {
				mRes.mVideosHref = Util.convertUrl(mBaseUrl, atts.getValue("href"));
				return null;
			}
		});
		
		// Path of the channel element, used as the base for the logos, previews and ratings that
		// sit directly inside it.
		String baseS = mBaseXml + CHANNEL;
		
		ItemParserImage itemImageParser = new ItemParserImage(mBaseUrl, baseS, LOGO, this);
		itemImageParser.registerParser(parser);
		
		// Screenshots are looked up under the screenshots container, while logos sit directly in
		// the channel. Both report to onNewImage, which tells them apart by tag name.
		itemImageParser = new ItemParserImage(mBaseUrl, mBaseXml + CH_SCREENSHOTS, SCREENSHOT, this);
		itemImageParser.registerParser(parser);
		
		
		//previews
		ItemParserLivePreview previewParser = new ItemParserLivePreview(mBaseUrl, baseS, this);
		previewParser.registerParser(parser);
		
		// Both preview parsers report through onNewLivePreview, so their results land in the same
		// list and are sorted together in endElement.
		ItemParserLivePreviewFromPreview imageParser = new ItemParserLivePreviewFromPreview(mBaseUrl, baseS, this);
		imageParser.registerParser(parser);
			
		//ratings:
		ItemParserRating ratingParser = new ItemParserRating(mBaseUrl, baseS, this);
		ratingParser.registerParser(parser);

		//subscriptions:
		ItemParserSubscription subParser = new ItemParserSubscription(mBaseUrl, mBaseXml + CH_SUBSCRIPTIONS, this);
		subParser.registerParser(parser);

	}
	
	@Override	
	public void onNewSubscription(MarketSubscription subs) {
		// Null subscriptions are skipped, whereas results from the other sub-parsers are added
		// without a check.
		if (subs!=null)
			mRes.mSubscriptions.add(subs);	
	}
	@Override
	public void onNewImage(String tagName, Image image){
		// Tag names are compared ignoring case, and images with any other tag are dropped.
		if (LOGO.equalsIgnoreCase(tagName)) {
			mRes.mLogos.add(image);
		} else if (SCREENSHOT.equalsIgnoreCase(tagName)) {
			mRes.mScreenshots.add(image);
		}
	}

	@Override	
	public void onNewLivePreview(LivePreview preview){
		mRes.mPreviews.add(preview);	
	}

	@Override
	public void onNewRating(Rating rating){
		// Only one rating is kept, so a later rating replaces an earlier one.
		mRes.mRating = rating;		
	}

	@Override
	public SAXParserSpb.XMLEndHandler startElement(Attributes atts) {
		mRes = new MarketChannel();
		String status = atts.getValue("status");
		mRes.mId = atts.getValue("id");
		mRes.mIsBookmarked = "true".equalsIgnoreCase(atts.getValue("bookmarked"));
		mRes.mIsFree = "true".equalsIgnoreCase(atts.getValue("free"));
		// A channel is free when the free attribute is true or the status is free; for example,
		// status="free" with no free attribute gives true.
		mRes.mIsFree = "true".equalsIgnoreCase(atts.getValue("free")) || "free".equalsIgnoreCase(status);
		// A channel is subscribed when its status is subscribed or its purchased attribute is
		// true.
		mRes.mIsSubscribed = "subscribed".equalsIgnoreCase(status) || "true".equalsIgnoreCase(atts.getValue("purchased"));
		mRes.mHref = Util.convertUrl(mBaseUrl, atts.getValue("href"));
		mRes.mBookmark = Util.convertUrl(mBaseUrl, atts.getValue("bookmark"));
		// Starts empty, and the videos child handler sets it if that element is present.
		mRes.mVideosHref = "";
		// A channel is locked only when the lock flag is on and it is neither free nor subscribed;
		// for example, with the flag on, free=false and status=subscribed gives false.
		mRes.mIsLocked = IS_LOCK_ENABLE & !mRes.mIsFree & !mRes.mIsSubscribed;
		return this;
	}

	@Override
	public void endElement(String body) throws SAXException {
		// Sorted with LivePreview.COMPARATOR_WIDTH_TIME, so the listener sees previews in that
		// order rather than in document order.
		Collections.sort(mRes.mPreviews, LivePreview.COMPARATOR_WIDTH_TIME);
		mContListener.onNewContent(mRes);
		// Cleared so the channel is no longer written to once the listener has it.
		mRes = null;		
	}
	
	public interface OnNewContentListener{
		public void onNewContent(MarketChannel item);
	}
}
