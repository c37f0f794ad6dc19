package com.talnemex.tv.parsers;

import android.os.Bundle;

import com.talnemex.baselib.parsers.OnPageRecievedListener;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.tv.market.items.ItemsUtils;
import com.talnemex.tv.market.items.MarketCategory;
import com.talnemex.tv.market.items.MarketChannel;
import com.talnemex.tv.market.items.MarketSubscription;
import com.talnemex.tv.market.items.VodVideo;
import com.talnemex.tv.market.items.interfaces.ItemBase;
import com.talnemex.utils.SAXParserSpb;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Page with a list of items (channels, categories, videos, subscriptions), sent under "items".
 * A page element registered with registerPage may also name its parent: a category element
 * directly inside it, sent under "category".
 */
public abstract class PageParserItemsBase extends PageParserBase implements SAXParserSpb.XMLHandler,
		ItemParserChannel.OnNewContentListener, ItemParserCategory.OnNewCategoryListener,
		ItemParserVodVideo.OnNewVodVideoListener, ItemParserSubscription.OnNewSubscriptionListener {

	public static final String KEY_ITEMS = "items";
	public static final String KEY_PARENT = "category";

	protected ArrayList<ItemBase> mItems;
	protected ItemBase mParent;
	protected Bundle mPage;

	public PageParserItemsBase(OnPageRecievedListener listener) {
		super(listener);
	}

	/**
	 * Adds the item unless it is null or an item with its id is already there.
	 */
	protected boolean addItem(ItemBase item) {
		if (item == null || ItemsUtils.searchItemById(mItems, item.getId()) >= 0) {
			return false;
		}
		return mItems.add(item);
	}

	/**
	 * Items are the channel, category, video and subscription elements directly under path.
	 */
	protected void registerItems(SAXPageParser base, String path) {
		new ItemParserChannel(mBaseUrl, path, this).registerParser(base);
		new ItemParserCategory(mBaseUrl, path, this).registerParser(base);
		new ItemParserVodVideo(mBaseUrl, path, this).registerParser(base);
		new ItemParserSubscription(mBaseUrl, path, this).registerParser(base);
	}

	/**
	 * The page element at path with its items at path/items and an optional parent category.
	 */
	protected void registerPage(SAXPageParser base, String path) {
		base.addXmlHandler(path, this);
		registerItems(base, path + XmlConst.makeFullName(KEY_ITEMS));
		new ItemParserCategory(mBaseUrl, path, new ItemParserCategory.OnNewCategoryListener() {
			@Override
			public void onNewCategory(MarketCategory parent) {
				mParent = parent;
			}
		}).registerParser(base);
	}

	/**
	 * The trimmed text of the element at path goes into the page under key.
	 */
	protected void registerText(SAXPageParser base, String path, final String key) {
		base.addXmlHandler(path, new SAXParserSpb.XMLElementHandler() {
			@Override
			public void endElement(String text) throws SAXException {
				mPage.putString(key, text.trim());
			}
		});
	}

	/**
	 * Starts a page: no items, no parent, and the title attribute.
	 */
	@Override
	public SAXParserSpb.XMLEndHandler startElement(Attributes attr) {
		mItems = new ArrayList<ItemBase>();
		mParent = null;
		mPage = new Bundle();
		mPage.putString(KEY_TITLE, attr.getValue(KEY_TITLE));
		return this;
	}

	@Override
	public void endElement(String m) throws SAXException {
	}

	@Override
	protected void sendPage(Bundle page) {
		if (mItems != null) {
			page.putParcelableArrayList(KEY_ITEMS, mItems);
		}
		if (mParent != null) {
			page.putParcelable(KEY_PARENT, mParent);
		}
		super.sendPage(page);
	}

	@Override
	public void onNewContent(MarketChannel item) {
		addItem(item);
	}

	@Override
	public void onNewCategory(MarketCategory item) {
		addItem(item);
	}

	@Override
	public void onNewVodVideo(VodVideo item) {
		addItem(item);
	}

	@Override
	public void onNewSubscription(MarketSubscription item) {
		addItem(item);
	}
}
