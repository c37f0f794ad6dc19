/*
 * Drives navigation between market screens. Page bundles arrive by ordered broadcast or on the
 * starting intent. Each bundle is given a page type from its contents, recorded in a URL back
 * stack and passed to the hosting activity through OnMarketEventsListener. UrlBreadCrumbs holds
 * that stack plus one cached bundle per page, tagged with its type; onStop saves it to the
 * application cache and onStart restores it. PagerTask gathers the item lists of every tab of a
 * tabbed page and opens the pager only once all have arrived. Going back pops the stack and
 * replays the cached page, or requests its URL again, and stamps a time that makes page receivers
 * ignore broadcasts created earlier.
 */
package com.talnemex.tv.fragments.behave;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.talnemex.R;
import com.talnemex.app.Analytics;
import com.talnemex.app.Application;
import com.talnemex.app.ApplicationInit;
import com.talnemex.app.TvApplication;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.app.BaseSupportActivity;
import com.talnemex.baselib.fragment.BaseBehaveFragmentBroadcast;
import com.talnemex.tv.market.items.BaseVideoItem;
import com.talnemex.tv.market.items.LivePreview;
import com.talnemex.tv.market.items.MarketCategory;
import com.talnemex.tv.market.items.MarketChannel;
import com.talnemex.tv.market.items.MarketTab;
import com.talnemex.tv.market.items.VodVideo;
import com.talnemex.tv.market.items.interfaces.ItemBrowsable;
import com.talnemex.tv.market.ui.fragments.FragmentPager;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.dialogs.BaseDialogAuth;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.LinkedList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MarketEventsHandler extends BaseBehaveFragmentBroadcast {
    /**
     * Key under which handleChannelBroadcast stores the chosen preview in the channel page bundle,
     * so the cached page carries it too.
     */
    public static final String KEY_CHANNEL_PREVIEW = "channelPreview";
	private static final String TAG = "MarketEventHandler";
    private static final String ACTIONS_MARKET = ".page_market";
    private static final String ACTION_CONTENT = ".page_content";
	/**
	 * These filters are static, so every instance shares them and initBroadcasts sets their
	 * priority again each time. handleIntentBroadcast matches their actions by equal literal
	 * strings.
	 */
	private static final IntentFilter IF_CHANNEL = new IntentFilter(".page_channel");
	private static final IntentFilter IF_SUBSCRIPTION = new IntentFilter(".page_subscription");
    private static final IntentFilter IF_ACTION_HANDLE_PURCHASE = new IntentFilter(".handle_purchase");
    private static final String INTENT_FILTER_SUBSCRIPTIONS_PAGE = ".page_subscriptions";
    private static final String INTENT_FILTER_VOD_DETAILS_PAGE = ".page_vod_details";
    private static final String INTENT_ACTION_REQUEST_ACCOUNT = ".request_account";
    /**
     * Key of the saved back stack inside the bundle kept in the application cache under TAG.
     */
    private static final String KEY_BREAD_CRUMBS = "breadCrimbsKey";

    private static final String INTENT_KEY_BUNDLE = "bundle";
    /**
     * Creation time read by BasePageReciever and compared with mLastOnBackTime.
     */
    private static final String INTENT_KEY_TASK_TIME = "creTime";

	private static final String KEY_TABS = "tabs";
	private static final String KEY_ITEMS = "items";
	private static final String KEY_SELECTED_TAB = "selTab";
    private static final String KEY_SELECTED_URL = "selTabUrl";
	private static final String KEY_BUNDLE = "bundle";
	private static final String KEY_CHANNEL = "channel";
	private static final String KEY_URL = "url";
	private static final String KEY_TITLE = "title";
	private static final String SEARCH_QUERY = "$QUERY";

    /**
     * Put on the activity intent once it has been routed, so a later onStart replays the saved
     * stack instead of handling the intent again.
     */
    private static final String KEY_INTENT_HANDLED = "intent_handled";
    private static final String KEY_PAGE_TYPE = "pageType";
    /**
     * Activity intent flag: when true, onStart empties the cached pages. onStop sets it back to
     * false, so it takes effect once.
     */
    public static final String KEY_CLEARE_CACHE = "cleareCache";

    /**
     * Page types are stored in each cached page under KEY_PAGE_TYPE and dispatched by
     * handleBundle. UI_TYPE_PROGRESS marks a request still waiting for its response. A page
     * without the key reads as 0 and so opens as a grid.
     */
    private static final int UI_TYPE_PROGRESS = -1;
    private static final int UI_TYPE_GRID = 0;
    private static final int UI_TYPE_PAGER = 1;
    private static final int UI_TYPE_SUBSCRIPTION = 2;
    private static final int UI_TYPE_CH_DETAILS = 3;
    private static final int UI_TYPE_SUBSCRIPTIONS_PAGE = 4;
    private static final int UI_TYPE_VODS_CATEGORIES = 5;
    private static final int UI_TYPE_VODS_LIST = 6;
    private static final int UI_TYPE_VOD_DETAILS_PAGE = 7;
    private static final int UI_TYPE_SEARCH_GRID = 8;

	private final PagerTask mPagerTask = new PagerTask();
	private final Handler mHandler = new Handler();
    /**
     * Held for the whole of handleMarketBroadcast, including the tab requests it sends.
     */
    private Lock mLock = new ReentrantLock();
    /**
     * Millisecond timestamp of the last back step. Page broadcasts created at or before it are
     * ignored.
     */
    private long mLastOnBackTime = 0;

	protected abstract class BasePageReciever extends BroadcastReceiver{
        /**
         * An intent with no creation time gets the maximum value, so it always passes the
         * back-time check.
         */
        private static final long DEFAULT_TIME = Long.MAX_VALUE;
        @Override
		public void onReceive(Context context, Intent intent) {
			// Keeps lower-priority receivers from also getting an ordered broadcast.
			abortBroadcast();
            long time = intent.getLongExtra(INTENT_KEY_TASK_TIME, DEFAULT_TIME);
            // Example: back pressed at 1000 ms; a response created at 900 is dropped and one
            // created at 1100 is handled.
            if (time > mLastOnBackTime){
                Bundle bb = intent.getBundleExtra(INTENT_KEY_BUNDLE);
                handleBundle(bb);
            }
		}

		protected abstract void handleBundle(Bundle bb);
	}

	/**
	 * Account bundle. It also serves as the root market page when no other bundle is given.
	 */
	private Bundle mAccount;
    private UrlBreadCrumbs mBreadCrumbs;

    /**
     * Target height passed to LivePreview.getBestPreview when a channel page opens.
     */
    private int mPreviewHeight;

    /**
     * Back stack of URL keys with the top at the end, plus one cached page bundle per distinct
     * key. A key may appear more than once, and all its entries then share one cached page. It is
     * Parcelable so onStop can keep it in the application cache.
     */
    private static class UrlBreadCrumbs implements Parcelable{
		public final LinkedList<String> mUrls = new LinkedList<String>();

        private final Bundle mCache;

        public UrlBreadCrumbs(){
            mCache = new Bundle();
        }

        private UrlBreadCrumbs(Parcel parcel) {
            parcel.readStringList(mUrls);
            // The cached bundles hold parcelables of app classes, so the application's class
            // loader is needed to read them back.
            mCache = parcel.readBundle(TvApplication.getTvInstance().getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeStringList(mUrls);
            parcel.writeBundle(mCache);
        }

        public static final Creator<UrlBreadCrumbs> CREATOR = new Creator<UrlBreadCrumbs>(){
            @Override
            public UrlBreadCrumbs[] newArray(int size) {
                return new UrlBreadCrumbs[size];
            }

            @Override
            public UrlBreadCrumbs createFromParcel(Parcel parcel) {
                return new UrlBreadCrumbs(parcel);
            }
        };

        /**
         * Turns the URL into its key and pushes it unless it equals the top, then always replaces
         * that key's cached page. The type is written into the given bundle itself. Example: stack
         * [a, b]; add(b, p, GRID) leaves [a, b] with p as b's page, and add(c, q, PAGER) gives [a,
         * b, c].
         */
        public void add(String url, Bundle page, int type) {
            LogTv.d(TAG, "add url - ", url);
            if (page == null)
                page = new Bundle();
            url = keyOf(url);
            if (mUrls.isEmpty()){
                page.putInt(KEY_PAGE_TYPE, type);
                mCache.putBundle(url,page);
                mUrls.add(url);
            }else{
                String last = mUrls.getLast();
                if (!TextUtils.equals(last, url)){
                    mUrls.add(url);
                }
                page.putInt(KEY_PAGE_TYPE, type);
                mCache.putBundle(url,page);
            }
        }

        /**
         * Pushes the UI_TYPE_PROGRESS placeholder of a request; the response for the same URL
         * replaces it in add. A URL already in the stack keeps its cached page, which other
         * entries share: it is pushed again, unless it is the top, without a placeholder.
         */
        public void addProgress(String url) {
            String key = keyOf(url);
            if (!mUrls.contains(key))
                add(url, null, UI_TYPE_PROGRESS);
            else if (!TextUtils.equals(mUrls.getLast(), key))
                mUrls.add(key);
        }

        /** The stack's key of a URL: null and the account page's URL are both "". */
        private static String keyOf(String url) {
            return url == null || TextUtils.equals(url, ApplicationBase.getInstance().getAccountXmlUrl()) ? "" : url;
        }

        /**
         * Drops the top's cached page but keeps its URL. goToLastPage then pops past it, because
         * its page reads as null.
         */
        public void clearLastPage(){
            String last = getLast();
            mCache.remove(last);
        }

        /**
         * Empties the cached pages but not the URL list, and stores null as the saved copy in the
         * application cache.
         */
        public void cleareCache() {
            mCache.clear();
            Bundle params = new Bundle();
            params.putParcelable(KEY_BREAD_CRUMBS, null);
            TvApplication.getTvInstance().getApplicationCache().put(TAG, params);
        }

        public String getLast() {
            String last;
            if (mUrls.isEmpty())
                last = null;
            else
                last = mUrls.getLast();
            LogTv.d(TAG, "Last url - ", last);
            return last;
        }

        /**
         * Null when the top has no cached page.
         */
        public Bundle getLastPage(){
            String last = getLast();
            return mCache.getBundle(last);
        }

        public boolean hasElement(){
            return !mUrls.isEmpty();
        }

		/**
		 * Pops the top. Its cached page is removed only if no other entry still uses the key.
		 * Returns true only when an entry remains to show. Example: [a, b, a] becomes [a, b] and a
		 * keeps its page.
		 */
		public boolean onBack() {
			boolean res;
			if (mUrls.isEmpty())
				res = false;
			else{
				String last = mUrls.removeLast();
                if (!mUrls.contains(last))
                    mCache.remove(last);
				if (mUrls.isEmpty())
					res = false;
				else
					res = true;
			}
			return res;
		}

        /**
         * True with zero or several entries. With one entry it is false only when that entry is
         * the empty root key, which stands for a null or account URL.
         */
        public boolean couldNavigateBack() {
            if (mUrls.size() > 1 || mUrls.isEmpty())
                return true;
            else
                return !TextUtils.isEmpty(mUrls.get(0));
        }
    }

    /**
     * Collects the item lists of all tabs of one tabbed page. init lists the tab keys and marks
     * each as pending. addPage stores a tab's items in the pager bundle under its path and clears
     * its mark. Before the first init isEmpty is false, but addPage finds no tab and returns
     * false.
     */
    private class PagerTask{
		private LinkedList<String> mHrefs = new LinkedList<String>();
		public String mTitle;
		/**
		 * Bit i stays set while tab i's items are still awaited.
		 */
		private BitSet mLoaded;
		public Bundle mBundle;
		public String mPagerHref;
        /**
         * True once the task has been reset and is waiting for a new init.
         */
        private boolean misEmpty;

        public PagerTask() {
        }

        private final Runnable mPagerRun = new Runnable(){
            final PagerTask parent = PagerTask.this;
            @Override
            public void run() {
                showPager(parent);
            }
        };

		public void init(ArrayList<MarketTab> tabs, int selectedTab,
				String pagerHref, String title) {
			LogTv.d(TAG, "pager task init");
			mBundle = new Bundle();
			mBundle.putString(KEY_TITLE, title);
			mBundle.putParcelableArrayList(KEY_TABS, tabs);
			mBundle.putInt(KEY_SELECTED_TAB, selectedTab);
			mBundle.putString(KEY_URL, pagerHref);
			mBundle.putString("intentFilter", "PAGER");

			mTitle = title;
			// Example: 3 tabs set bits 0 to 2. Each tab response clears one bit, and the third
			// response makes addPage open the pager.
			final int size = tabs.size();
			mHrefs = new LinkedList<String>();
			for (int i = 0; i < size; ++i)
				mHrefs.add(tabs.get(i).getKey());
			mLoaded = new BitSet(size);
			mLoaded.set(0, size);
			mPagerHref = pagerHref;
			misEmpty = false;
		}

		public void reset(){
			LogTv.d(TAG, "pager task reset");
			// Cancels any pending post of mPagerRun and marks the task idle.
			mHandler.removeCallbacks(mPagerRun);
            misEmpty = true;
		}

		public boolean addPage(String href,
				ArrayList<Parcelable> items) {
			LogTv.d(TAG, "add pager in task href - ", href);
			boolean res;
			String path = getPath(href);
			// The path that MarketTab.getPath derives from the response URL is compared with each
			// tab's key. -1 means the response belongs to no tab of this pager.
			int index = mHrefs.indexOf(path);
			if (index != -1) {
				mLoaded.clear(index);
				mBundle.putParcelableArrayList(path, items);
				// Resetting before showing marks the task idle, so the next single-page broadcast
				// opens as a page instead of being tried as a tab.
				if (mLoaded.isEmpty()) {
					reset();
					showPager(this);
				}
				res = true;
			} else
				res = false;
			return res;
		}

        public boolean isEmpty(){
            return misEmpty;
        }

		public String getPath(String mHref) {
			return MarketTab.getPath(mHref);
		}
	}

    /**
     * Registers one receiver per page action, each at priority 2. Each goes through
     * BasePageReciever, so it aborts the broadcast and applies the back-time check. The purchase
     * receiver is registered locally and skips both.
     */
    @Override
    protected void initBroadcasts() {
		BroadcastReceiver marketReciever = new BasePageReciever() {
			@Override
			protected void handleBundle(Bundle bb) {
				handleMarketBroadcast(bb);
			}
		};

		IntentFilter filter = new IntentFilter(ACTIONS_MARKET);
		filter.setPriority(2);
		registerReciever(filter, marketReciever);

        BroadcastReceiver channelReciever = new BasePageReciever() {
            @Override
            protected void handleBundle(Bundle bb) {
                handleChannelBroadcast(bb);
            }
        };

        IF_CHANNEL.setPriority(2);
        registerReciever(IF_CHANNEL, channelReciever);

        BroadcastReceiver subscriptionsPageReciever = new BasePageReciever() {
            @Override
            protected void handleBundle(Bundle bb) {
                handleSubscriptionsPageBroadcast(bb);
            }
        };

        IntentFilter filterSubs = new IntentFilter(INTENT_FILTER_SUBSCRIPTIONS_PAGE);
        filterSubs.setPriority(2);
        registerReciever(filterSubs, subscriptionsPageReciever);

        BroadcastReceiver vodDetailsReceiver = new BasePageReciever() {
            @Override
            protected void handleBundle(Bundle bb) {
                handleVodDetailsPageBroadcast(bb);
            }
        };

        IntentFilter filterVodDetails = new IntentFilter(INTENT_FILTER_VOD_DETAILS_PAGE);
        filterVodDetails.setPriority(2);
        registerReciever(filterVodDetails, vodDetailsReceiver);

        BroadcastReceiver subscriptionReciever = new BasePageReciever() {
            @Override
            protected void handleBundle(Bundle bb) {
                handleSubscriptionBroadcast(bb);
            }
        };

        IF_SUBSCRIPTION.setPriority(2);
        registerReciever(IF_SUBSCRIPTION, subscriptionReciever);

        BroadcastReceiver contentDataReciever = new BasePageReciever() {
            @Override
            protected void handleBundle(Bundle bb) {
                handleContent(bb);
            }
        };
        IntentFilter contentFilter = new IntentFilter(ACTION_CONTENT);
        contentFilter.setPriority(2);
        registerReciever(contentFilter, contentDataReciever);

        IF_ACTION_HANDLE_PURCHASE.setPriority(2);
        registerLocalReciever(IF_ACTION_HANDLE_PURCHASE, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handlePurchase(intent);
            }
        });
	}

	/**
	 * Implemented by the hosting activity. Each open callback gets the same bundle that is cached
	 * in the back stack.
	 */
	public interface OnMarketEventsListener {
		public void onSetTitle(String title);

		public boolean showDialog(DialogFragment dlg);

		public void onGridPageOpen(Bundle page);

		public void onPagerOpen(Bundle page);

		public void onSubscriptionPageOpen(Bundle page);

		public void onSubscriptionsPageOpen(Bundle page);

		public void onChannelPageOpen(Bundle page);

        public void onExpandableListOpen(Bundle page);

        public void onVodListOpen(Bundle page);

        public void onVodDetailsPageOpen(Bundle page);

        public void onSearchPageOpen(Bundle page);

		public void showMessage(String msg, boolean isIncognito);

		public void showProgressPage();

        public void onContentDataRecieve(Bundle data);
	}

	private OnMarketEventsListener mListener;

	/**
	 * If the activity does not implement the listener, the error is only logged and mListener is
	 * left unset.
	 */
	@Override
	public void onAttach(Activity activity) {
		LogTv.d(TAG, "onAttach");
		super.onAttach(activity);
        mPreviewHeight = activity.getResources().getDimensionPixelSize(R.dimen.market_screenshot_height);
        try {
			mListener = (OnMarketEventsListener) activity;
		} catch (ClassCastException e) {
			LogTv.e(TAG, activity.toString(), " must implement OnMarketEventsListener");
		}
	}

	@Override
	public void onStart() {
		LogTv.d(TAG, "onStart");
        super.onStart();
		// The account is read on every start because it supplies the search and vote templates and
		// the root page.
		mAccount = ApplicationInit.getAccount();
        // Requests an account only when none is loaded and no auth dialog is already showing on
        // this activity.
        if (mAccount == null && !BaseDialogAuth.isShowingOn(getActivity())) {
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(INTENT_ACTION_REQUEST_ACCOUNT));
        }
        // Restores the stack that onStop saved; a new empty stack is used when none was stored.
        mBreadCrumbs = (UrlBreadCrumbs)
                TvApplication.getTvInstance().
                    getApplicationCache().get(TAG).getParcelable(KEY_BREAD_CRUMBS);
        if (mBreadCrumbs == null)
            mBreadCrumbs = new UrlBreadCrumbs();

        final Intent intent = getActivity().getIntent();

        final boolean needToClearCache = intent.getBooleanExtra(KEY_CLEARE_CACHE, false);

        if (needToClearCache){
            mBreadCrumbs.cleareCache();
        }

        // A restarted activity keeps its intent marked as handled, so the saved stack is replayed.
        // If nothing can be shown from it, the intent is handled again from scratch.
        if (intent.hasExtra(KEY_INTENT_HANDLED) && mBreadCrumbs.hasElement()){
            if (!goToLastPage()){
                handleIntentBroadcast(intent);
            }
        }else{
            handleIntentBroadcast(intent);
        }
	}

    @Override
    public void onStop() {
        LogTv.d(TAG, "onStop");
        Bundle params = new Bundle();
        params.putParcelable(KEY_BREAD_CRUMBS, mBreadCrumbs);
        TvApplication.getTvInstance().getApplicationCache().put(TAG, params);
        getActivity().getIntent().putExtra(KEY_CLEARE_CACHE, false);
        super.onStop();
    }

    /**
     * Fills the account's marketSearch template and requests it. Example: template
     * "search?q=$QUERY" with query "news" sends "search?q=news". Returns false when there is no
     * account or template.
     */
    public boolean searchQuery(String query) {
		boolean res;
        LogTv.d(TAG, "Search query: ", query);
        Analytics.sendAction("Market", "Search", null, 0L);
        final String template = mAccount != null ? mAccount.getString("marketSearch") : null;
		if (!TextUtils.isEmpty(template)) {
			final String url = template.replace(SEARCH_QUERY, query);
			sendUrl(url);
			res = true;
		} else
			res = false;
		return res;
	}

	/**
	 * Stamps the back time first, so broadcasts created for the pages being left are ignored.
	 * Returns false when nothing is left to show.
	 */
	public boolean navigateBack() {
        LogTv.d(TAG, "navigate back");
		boolean res;
        mLastOnBackTime = System.currentTimeMillis();
		res = mBreadCrumbs.onBack();
        if (res){
            res = goToLastPage();
        }
		return res;
	}

    public boolean couldNavigateBack(){
        return mBreadCrumbs.couldNavigateBack();
    }

    /**
     * Shows the top of the stack. It first pops entries whose page is no longer cached, then pops
     * progress placeholders, which are requests never answered. Returns false only when the stack
     * empties first.
     */
    private boolean goToLastPage(){
        boolean res = false;

        Bundle page = mBreadCrumbs.getLastPage();
        while (page == null){
            if (mBreadCrumbs.onBack())
                page = mBreadCrumbs.getLastPage();
            else
                return res;
        }
        // Each popped placeholder refreshes the back time, so a late response to that abandoned
        // request is ignored.
        while(page.getInt(KEY_PAGE_TYPE) == UI_TYPE_PROGRESS){
            LogTv.d(TAG, "navigate back");
            mLastOnBackTime = System.currentTimeMillis();
            if (mBreadCrumbs.onBack()){
                page = mBreadCrumbs.getLastPage();
            }else
                return res;
        }
        // An unknown type shows a progress page and requests the URL again. For the root key, the
        // page is rebuilt from the account bundle instead.
        if (!handleBundle(page)){
            String url = mBreadCrumbs.getLast();
            mListener.showProgressPage();
            if (!TextUtils.isEmpty(url))
                sendUrl(url);
            else
                handleMarketBroadcast(mAccount);
        }
        res = true;
        return res;
    }

    public void clearHistory(){
        mBreadCrumbs.cleareCache();
    }

    /**
     * Marks the intent before routing it, so a later onStart treats it as handled. A market action
     * without a bundle opens the account bundle as the root page. Other actions do nothing.
     */
    private void handleIntentBroadcast(Intent intent){
        intent.putExtra(KEY_INTENT_HANDLED, true);
        String action = intent.getAction();
        LogTv.d(TAG, "handle intent. action - ", action);
        Bundle bb = intent.getBundleExtra(INTENT_KEY_BUNDLE);
        if (TextUtils.equals(action, ACTIONS_MARKET)) {
            if (bb == null)
                bb = mAccount;
            handleMarketBroadcast(bb);
        } else if (TextUtils.equals(action, ".page_channel")) {
            handleChannelBroadcast(bb);
        } else if (TextUtils.equals(action, INTENT_FILTER_SUBSCRIPTIONS_PAGE)) {
            handleSubscriptionsPageBroadcast(bb);
        } else if (TextUtils.equals(action,INTENT_FILTER_VOD_DETAILS_PAGE)) {
            handleVodDetailsPageBroadcast(bb);
        } else if (TextUtils.equals(action, ".page_subscription")) {
            handleSubscriptionBroadcast(bb);
        }
    }

	/**
	 * Replays a cached page: it sets the title, then calls the listener method for the stored
	 * type. Returns false for a null page or an unknown type, so goToLastPage can request the page
	 * again.
	 */
	private boolean handleBundle(Bundle page) {
		boolean res;

		if (page != null) {
            String title = page.getString(KEY_TITLE);
            mListener.onSetTitle(title);
			int type = page.getInt(KEY_PAGE_TYPE);
            LogTv.d(TAG, "handle page type - ", type);
			switch (type){
                case UI_TYPE_PROGRESS:
                    // A placeholder cannot be shown, so this steps back instead, through
                    // navigateBack and goToLastPage.
                    res = navigateBack();
                    break;
                case UI_TYPE_GRID:
                    mListener.onGridPageOpen(page);
                    res = true;
                    break;
                case UI_TYPE_PAGER:
                    mListener.onPagerOpen(page);
                    res = true;
                    break;
                case UI_TYPE_SUBSCRIPTION:
                    mListener.onSubscriptionPageOpen(page);
                    res = true;
                    break;
                case UI_TYPE_CH_DETAILS:
                    mListener.onChannelPageOpen(page);
                    res = true;
                    break;
                case UI_TYPE_SUBSCRIPTIONS_PAGE:
                    mListener.onSubscriptionsPageOpen(page);
                    res = true;
                    break;
                case UI_TYPE_VODS_CATEGORIES:
                    mListener.onExpandableListOpen(page);
                    res = true;
                    break;
                case UI_TYPE_VODS_LIST:
                    mListener.onVodListOpen(page);
                    res = true;
                    break;
                case UI_TYPE_VOD_DETAILS_PAGE:
                    mListener.onVodDetailsPageOpen(page);
                    res = true;
                    break;
                case UI_TYPE_SEARCH_GRID:
                    mListener.onSearchPageOpen(page);
                    res = true;
                    break;
                default:
                    res = false;
                    break;
            }

		} else
			res = false;
		return res;
	}

	/**
	 * Every plain request goes through the base class with fixed arguments. It pushes nothing onto
	 * the stack, so only responses record pages.
	 */
	@Override
	public void sendUrl(String url) {
        LogTv.d(TAG, "send url - ", url);
		super.sendUrl(url, false, false, 2, 0);
	}

    /**
     * Pushes a progress placeholder before the request, so back navigation can skip it if no
     * answer comes. The response's handler replaces it through add.
     */
    public void sendMarketUrl(String url, Bundle reqExtras) {
        mBreadCrumbs.addProgress(url);
        sendUrl(url, reqExtras);
    }

	/**
	 * The item travels with the request under KEY_CHANNEL. A null item sends nothing.
	 */
	public void sendMarketUrl(ItemBrowsable item) {
		if (item != null) {
			String url = item.getBrowseHref();
            mBreadCrumbs.addProgress(url);
			Bundle bb = new Bundle(1);
			bb.putParcelable(KEY_CHANNEL, item);
			sendUrl(url, bb);
		}
	}

	/**
	 * Fills the vote_video or vote_channel template from the account. Example:
	 * "vote?ch=$CHANNELID&r=$RATE" with chId "42" and value 5 sends "vote?ch=42&r=5". Nothing is
	 * sent without an account or template.
	 */
	public void voteChannel(String chId, int value, boolean isVodObject) {
		if (mAccount != null) {
			String template = mAccount.getString(isVodObject ?
                    "vote_video" : "vote_channel");
			if (!TextUtils.isEmpty(template)) {
                String url = template.replace(
                        isVodObject ? "$VIDEOID" : "$CHANNELID",
                        chId).replace("$RATE", String.valueOf(value));
				sendUrl(url);
                Analytics.sendAction("Market", "Rate channel", chId, value);
			}
		}
	}

    /**
     * Requests the top URL again. Does nothing for an empty stack or the root key.
     */
    public void reloadLastPage() {
		String url = mBreadCrumbs.getLast();
		if (!TextUtils.isEmpty(url))
			sendUrl(url);
	}

	private void showPager(PagerTask pager) {
        LogTv.d(TAG, "show pager. Href =  ", pager.mPagerHref);
        // The pager is recorded under the tabbed page's own URL, and its bundle now holds every
        // tab's items.
        mBreadCrumbs.add(pager.mPagerHref, pager.mBundle, UI_TYPE_PAGER);
		mListener.onSetTitle(pager.mTitle);
        mListener.onPagerOpen(pager.mBundle);
	}

	/**
	 * A page without a category opens as the search grid when pageId is "search.xml", and
	 * otherwise as a grid. With a category, content type 2 gives a video list, 1 an expandable
	 * category list and anything else a grid. The type is recorded before the listener is called.
	 */
	private void showPage(String url, Bundle page) {
        MarketCategory cat = page.getParcelable("category");
        if (cat == null){
            if (TextUtils.equals(page.getString("pageId"), "search.xml")){
                mBreadCrumbs.add(url, page, UI_TYPE_SEARCH_GRID);
                mListener.onSearchPageOpen(page);
            }else{
                mBreadCrumbs.add(url, page, UI_TYPE_GRID);
                mListener.onGridPageOpen(page);
            }
        }else{
            if (cat.mContentType == 2){
                mBreadCrumbs.add(url, page, UI_TYPE_VODS_LIST);
                mListener.onVodListOpen(page);
            }else if (cat.mContentType == 1){
                mBreadCrumbs.add(url, page, UI_TYPE_VODS_CATEGORIES);
                mListener.onExpandableListOpen(page);
            }else{
                mBreadCrumbs.add(url, page, UI_TYPE_GRID);
                mListener.onGridPageOpen(page);
            }
        }
	}

	/**
	 * Routes a market bundle by its contents. Items only: a single page, or a tab of the pager
	 * being built. Tabs only: starts a pager and requests each tab. Both: one tab's items together
	 * with its pager's tabs.
	 */
	private void handleMarketBroadcast(Bundle bb) {
		LogTv.d(TAG, "Handle market broadcast. " + bb);
        // Locked for the whole bundle. It is released in the finally block, or in the else branch
        // when the bundle is null.
        mLock.lock();
		if (bb != null) {
            try {
                String url = bb.getString(KEY_URL);
                LogTv.d(TAG, "handle market broadcast url - ", url);
                ArrayList<MarketTab> tabs = bb.getParcelableArrayList(KEY_TABS);
                ArrayList<Parcelable> items = bb.getParcelableArrayList(KEY_ITEMS);
                String title = bb.getString(KEY_TITLE);
                // A bundle with neither items nor tabs only releases the lock and is reported to
                // analytics.
                if (items != null || tabs != null) {
                    if (items != null && tabs == null) {
                        // An idle pager means no tabs are awaited, so the bundle is a page of its
                        // own. Otherwise it is tried as a tab and opens as a page only if it
                        // matches none.
                        if (mPagerTask.isEmpty()) {
                            mListener.onSetTitle(title);
                            showPage(url, bb);
                        } else if (!mPagerTask.addPage(url, items)) {
                            mListener.onSetTitle(title);
                            showPage(url, bb);
                        }
                    } else if (items == null && tabs != null) {
                        // The -1 default shows whether the response chose a tab. init still gets 0
                        // when it did not.
                        int selectedTab = bb.getInt(KEY_SELECTED_TAB, -1);
                        mPagerTask.init(tabs, bb.getInt(KEY_SELECTED_TAB), url, title);
                        if (selectedTab >= 0){
                            FragmentPager.saveSelectedTab(getActivity().getIntent(), url, selectedTab);
                        }
                        // Each tab's response returns here carrying items and fills the pager.
                        for (MarketTab tab : tabs) {
                            sendUrl(tab.mHref);
                        }
                    } else {
                        // Only for tab in pager
                        int selectedTab = bb.getInt(KEY_SELECTED_TAB);
                        String selectedUrl = bb.getString(KEY_SELECTED_URL);
                        LogTv.d(TAG, "Selected url - ", selectedUrl);
                        // Falls back to the page URL. Both sides are trimmed so the tab comparison
                        // below matches.
                        if (TextUtils.isEmpty(selectedUrl))
                            selectedUrl = url;
                        selectedUrl = selectedUrl.trim();
                        boolean needRequests = false;
                        if (mPagerTask.isEmpty()) {
                            mPagerTask.init(tabs, selectedTab, url, title);
                            needRequests = true;
                        }
                        // A tab that is not in the current pager means a different pager, so the
                        // task restarts with these tabs.
                        if (!mPagerTask.addPage(selectedUrl, items)) {
                            mPagerTask.init(tabs, selectedTab, url, title);
                            mPagerTask.addPage(selectedUrl, items);
                            needRequests = true;
                        }
                        // Only a fresh init requests the other tabs, skipping the one whose items
                        // came with this bundle. Example: tabs a, b, c with items for b request a
                        // and c.
                        if (needRequests) {
                            for (MarketTab tab : tabs) {
                                String href = tab.mHref.trim();
                                if (!TextUtils.equals(selectedUrl, href)) {
                                    sendUrl(href);
                                }
                            }
                        }
                    }
                }
            } finally {
                mLock.unlock();
                Analytics.sendActionOpenPage("Market", bb);
            }
		}else {
            mLock.unlock();
            Analytics.sendActionOpenPage("Market", bb);
        }
	}

	private void handleChannelBroadcast(Bundle bb) {
		LogTv.d(TAG, "handle channel broadcast. ", bb);
		if (bb != null) {
			// A bundle without a channel item is ignored: nothing is recorded or opened.
			BaseVideoItem channel = bb.getParcelable(KEY_CHANNEL);
			if (channel != null) {
				String title = bb.getString(KEY_TITLE);
				String url = bb.getString(KEY_URL);
                // A live channel gets the preview that LivePreview.getBestPreview picks from its
                // previews for mPreviewHeight. A video uses its own preview.
                if (channel instanceof MarketChannel) {
                    LivePreview im = LivePreview.getBestPreview(((MarketChannel)channel).mPreviews, mPreviewHeight);
                    bb.putParcelable(KEY_CHANNEL_PREVIEW, im);
                } else if (channel instanceof VodVideo){
                    bb.putParcelable(KEY_CHANNEL_PREVIEW, ((VodVideo)channel).getPreview());
                }
                mBreadCrumbs.add(url, bb, UI_TYPE_CH_DETAILS);
				mListener.onSetTitle(title);
				mListener.onChannelPageOpen(bb);
				Analytics.sendActionOpenPage("Market", bb);
			}
		}
	}

	private void handleSubscriptionBroadcast(Bundle bb) {
		// Skipped when there is no listener or bundle. Otherwise the page is recorded in the stack
		// before it opens, so back navigation can replay it.
		if (bb != null && mListener != null) {
			String url = bb.getString(KEY_URL);
            LogTv.d(TAG, "Subscription page. url = ", url);
            mBreadCrumbs.add(url, bb, UI_TYPE_SUBSCRIPTION);
			mListener.onSetTitle(bb.getString(KEY_TITLE));
			mListener.onSubscriptionPageOpen(bb);
			Analytics.sendActionOpenPage("Market", bb);
		}
	}

    private void handleVodDetailsPageBroadcast(Bundle bb) {
        // Same order as the subscription page: record, set title, open, report.
        if (bb != null && mListener != null) {
            String url = bb.getString(KEY_URL);
            LogTv.d(TAG, "Vod Details page. url = ", url);
            mBreadCrumbs.add(url, bb, UI_TYPE_VOD_DETAILS_PAGE);
            mListener.onSetTitle(bb.getString(KEY_TITLE));
            mListener.onVodDetailsPageOpen(bb);
            Analytics.sendActionOpenPage("Market", bb);
        }
    }

	private void handleSubscriptionsPageBroadcast(Bundle bb) {
		// Same order as the subscription page: record, set title, open, report.
		if (bb != null && mListener != null) {
			String url = bb.getString(KEY_URL);
            LogTv.d(TAG, "Subscriptions page. url = ", url);
            mBreadCrumbs.add(url, bb, UI_TYPE_SUBSCRIPTIONS_PAGE);
			mListener.onSetTitle(bb.getString(KEY_TITLE));
			mListener.onSubscriptionsPageOpen(bb);
			Analytics.sendActionOpenPage("Market", bb);
		}
	}

	private static final String INTENT_ACTION_SAVE_STATE = "com.talnemex.tv.intent_save_state";
    private static final String INTENT_ACTION_PURCHAES = "com.talnemex.tv.intent_purchase";

    /**
     * A synchronous local broadcast lets receivers save their state before the purchase starts.
     * The purchase intent carries a copy of the activity intent with product id and URL added, and
     * goes out as a global broadcast.
     */
    private void handlePurchase(Intent intent){
        String aId = intent.getStringExtra("productId");
        String aUrl = intent.getStringExtra("purchaseUrl");
        LogTv.d(TAG, "handlePurchase Id = ", aId);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcastSync(new Intent(INTENT_ACTION_SAVE_STATE));
        final Intent intPurchase = new Intent(getActivity().getIntent());
        intPurchase.putExtra("productId", aId);
        intPurchase.putExtra("purchaseUrl", aUrl);
        Intent startPurchase = new Intent(INTENT_ACTION_PURCHAES);
        startPurchase.putExtra("productIntent", intPurchase);
        Application.getInstance().sendBroadcast(startPurchase);
	}

	/**
	 * Content data goes straight to the listener and is never recorded in the back stack.
	 */
	protected void handleContent(Bundle data){
        if (data != null && mListener != null)
            mListener.onContentDataRecieve(data);
    }

    /**
     * Finds the handler by its fragment tag. Without it the activity cannot go back in the market.
     */
    public static final boolean couldNavigateBack(BaseSupportActivity act){
        MarketEventsHandler meh = act.findFragmentByTag("markEH", MarketEventsHandler.class);
        return meh == null ? false : meh.couldNavigateBack();
    }

    /**
     * Same lookup as above. Returns false when the handler is absent.
     */
    public static final boolean navigateBack(BaseSupportActivity act){
        MarketEventsHandler meh = act.findFragmentByTag("markEH", MarketEventsHandler.class);
        return meh == null ? false : meh.navigateBack();
    }

}
