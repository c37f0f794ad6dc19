/*
 * Builds the account page bundle from an XML response as a SAX parser streams through it.
 * registerParser attaches handlers for the account element and for the message, version, action,
 * menu-action, restore-subscription and URL-template elements. It also registers item parsers
 * whose callbacks (onNewTab, onNewContent, onNewCategory, onNewAction, onNewMenuActionListener)
 * fill shared lists and an id-to-index bundle. The account element's start creates the tab,
 * channel-index and menu-action collections, and its end copies them into mRes, sends the page and
 * clears the fields. The tab, channel and menu-action callbacks therefore depend on arriving
 * between those two events.
 */
package com.talnemex.tv.parsers;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnemex.R;
import com.talnemex.app.Application;
import com.talnemex.baselib.parcelables.Action;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.baselib.parsers.XmlConst;
import com.talnemex.tv.market.items.MarketCategory;
import com.talnemex.tv.market.items.MarketChannel;
import com.talnemex.tv.market.items.MarketTab;
import com.talnemex.tv.market.items.MenuAction;
import com.talnemex.tv.market.items.interfaces.ItemBase;
import com.talnemex.utils.SAXParserSpb;
import com.talnemex.utils.Util;

import java.net.URL;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PageParserAccount extends PageParserItemsBase implements
ItemParserTab.OnNewTabListener,
ItemParserChannel.OnNewContentListener,
ItemParserAction.OnNewActionListener,
SAXParserSpb.XMLHandler,
ItemParserMenuAction.OnNewMenuActionListener,
ItemParserCategory.OnNewCategoryListener {
	
	/**
	 * Sent under the "pageId" key when the account element ends.
	 */
	public static final String PAGE_ID_VALUE = "account.xml";
	public static final String KEY_TABS = "tabs";
	
	public static final String KEY_CHANNELS = "items";
	/**
	 * Bundle that maps a channel id, a non-VOD channel's streams href or a category id to that
	 * item's position in the item list.
	 */
	public static final String KEY_CHANNELS_HASH_MAP = "chHash";
	public static final String KEY_CURRENT_CHANNEL_ID = "currentChannelId";
	public static final String KEY_ACTIONS = "actions";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_MESSAGE_BLOCKING = "blocking";
	public static final String KEY_BUILD = "build";
	public static final String KEY_BUILD_HREF = "buildhref";
	public static final String KEY_BUILD_MESSAGE = "buildmessage";
	public static final String KEY_IS_INVALID = "accInvalid";
	public static final String KEY_RESTORE_SUBSCRIPTIONS = "restore_subscriptions";
	public static final String KEY_MENU_ACTIONS = "menu_actions";
	
	public static final String INTENT_FILTER = ".page_account";
	
	public static final String INTENT_KEY_BUNDLE = "accountBundle";
	
	public static final String INTENT_KEY_TAG = "intentTag";
	public static final String INTENT_TAG_VALUE_ACTION = "actions";
	public static final String INTENT_TAG_VALUE_ACTION_HANDLED = "ActionHandled";
	public static final String KEY_INTENT_FILTER = "intentFilter";
	
	public static final String UT_CAST = "cast";
	public static final String UT_STATS = "stats";
	public static final String UT_MARKET_SEARCH = "marketSearch";//Для вызова страницы маркета поиск
	public static final String UT_ORDER_CHANNELS = "order_channels";
	public static final String UT_VOTE_CHANNEL = "vote_channel";
	public static final String UT_VOTE_VIDEO = "vote_video";
	public static final String UT_ADS_PATH = "ads_path";
	public static final String UT_CHANNEL_PATH = "channel_path";
	public static final String UT_AVAILABLE_SUBSCRIPTIONS = "available_subscriptions";
	public static final String UT_SEARCH_CH_IN_MARKET_URL = "search_ch_in_market_url";
	public static final String UT_PUSH_URL = "push_url";
	public static final String UT_PUSH_RESOURCE = "push_resource";
	
	public static final String UT_LOGIN_PATH = "login_path";
	public static final String UT_LOGOUT_PATH = "logout_path";
	public static final String UT_PUSH_STATS_URL = "push_stats_url";
	public static final String UT_AGREEMENT_PATH = "agreement_path";

	/*
	 * Константы
	 */
	private static final String[] URL_TEMPLATES = { UT_CAST, UT_STATS,
													UT_ORDER_CHANNELS, UT_VOTE_CHANNEL, UT_VOTE_VIDEO,
													UT_ADS_PATH, UT_CHANNEL_PATH, UT_AVAILABLE_SUBSCRIPTIONS,
													UT_SEARCH_CH_IN_MARKET_URL, UT_PUSH_URL, UT_PUSH_RESOURCE,
													UT_LOGIN_PATH, UT_LOGOUT_PATH,
													UT_PUSH_STATS_URL, UT_AGREEMENT_PATH};
	
	/**
	 * Used both as the tag name matched by registerParser and as the key the tag's text is stored
	 * under; TWITTER_HEADER works the same way.
	 */
	public static final String TWITTER_HASH = "twitter_hash";
	public static final String TWITTER_HEADER = "twitter_header";

	/**
	 * Attribute of the version element that holds the build number.
	 */
	private static final String BUILD = "build";
	
	/**
	 * Tab type that onNewTab stores as a market-search link instead of adding it as a tab.
	 */
	private static final String REJECT_SEARCH = "search";
	
	/*
	 * Тэги аттрибутов
	 */
	private static final String ACCOUNT = XmlConst.makeFullName("response", "account");
	private static final String A_VERSION = XmlConst.makeFullName("response", "account", "config", "version");
	private static final String A_MARKET = XmlConst.makeFullName("response", "account", "market");
	private static final String A_USER_CHANNELS = XmlConst.makeFullName("response", "account", "user_channels");
	private static final String A_ACTIONS = XmlConst.makeFullName("response", "account", "actions");
	private static final String A_MENU_ACTIONS = XmlConst.makeFullName("response", "account", "config", "menu_actions");
	private static final String A_MESSAGE = XmlConst.makeFullName("response", "message");
	private static final String A_RESTORE_SUBSCRIBTION = XmlConst.makeFullName("response", "account", "restore_subscriptions", "google");
	
	
	
	/**
	 * Static, so it is shared by every instance: once any message has been broadcast, later
	 * messages are saved in mRes but never broadcast again while the class stays loaded.
	 */
	private static String mLastShowedOnStartMessage = null;
	
	
	/*
	 * Таготвляемые поля
	 */
	private ArrayList<MarketTab> mTabs;
	/**
	 * Rebuilt at each account start and nested into mRes under KEY_CHANNELS_HASH_MAP at its end.
	 */
	private Bundle mChannelsHash;
	private ArrayList<Action> mActions;
	private ArrayList<MenuAction> mMenuActions;
	
	/**
	 * Result bundle that every handler writes into; endElement sends it as the page and then sets
	 * it to null.
	 */
	private Bundle mRes;
	
	private final String mTitleMarket;
	private String mRestoreSubscriptionsUrl;
	
		
	public PageParserAccount(com.talnemex.baselib.parsers.OnPageRecievedListener listener) {
		super(listener);
		// Resolved once at construction and written to every page as KEY_TITLE.
		mTitleMarket = Application.getAppResources().getString(R.string.market_title);
	}
	
	@Override
	public void registerParser(final SAXPageParser base) {
		super.registerParser(base);
		// Base for turning the relative href attributes below into absolute URLs.
		final URL url = base.getUrl();
		final PageParserAccount account = this;
		
		base.addXmlHandler(ACCOUNT, this);
		
		base.addXmlHandler(A_MESSAGE, new SAXParserSpb.XMLHandler() {
			
			private boolean isBlocking = false;
			
			@Override
			public SAXParserSpb.XMLEndHandler startElement(Attributes attr) {
				// A missing attribute counts as blocking: no attribute gives true, "true" gives
				// true, and "false" or any other value gives false.
				String blocking = attr.getValue(KEY_MESSAGE_BLOCKING);
				
				//Сообщение является блоктрубющим
				isBlocking = blocking == null || "true".equals(blocking);
				
				return this;
			}
			
			@Override
			public void endElement(String m) throws SAXException {
				//Сохраняем сообщение в объект
				mRes = new Bundle();
				mRes.putString(KEY_MESSAGE, m);
				mRes.putBoolean(KEY_MESSAGE_BLOCKING, isBlocking);
				
				//Показываем юзеру только первое полученное сообщение
				if(mLastShowedOnStartMessage == null) {
					// Recorded before broadcasting, so only this first message is ever shown.
					mLastShowedOnStartMessage = m;
					//Отсылаем сообщение для показа
					Intent ii = new Intent(".page_message");
					
					// A copy, so the message_no_fragment flag goes only to the broadcast and not
					// into the page bundle.
					Bundle b = new Bundle(mRes);
					b.putInt("message_no_fragment", 1);
					
					ii.putExtra("bundle", b);
					
					Application.getInstance_2().getBaseContext().sendOrderedBroadcast(ii, null);
				}
			}
		});
		
		base.addXmlHandler(TWITTER_HASH, new SAXParserSpb.XMLHandler() {
			@Override
			public SAXParserSpb.XMLEndHandler startElement(Attributes attr) {
				return this;
			}
			@Override
			public void endElement(String m) throws SAXException {
				mRes.putString(TWITTER_HASH, m);
			}
		});
		
		base.addXmlHandler(TWITTER_HEADER, new SAXParserSpb.XMLHandler() {
			@Override
			public void endElement(String m) throws SAXException {
				mRes.putString(TWITTER_HEADER, m);
			}
			@Override
			public SAXParserSpb.XMLEndHandler startElement(Attributes attr) {
				return this;
			}
		});
		
		base.addXmlHandler(A_VERSION, new SAXParserSpb.XMLHandler() {
			@Override
			public void endElement(String m) throws SAXException {
				mRes.putString(KEY_BUILD_MESSAGE, m);
			}
			@Override
			public SAXParserSpb.XMLEndHandler startElement(Attributes attr) {
				// Build number from the build attribute, with 0 passed to Util.parseInt as the
				// fallback value.
				mRes.putInt(KEY_BUILD, Util.parseInt(attr.getValue(BUILD), 0));
				mRes.putString(KEY_BUILD_HREF, Util.convertUrl(url, attr.getValue("href")));
				return this;
			}
		});
		
		base.addXmlHandler(A_ACTIONS, new SAXParserSpb.XMLHandler() {
			
			@Override
			public SAXParserSpb.XMLEndHandler startElement(Attributes attr) {
				//Елси АКшены найдены, то нужна дополнительная обработка
				mActions = new ArrayList<Action>();
				// The action item parser is registered only once an actions element appears, and
				// the list above must exist before it reports items to onNewAction.
				new ItemParserAction(url, A_ACTIONS, account).registerParser(base);
				return this;
			}
			
			@Override
			public void endElement(String m) throws SAXException {
				// The tag lets receivers tell that this page carries actions.
				mRes.putParcelableArrayList(KEY_ACTIONS, mActions);
				//Сохраняем параметр, чтобы понимать, что мы получили какие обработки
				mRes.putString(INTENT_KEY_TAG, INTENT_TAG_VALUE_ACTION);
			}
		});
		
		base.addXmlHandler(A_MENU_ACTIONS, new SAXParserSpb.XMLStartHandler() {
			
			@Override
			public SAXParserSpb.XMLEndHandler startElement(Attributes attr) {
				new ItemParserMenuAction(url, A_MENU_ACTIONS, account).registerParser(base);
				// Only the start is needed, so no end handler is returned.
				return null;
			}
		});
		
		base.addXmlHandler(A_RESTORE_SUBSCRIBTION, new SAXParserSpb.XMLStartHandler() {
			
			@Override
			public SAXParserSpb.XMLEndHandler startElement(Attributes attr) {
				// Kept in a field rather than in mRes, and copied into the page at the account end
				// only if it is non-empty.
				mRestoreSubscriptionsUrl = Util.convertUrl(mBaseUrl, attr.getValue("href"));
				return null;
			}
		});
		
		// These are matched by bare tag name, not full path, and each stores its absolute href
		// under its own tag name as the key.
		for (final String urlTempl: URL_TEMPLATES) {
			base.addXmlHandler(urlTempl, new SAXParserSpb.XMLStartHandler() {
				
				@Override
				public SAXParserSpb.XMLEndHandler startElement(Attributes attr) {
					mRes.putString(urlTempl, Util.convertUrl(url, attr.getValue("href")));
					return null;
				}
			});
		}
		
		// Tabs under the market element arrive through onNewTab.
		new ItemParserTab(url, A_MARKET, this).registerParser(base);
		
		//Парсим каналы
		new ItemParserChannel(url, A_USER_CHANNELS, this).registerParser(base);
		// Channels and categories share the user_channels scope, so both land in one item list and
		// one index bundle.
		new ItemParserCategory(url, A_USER_CHANNELS, this).registerParser(base);
		
		
	}
	
	
	
	@Override
	public void onNewContent(MarketChannel content) {
		if(content != null) {
			// The index is taken before adding: with 3 items already, the new channel gets index
			// 3. If addItem refuses the item, nothing is indexed.
			int index = mItems.size();
			if(!addItem(content)) {
				return;
			}
			mChannelsHash.putInt(content.mId, index);
			//Индексируем канал также по ссылке на потоки, кроме VOD
			if(!content.isVOD()) {
				// A VOD channel is found only by its id; any other channel is also found by its
				// streams href.
				mChannelsHash.putInt(content.mStreamsHref, index);
			}
		}
	}
	
	@Override
	public void onNewCategory(MarketCategory category) {
		addAccountItem(category);
	}
	
	@Override
	public void onNewTab(MarketTab tab, boolean isSelected) {
		// A tab of type "search" is turned into the UT_MARKET_SEARCH link, so it never appears in
		// KEY_TABS.
		if(REJECT_SEARCH.equals(tab.mType)) {
			//Хак для страницы поиска маркета
			//Переданные данные идут как MarketTab, но на самом деле
			//это поиск. Вызываем отдельную страницу
			mRes.putString(UT_MARKET_SEARCH, tab.mHref);
		}
		else {
			//Добавляем все табы, чтобы можно было обратиться 
			//к API обработки
			mTabs.add(tab);
		}
	}
	
	@Override
	public void onNewMenuActionListener(MenuAction menuAction) {
		mMenuActions.add(menuAction);
	}
	
	@Override
	public void onNewAction(Action action) {
		mActions.add(action);		
	}
	
	@Override
	public String getIntentFilter() {
		return INTENT_FILTER;
	}

	private void addAccountItem(ItemBase item) {
		if (item != null && addItem(item)) {
			// Taken after a successful add, so the index is the new last position: 4 items means
			// index 3.
			int index = mItems.size() - 1;
			mChannelsHash.putInt(item.getId(), index);
		}
	}

	public static final boolean isInvalid(Bundle account) {
		// A missing bundle counts as invalid; otherwise the flag defaults to false.
		return account == null ? true : account.getBoolean(KEY_IS_INVALID, false);
	}

	@Override
	public SAXParserSpb.XMLEndHandler startElement(Attributes attr) {
		super.startElement(attr);

		// A bundle that already exists is kept, so values stored before the account element
		// survive.
		if (mRes == null) {
			mRes = new Bundle();
		}
		// Fresh collections for each account element, so items from an earlier parse do not carry
		// over.
		mChannelsHash = new Bundle();
		mTabs = new ArrayList<MarketTab>();
		mMenuActions = new ArrayList<MenuAction>(8);
		return this;
	}

	@Override
	public void endElement(String m) throws SAXException {
		super.endElement(m);
		
		mRes.putParcelableArrayList(KEY_TABS, mTabs);//Табы
		
		mRes.putString(KEY_TITLE, mTitleMarket);
		
		// The key is left out entirely when no restore-subscriptions href was seen.
		if(!TextUtils.isEmpty(mRestoreSubscriptionsUrl)) {
			mRes.putString(KEY_RESTORE_SUBSCRIPTIONS, mRestoreSubscriptionsUrl);
		}
		
		mRes.putBundle(KEY_CHANNELS_HASH_MAP, mChannelsHash);
		
		//Добавляем действия меню
		mRes.putParcelableArrayList(KEY_MENU_ACTIONS, mMenuActions);
		
		mRes.putString("pageId", PAGE_ID_VALUE);
		// The page is sent once all collections are in mRes; the fields below are then cleared.
		sendPage(mRes);
		
		//Немного очистки
		mTabs = null;
		mRes = null;
		mChannelsHash = null;
		mMenuActions = null;
	}

}
