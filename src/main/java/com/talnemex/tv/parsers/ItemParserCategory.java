/*
 * Builds a MarketCategory for each category element under the base path and passes it to a
 * listener. The class itself handles the category element: startElement resets the per-category
 * fields and reads href, id and type, and endElement builds the item. Handlers registered in
 * registerParser run between those two calls and fill in the name, the videos link and the child
 * category ids. An ItemParserImage for the logo tag supplies the logo. mLogo is cleared after each
 * item, so a category without a logo does not inherit the previous one.
 */
package com.talnemex.tv.parsers;

import android.text.TextUtils;

import com.talnemex.baselib.parsers.ItemParserBase;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.tv.market.items.Image;
import com.talnemex.tv.market.items.MarketCategory;
import com.talnemex.utils.SAXParserSpb;
import com.talnemex.utils.Util;

import java.net.URL;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ItemParserCategory extends ItemParserBase implements ItemParserImage.OnNewImageListener, SAXParserSpb.XMLHandler {
	
	private final OnNewCategoryListener mListener;
	
	private static final String CATEGORY = XmlConst.makeFullName("category");
	private static final String C_NAME = XmlConst.makeFullName("category", "name");
	private static final String C_VIDEOS = XmlConst.makeFullName("category", "videos");
	private static final String C_C_CATEGORY = XmlConst.makeFullName("category", "categories", "category");
	
	private static final String VIDEOS = "videos";
	private static final String UI_TYPE = "ui_type";
	private static final int DEFAULT_CONTENT_TYPE = 0;
	
	private String mName;
	private String mHref;
	private String mContentHref;
	private String mId;
	/**
	 * Replaced with a new list at each category start, so the ids of the next category go into a
	 * fresh list rather than the one already handed out.
	 */
	private ArrayList<String> mCategories = new ArrayList<String>();
	private int mContentType;
	private Image mLogo;

	public ItemParserCategory(URL baseUrl, String baseXml, OnNewCategoryListener listener) {
		super(baseUrl, baseXml);
		mListener = listener;
	}
	
	@Override
	public void registerParser(SAXPageParser parser) {
		parser.addXmlHandler(mBaseXml + CATEGORY, this);
		parser.addXmlHandler(mBaseXml + C_NAME, new SAXParserSpb.XMLElementHandler() {
			
			@Override
			public void endElement(String body) throws SAXException {
				mName = body;
			}
		});
		
		parser.addXmlHandler(mBaseXml + C_VIDEOS, new SAXParserSpb.XMLStartHandler() {
			
			@Override
			public SAXParserSpb.XMLEndHandler startElement(Attributes atts) {
				// A videos child sets the content link and content type 2. It runs after the
				// category's startElement, so the reset there does not undo it.
				mContentHref = Util.convertUrl(mBaseUrl, atts.getValue("href"));
				mContentType = 2;
				return null;
			}
		});
		
		// Logo images are matched under the category path plus the logo tag and reported back
		// through onNewImage.
		ItemParserImage itemImageParser = new ItemParserImage(mBaseUrl, mBaseXml + CATEGORY, "logo", this);
		itemImageParser.registerParser(parser);
		
		//categories:
		parser.addXmlHandler(mBaseXml + C_C_CATEGORY, new SAXParserSpb.XMLStartHandler() {
			
			@Override
			public SAXParserSpb.XMLEndHandler startElement(Attributes atts) {
				String id = atts.getValue("id");
				// The id attribute is added exactly as read; a missing attribute adds a null
				// entry.
				mCategories.add(id);
				return null;
			}
		});
	}
	
	@Override
	public void onNewImage(String tagName, Image image) {
		mLogo = image;		
	}

	@Override
	public SAXParserSpb.XMLEndHandler startElement(Attributes atts) {
		mHref = Util.convertUrl(mBaseUrl, atts.getValue("href"));
		// The name and content link start out empty, not null, for a category that lacks those
		// children.
		mName = "";
		mContentHref = "";
		mId = atts.getValue("id");
		mCategories = new ArrayList<String>();

		String contentType = atts.getValue("type");		
		if (TextUtils.isEmpty(contentType)) {
			mContentType = DEFAULT_CONTENT_TYPE; 
		} else if (TextUtils.equals(contentType, VIDEOS)) {
			mContentType = 2;
		} else {
			mContentType = 0;
		}
		// the parsed type is always overridden with the default
		mContentType = 0;
		return this;
	}

	@Override
	public void endElement(String body) throws SAXException {
		MarketCategory item = new MarketCategory(mHref, mContentHref, mName, "", mLogo, mId, mContentType, mCategories);
		mListener.onNewCategory(item);
		// Only the logo is cleared here; mCategories is replaced at the next category start
		// instead.
		mLogo = null;
	}
	
	public interface OnNewCategoryListener {
		void onNewCategory(MarketCategory results);
	}
}
