/*
 * Parses a market page of tabs and items into one Bundle. The inherited startElement opens the
 * page, then this override clears items and tabs so neither key is sent unless its element
 * appears. An items element creates the list, and each tab is appended through onNewTab, which
 * also records the selected index and url. endElement adds the tabs and sends the page.
 */
package com.talnemex.tv.parsers;

import android.os.Bundle;
import android.text.TextUtils;

import com.talnemex.baselib.parsers.OnPageRecievedListener;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.tv.market.items.MarketTab;
import com.talnemex.tv.market.items.interfaces.ItemBase;
import com.talnemex.utils.SAXParserSpb;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A market page, /response/market: tabs under tabs, items under items, either or both. "items"
 * is sent only when the page has an items element; with tabs, the items are those of the
 * selected tab.
 */
public class PageParserMarket extends PageParserItemsBase implements ItemParserTab.OnNewTabListener {

	public static final String INTENT_FILTER = ".page_market";
	public static final String KEY_TABS = "tabs";
	public static final String KEY_SELECTED_TAB = "selTab";
	public static final String KEY_SELECTED_TAB_URL = "selTabUrl";

	private static final String MARKET = XmlConst.makeFullName("response", "market");

	private ArrayList<MarketTab> mTabs;

	public PageParserMarket(OnPageRecievedListener listener) {
		super(listener);
	}

	/**
	 * Selects the tab of page ("tabs") whose href is tabHref.
	 */
	public static Bundle setSelectedTabHref(Bundle page, String tabHref) {
		// Example: for tab hrefs a, b, c and tabHref b, index 1 is stored. With no match or no
		// tabs, any earlier index stays, yet the url below is still set to tabHref.
		ArrayList<MarketTab> tabs = page.getParcelableArrayList(KEY_TABS);
		if (tabs != null) {
			for (int i = 0; i < tabs.size(); i++) {
				if (TextUtils.equals(tabs.get(i).mHref, tabHref)) {
					page.putInt(KEY_SELECTED_TAB, i);
					break;
				}
			}
		}
		page.putString(KEY_SELECTED_TAB_URL, tabHref);
		return page;
	}

	@Override
	public void registerParser(SAXPageParser base) {
		super.registerParser(base);
		registerPage(base, MARKET);
		new ItemParserTab(mBaseUrl, MARKET + XmlConst.makeFullName(KEY_TABS), this).registerParser(base);
		// Only creates the list, which marks the items as present; no end handler is returned.
		base.addXmlHandler(MARKET + XmlConst.makeFullName(KEY_ITEMS), new SAXParserSpb.XMLStartHandler() {
			@Override
			public SAXParserSpb.XMLEndHandler startElement(Attributes attr) {
				mItems = new ArrayList<ItemBase>();
				return null;
			}
		});
	}

	@Override
	public SAXParserSpb.XMLEndHandler startElement(Attributes attr) {
		super.startElement(attr);
		// Undoes the list made by super.startElement, so a page without an items element sends no
		// "items" key.
		mItems = null;
		mTabs = null;
		return this;
	}

	@Override
	public void onNewTab(MarketTab tab, boolean selected) {
		if (mTabs == null) {
			mTabs = new ArrayList<MarketTab>();
		}
		if (selected) {
			// The index is taken before the add, so it is the tab's own position: the third tab
			// reported gets 2. If several tabs are marked selected, the last one wins.
			mPage.putInt(KEY_SELECTED_TAB, mTabs.size());
			mPage.putString(KEY_SELECTED_TAB_URL, tab.mHref);
		}
		mTabs.add(tab);
	}

	@Override
	public void endElement(String m) throws SAXException {
		if (mTabs != null) {
			// "tabs" is sent only when at least one tab was reported.
			mPage.putParcelableArrayList(KEY_TABS, mTabs);
		}
		sendPage(mPage);
	}

	@Override
	public String getIntentFilter() {
		return INTENT_FILTER;
	}
}
