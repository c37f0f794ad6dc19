/*
 * Accepts URL requests as local broadcasts, downloads them on thread pools, parses the XML replies
 * into page bundles and sends those back to the main thread as broadcasts. A request enters
 * through the mUrlSend receiver and goes to recieveUrlTask. There it is recorded in mTasksTime,
 * which rejects duplicates, and then either replayed from cache or handed to submitNewTask.
 * submitNewTask picks a task class and a pool, and the task's onDownloadComplete runs a
 * SAXPageParser. The page parsers call back into onPageRecieved, redirect, onNeedAuth or
 * onAuthResult. Delivering a page or a failure removes the pending entry and copies its creation
 * time and extras onto the outgoing Intent. registerBroadcasts must run before requests can
 * arrive, and onDestroy stops all three pools.
 */
package com.talnemex.app;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.talnemex.R;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.parsers.ItemParser;
import com.talnemex.baselib.parsers.OnPageRecievedListener;
import com.talnemex.baselib.parsers.PagesParserResponse;
import com.talnemex.baselib.parsers.SAXPageParser;
import com.talnemex.tv.parsers.PageParserAccount;
import com.talnemex.tv.parsers.PageParserAdVast;
import com.talnemex.tv.parsers.PageParserAdvertisement;
import com.talnemex.tv.parsers.PageParserAuth;
import com.talnemex.tv.parsers.PageParserAuthResult;
import com.talnemex.tv.parsers.PageParserAuthWebView;
import com.talnemex.tv.parsers.PageParserAuthenticate;
import com.talnemex.tv.parsers.PageParserCastDescription;
import com.talnemex.tv.parsers.PageParserCasts;
import com.talnemex.tv.parsers.PageParserCastsRoot;
import com.talnemex.tv.parsers.PageParserChannel;
import com.talnemex.tv.parsers.PageParserContent;
import com.talnemex.tv.parsers.PageParserDevices;
import com.talnemex.tv.parsers.PageParserForbidden;
import com.talnemex.tv.parsers.PageParserMarket;
import com.talnemex.tv.parsers.PageParserMessage;
import com.talnemex.tv.parsers.PageParserRedirect;
import com.talnemex.tv.parsers.PageParserResult;
import com.talnemex.tv.parsers.PageParserSearch;
import com.talnemex.tv.parsers.PageParserStream;
import com.talnemex.tv.parsers.PageParserStreams;
import com.talnemex.tv.parsers.PageParserSubscription;
import com.talnemex.tv.parsers.PageParserSubscriptions;
import com.talnemex.tv.parsers.PageParserVideoDetails;
import com.talnemex.tv.parsers.PageParserVideos;
import com.talnemex.tv.parsers.PageParserVodChannel;
import com.talnemex.utils.BundlesCache;
import com.talnemex.utils.Download;
import com.talnemex.utils.DownloadUsingETag;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.ParcelUtil;
import com.talnemex.utils.PreferenceUtil;
import com.talnemex.utils.http.CachingHeaders;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * Класс XmlExchangeManager реализует скачивание, парсинг, отправку на UI Thread (MainThread) данных о каналах и трансляциях.
 * 
 * Класс содержит внутренние классы - 
 * 		
 *        private class XmlDownloadTask extends DownloadUsingETag - внутренний класс, реализует скачивание файла с заданными параметрами (см. конструктор класса).
 *        
 *        private class XmlAuthTask extends Download - внутренний класс, реализует скачивание файла с заданными параметрами (см. конструктор класса) 
 *        с авторизацией.
 *        
 *        private class XmlDownloadTaskCookie extends XmlDownloadTask - внутренний класс, реализует скачивание файла с заданными параметрами (см. конструктор класса) 
 *        с cookie из INTENT и записью полученных cookies.
 *        
 *        private class SendOnlyDownloadTask extends Download - внутренний класс, без получения результата от сервера.
 *       
 *  
 * Класс содержит внутренний класс DownloadTask (private static final), который необходим для хранения внутри HashMap<String, DownloadTask> mUrlTime.
 * В mUrlTime хранится набор (время выполнения скачивания, extras) для данного задания на скачивание (DownloadTask).
 */

public final class XmlExchangeManager implements OnPageRecievedListener, PageParserAuth.OnNeedAuthListener,
		PageParserRedirect.OnRedirectListener, PageParserAuthResult.OnAuthResultListener {
	private static final String TAG = "XMLExchangeManager";

	public static final String INTENT_FILTER_MARKET_LAUNCH = ".page_launch_market";
	public static final String INTENT_KEY_FORCE_CACHE = "firstCache";
	public static final String INTENT_KEY_FORCE_REDOWNLOAD = "forceDwnl";
	public static final String INTENT_KEY_TASK_CREATE_TIME = "creTime";
	public static final String CHANNEL_SELECTED = "chSel";
	public static final String CACHED = "cached";
	public static final String MARKET_URL = "marketUrl";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_MESSAGE_NO_FRAGMENT = "message_no_fragment";

	/**
	 * When a request's extras hold this key, UrlMap.remove(url, Intent) replaces the response
	 * Intent's action with its value.
	 */
	public static final String EXTRAS_KEY_RESPONSE_INTENT_ACTION = "respAction";
	/**
	 * The value under this key in the request extras is cast to Map<String, String> in
	 * submitNewTask and merged into the HTTP post parameters of the task.
	 */
	public static final String EXTRAS_KEY_POST_PARAMS = "postParams";
	public static final String RECIEVED_CHANNEL_CASTS = "chCastRd";
	public static final String RECIEVED_MARKET = "marketPage";
	public static final String RECIEVED_ACCOUNT = "accountUpdate";
	public static final String RECIEVED_CHANNEL_PREVIEW = "chPrv";
	
	private static final String ACCOUNT = "account";
	private static final String CHANNELS = "channels";
	private static final String BROADCASTS = "broadcasts";
	private static final String BROADCAST = "broadcast";
	private static final String DEVICES = "devices";
	/**
	 * Any URL containing this text is routed to the two-thread mCastsLoader pool and always gets a
	 * plain XmlDownloadTask.
	 */
	public static final String BROADCASTS_TEMPLATE = "broadcasts.xml";
	private static final String CHANNEL = "channel";
	private static final String VOD = "vod";
	private static final String VAST = "vast";
	private static final String AUTHENTICATE = "authenticate";
	private static final String INTENT_FILTER_MARKET = ".page_market";
	private static final String INTENT_FILTER_MESSAGE = ".page_message";
	private static final String MARKET = "market";

	private static final String CONTENT = "content";
	private static final String SUBSCRIPTION = "subscription";
	private static final String VIDEOS = "videos";
	private static final String VIDEO_DETAILS = "video";
	private static final String SEARCH = "search";
	private static final String ADS = "ads";
	private static final String SUBSCRIPTIONS_PAGE = "subscriptions_page";

	private static final String FORBIDDEN = "forbidden";
	private static final String MESSAGE = "message";

	private static final String STREAMS = "streams";
	private static final String STREAM = "stream";

	private static final String RESULT = "result";
	private static final String REDIRECT = "redirect";
	private static final String WEBVIEW = "webview";

	/**
	 * The default is 0 in the receiver; the value 1 makes submitNewTask start an auth task instead
	 * of a normal download.
	 */
	public static final String INTENT_KEY_PARAMS_POST = "postPar";
	/**
	 * The default is 2 in the receiver and in every internal resubmission.
	 */
	public static final String INTENT_KEY_PARAMS_GET = "getPar";

	public static final String INTENT_KEY_REQUEST_EXTRAS = "reqExtras";
	public static final String INTENT_KEY_TAG = "intentTag";
	public static final String INTENT_KEY_E_TAG = "ETag";
	public static final String INTENT_KEY_SEND_ONLY = "sendOnly";
	public static final String INTENT_KEY_CACHE_ONLY = "cacheOnly";
	public static final String INTENT_KEY_APP_LAUNCH = "applnch";

	private static final String KEY_INTENT_FILTER = "intentFilter";
	public static final String KEY_ERROR = "error";
	public static final String INTENT_KEY_URL = "url";
	public static final String INTENT_KEY_BUNDLE = "bundle";
	public static final String INTENT_KEY_COOKIE = "Cookie";

	public static final String TRANSMIT_SEND_URL = "sendUrl";

	/**
	 * Starts true and is set true again by a request carrying INTENT_KEY_APP_LAUNCH; the next
	 * XmlDownloadTask constructor consumes it, appending app_launch=1 to its URL and clearing the
	 * flag.
	 */
	private boolean mIsFirstUrl = true;
	private final ItemParser mParser;
	private final ItemParser mNeedAuthParser;
	private final Context mContext;
	private final LocalBroadcastManager mLocalBroadcast;
	private final String mDownloadFailureMessage;
	private final String mCategory;
	/**
	 * Pending requests keyed by the URL's cache name; an entry exists from acceptance until the
	 * page, a failure or an empty reply ends the request, and its presence blocks duplicate
	 * requests for the same URL.
	 */
	private final UrlMap mTasksTime;
	/**
	 * mParser is one instance shared by all XmlDownloadTask threads, so each parse with it holds
	 * this lock.
	 */
	private final Lock mParserLock;
	private final BroadcastReceiver mUrlSend;
	private final BroadcastReceiver mMarketLaunch;
	private final String mIntentFilterUrlSend;
	private final ExecutorService mDownloadExecutor;
	private final ExecutorService mWithoutResExecutor;
	private final ExecutorService mCastsLoader;

	/**
	 * mComponentName передается в setComponent создаваемых Intent.
	 */
	private ComponentName mComponentName;

	private final BundlesCache mCache;
	/**
	 * Bound to the main looper; sendIntent posts through it so that all broadcasts leave from the
	 * main thread.
	 */
	private Handler mMainHandler;

	public XmlExchangeManager(Context context) {
		mCache = Application.getInstance().getParcelCache();
		mMainHandler = new Handler(context.getMainLooper());
		mParserLock = new ReentrantLock();
		/**
		 *  HashMap<String, DownloadTask> mUrlTime 
		 */
		mTasksTime = new UrlMap();
		mCategory = context.getString(R.string.app_name);
		mDownloadFailureMessage = context.getString(R.string.cannot_open_channel);
		mLocalBroadcast = LocalBroadcastManager.getInstance(context);
		mContext = context;
		mParser = initParser();
		mNeedAuthParser = new PageParserAuth(this);
		mIntentFilterUrlSend = ".page_send_url";
		
		// Reads the request parameters with defaults get set 2, post set 0 and request method -1,
		// and passes the cookie and extras through unchanged.
		mUrlSend = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String url = intent.getStringExtra(INTENT_KEY_URL);
				boolean sendOnly = intent.getBooleanExtra(INTENT_KEY_SEND_ONLY, false);
				boolean forceRedownload = intent.getBooleanExtra(INTENT_KEY_FORCE_REDOWNLOAD, false);
				boolean forceCache = intent.getBooleanExtra(INTENT_KEY_FORCE_CACHE, false);
				int paramsPost = intent.getIntExtra(INTENT_KEY_PARAMS_POST, 0);
				int paramsGet = intent.getIntExtra(INTENT_KEY_PARAMS_GET, 2);
				int requestType = intent.getIntExtra("reqMethod", -1);
				Bundle extras = intent.getBundleExtra(INTENT_KEY_REQUEST_EXTRAS);
				String cookie = intent.getStringExtra(INTENT_KEY_COOKIE);
				
				/**
				 *  Если Intent пришел с флагом запуска приложения, к следующему url
				 *  будет добавлен флаг app_launch=1.
				 */
				if (intent.getBooleanExtra(INTENT_KEY_APP_LAUNCH, false)) {
					mIsFirstUrl = true;
				}
				
				// Stored before dispatch so that even a reply served straight from cache gets this
				// component.
				mComponentName = intent.getComponent();
					
				recieveUrlTask(url, forceRedownload, forceCache, paramsGet, paramsPost, sendOnly, extras, cookie, requestType);
			}
		};
		
		// Re-sends the incoming Intent under the market page action, stamped with the current
		// time, through the same main-thread path as parsed pages.
		mMarketLaunch = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				intent.setAction(INTENT_FILTER_MARKET);
				intent.putExtra(INTENT_KEY_TASK_CREATE_TIME, System.currentTimeMillis());
				sendIntent(intent);
			}
		};

		
		/**
		 * Пул без ограничения для обычных запросов, отдельный пул для broadcasts.xml
		 * и пул для запросов без обработки ответа.
		 */
		
		mDownloadExecutor = Executors.newCachedThreadPool();
		// broadcasts.xml downloads have their own two threads, so they do not depend on the
		// unbounded general pool.
		mCastsLoader = Executors.newFixedThreadPool(2);
		if (Application.getInstance().getResources().getBoolean(R.bool.digivive)) {
			mWithoutResExecutor = Executors.newFixedThreadPool(2);
		} else {
			// For example, 8 processors give 4 threads for send-only requests, and a single
			// processor gives 2.
			mWithoutResExecutor = Executors.newFixedThreadPool(Application.availableProcessors() > 1 ? 4 : 2);
		}
	}

	/**
	 * Has effect only when mParser is a PagesParserResponse, which initParser returns; it
	 * registers the given parser under the key on the shared parser.
	 */
	public void changeParser(String key, ItemParser parser) {
		if (mParser instanceof PagesParserResponse) {
			((PagesParserResponse) mParser).addPageParser(key, parser);
		}
	}
	
	

	/**
	 * Returns null for a null bundle, and sendIntent ignores null. The action comes from the
	 * bundle's intent filter value. Removing the pending entry here copies its creation time and
	 * extras onto the Intent, and those extras may override the action.
	 */
	private Intent createIntent(Bundle bundle) {
		Intent i = null;
		if (bundle != null) {
			i = new Intent(bundle.getString(KEY_INTENT_FILTER));
			String url = bundle.getString(INTENT_KEY_URL);
			String tag = bundle.getString(INTENT_KEY_TAG);
			LogTv.d(TAG, "Creating Intent. url - ", url, ". tag - ", tag);
			i.putExtra(INTENT_KEY_URL, url);
			i.putExtra(INTENT_KEY_TAG, tag);
			i.putExtra(INTENT_KEY_BUNDLE, bundle);
			i.setComponent(mComponentName);
			/**
			 * Удаляем из списка запросов на скачиваение текущий, так как ответ уже получен.
			 */
			mTasksTime.remove(url, i);
		}
		return i;
	}

	@Override
	public void onPageRecieved(Bundle bundle) {
		if (bundle != null) {
			// Both branches remove the pending entry; checkParsing relies on that removal to tell
			// that a parse produced something.
			if (bundle.containsKey(KEY_INTENT_FILTER)) {
				bundle.putLong("crTime", System.currentTimeMillis());
				Intent i = createIntent(bundle);
				sendIntent(i);
			} else {
				String url = bundle.getString(INTENT_KEY_URL);
				mTasksTime.remove(url);
			}
		}
	}

	
	/**
	 * Если прочитали результат скачивания из кеша.
	 */
	public void onCachedPageRecieved(Bundle cached, String url) {
		// The stored cache entry keeps the page bundle under INTENT_KEY_BUNDLE; if that bundle is
		// missing, or building or sending its Intent throws, the page is fetched again.
		Bundle bundle = cached.getBundle(INTENT_KEY_BUNDLE);
		if (bundle == null) {
			LogTv.d(TAG, "empty page in cache. Redownload");
			redownloadPage(url, cached);
		} else {
			LogTv.d(TAG, "Cache page. url - " + url);

			try {
				Intent i = createIntent(bundle);
				sendIntent(i);
			} catch (Exception e) {
				e.printStackTrace();
				LogTv.e(TAG, "brocken page in cache. Redownload");
				redownloadPage(url, cached);
			}
		}

	}

	/**
	 * Clears the tag CachingHeaders holds for the URL, then resubmits with forceRedownload set,
	 * reusing the get and post sets saved in the cached bundle (defaults 2 and 0). The pending
	 * entry from the first request stays in place.
	 */
	private void redownloadPage(String url, Bundle cached) {
		CachingHeaders.get().setTag(url, null);
		submitNewTask(url, cached.getInt(INTENT_KEY_PARAMS_GET, 2), cached.getInt(INTENT_KEY_PARAMS_POST, 0), true, false);
	}

	/**
	 * Called by the need-auth parser after a 401 or 403. The second argument becomes the parent
	 * URL given to the auth result parsers, and a successful auth later resubmits that URL.
	 */
	@Override
	public void onNeedAuth(String url, String body) {
		LogTv.d(TAG, url);
		submitNewAuthTask(url, body);
	}

	@Override
	public void onNeedUserAuth(HashMap<String, String> accessUrls, String requestUrl, String serviceId, String resetUrl) {
		LogTv.d(TAG, "Received user auth task: " + accessUrls.toString());

		/** Создаем Intent */
		Intent intent = new Intent(".user_auth");

		intent.putExtra("hashMap", accessUrls);
		intent.putExtra("baseUrl", requestUrl);
		intent.putExtra("resetUrl", resetUrl);
		intent.putExtra(Intent.EXTRA_TITLE, serviceId);

		sendIntent(intent);

	}

	@Override
	public void redirect(String url, String parentUrl) {

		// Moves the pending entry from the parent URL to the new URL, keeping its creation time
		// and extras; a parent without an entry yields a fresh entry stamped now. If the new URL
		// is already pending, put returns false and nothing is downloaded.
		if (mTasksTime.put(url, mTasksTime.remove(parentUrl))) {
			LogTv.d(TAG, "Recieve redirect load url task: " + url);
			submitNewTask(url, 2, 0, false, false);
		}
	}

	@Override
	public void onAuthResult(String message, boolean status, final String parentUrl) {
		LogTv.d(TAG, "on auth result. status - ", status, ". message - ", message, ". parenturl - ", parentUrl);
		if (status) {
			submitNewTask(parentUrl, 2, 0, false, false);
		} else {
			sendFailure(message, null, parentUrl);
		}
	}

	/**
	 * Функция отправки данных для обработки на UI Thread:
	 * сначала локальный broadcast, затем, если задан action, упорядоченный broadcast.
	 */
	private void sendIntent(final Intent intent) {
		if (intent != null) {
			mMainHandler.post(new Runnable() {

				@Override
				public void run() {
					LogTv.d(TAG, "Send intent.First Action: ", intent.getAction(), ".Intent - ", intent.hashCode());
					mLocalBroadcast.sendBroadcastSync(intent);
					String action = intent.getAction();

					LogTv.d(TAG, "On local handled Intent - ", intent.hashCode(), ". Action - ", action);
					if (!TextUtils.isEmpty(action)) {
						intent.addCategory(mCategory);
						intent.setPackage(mContext.getPackageName());
						mContext.sendOrderedBroadcast(intent, null);
					}
				}
			});
		}
	}

	private void recieveUrlTask(String url, boolean forceRedownload, boolean forceCache, int paramsGet, int paramsPost,
			boolean sendOnly, Bundle extras, String cookie, int requestType) {
		LogTv.d(TAG, "recieving url task - ", url);
		// An empty URL is ignored, and put returns false for a URL that is already pending, so a
		// repeat request made while one is in flight is dropped. With forceCache the stored page
		// is replayed instead of downloaded.
		if (!TextUtils.isEmpty(url) && mTasksTime.put(url, extras)) {
			if (forceCache) {
				Bundle cache = mCache.getByUrl(url);
				onCachedPageRecieved(cache, url);
			} else {
				submitNewTask(url, paramsGet, paramsPost, forceRedownload, sendOnly, cookie, requestType);
			}
		}
	}

	
	/**
	 * Инициализация создания парсеров.
	 * В данной функции в качестве Parser-а задается PagesParserResponse, 
	 * которой добавляются Parser-ы страниц, например:
	 *   - PageParserCastsRoot(this)
	 *   - PageParserAdvertisement(this)
	 *   - PageParserCasts(this)
	 * 
	 */
	private ItemParser initParser() {
		PagesParserResponse ppr = new PagesParserResponse();
		ppr.addRootParser(CHANNELS, new PageParserCastsRoot(this));
		ppr.addPageParser(ADS, new PageParserAdvertisement(this));
		ppr.addPageParser(BROADCASTS, new PageParserCasts(this));
		
	
		ppr.addPageParser(BROADCAST, new PageParserCastDescription(this));
		ppr.addPageParser(ACCOUNT, new PageParserAccount(this));
		ppr.addPageParser(MARKET, new PageParserMarket(this));
		ppr.addPageParser(CONTENT, new PageParserContent(this));
		ppr.addPageParser(SUBSCRIPTION, new PageParserSubscription(this));
		ppr.addPageParser(VIDEO_DETAILS, new PageParserVideoDetails(this));

		ppr.addPageParser(SUBSCRIPTIONS_PAGE, new PageParserSubscriptions(this));
		ppr.addPageParser(CHANNEL, new PageParserChannel(this));
		ppr.addPageParser(SEARCH, new PageParserSearch(this));
		ppr.addPageParser(REDIRECT, new PageParserRedirect(this));
		ppr.addPageParser(STREAMS, new PageParserStreams(this));
		ppr.addPageParser(STREAM, new PageParserStream(this));
		ppr.addPageParser(RESULT, new PageParserResult(this));
		ppr.addPageParser(MESSAGE, new PageParserMessage(this));
		ppr.addPageParser(FORBIDDEN, new PageParserForbidden(this));
		ppr.addPageParser(DEVICES, new PageParserDevices(this));
		ppr.addPageParser(VIDEOS, new PageParserVideos(this));
		ppr.addPageParser(VOD, new PageParserVodChannel(this));
		ppr.addRootParser(VAST, new PageParserAdVast(this));
		ppr.addPageParser(AUTHENTICATE, new PageParserAuthenticate(this, null));
		ppr.addPageParser(WEBVIEW, new PageParserAuthWebView(this, null));
		return ppr;
	}

	/**
	 * A smaller parser set for auth replies. Authenticate, result and webview parsers receive the
	 * parent URL so they can name the request to resume; it is built fresh for each XmlAuthTask.
	 */
	private ItemParser initAuthResultParser(final String parentUrl) {
		PagesParserResponse ppr = new PagesParserResponse();
		ppr.addPageParser(FORBIDDEN, new PageParserForbidden(this));
		ppr.addPageParser(AUTHENTICATE, new PageParserAuthenticate(this, parentUrl));
		ppr.addPageParser(RESULT, new PageParserAuthResult(this, parentUrl));
		ppr.addPageParser(WEBVIEW, new PageParserAuthWebView(this, parentUrl));
		ppr.addPageParser(MESSAGE, new PageParserMessage(this));
		return ppr;
	}

	
	/**
	 *  Отправляем задание на скачивание в ThreadPool.
	 */
	private void submitNewTask(String url, int paramsSetGet, int paramsSetPost, boolean forceRedownload, boolean sendOnly) {
		submitNewTask(url, paramsSetGet, paramsSetPost, forceRedownload, sendOnly, null, -1);
	}

	private void submitNewTask(String url, int paramsSetGet, int paramsSetPost, boolean forceRedownload, boolean sendOnly,
								String cookie, int requestType) {
		// A Throwable from building or submitting a task is only logged; the URL's pending entry,
		// if any, stays in mTasksTime.
		try {
			// For example, ".../broadcasts.xml?ch=5" goes to mCastsLoader as an ETag download
			// whatever the sendOnly, cookie or post values are.
			if (url.contains(BROADCASTS_TEMPLATE)) {
				mCastsLoader.submit(new XmlDownloadTask(url, paramsSetGet, paramsSetPost, forceRedownload, requestType));
			} else {
				// Post set 1 sends the URL to the auth task, with the account XML URL as the
				// parent to resume.
				if (paramsSetPost == 1) {
					submitNewAuthTask(url, ApplicationBase.getInstance().getAccountXmlUrl());
				} else {
					Download task;
					if (sendOnly) {
						task = new SendOnlyDownloadTask(url, paramsSetGet, paramsSetPost, requestType);
					} else {
						if (TextUtils.isEmpty(cookie)) {
							task = new XmlDownloadTask(url, paramsSetGet, paramsSetPost, forceRedownload, requestType);
						} else {
							task = new XmlDownloadTaskCookie(url, cookie, paramsSetGet, paramsSetPost, forceRedownload, requestType);
						}
					}
					
					// Post parameters come from the pending entry's extras, so they reach the task
					// only if recieveUrlTask stored that entry first.
					Map<String, String> params = (Map<String, String>)mTasksTime.getExtraParam(url, EXTRAS_KEY_POST_PARAMS);
					if(params != null){
						task.getHttpPostParams().putAll(params);
					}
					
					// Send-only tasks go to the bounded pool; everything else shares the unbounded
					// cached pool.
					if (sendOnly) {
						mWithoutResExecutor.submit(task);
					} else {
						mDownloadExecutor.submit(task);
					}
				}
			}
		} catch (Throwable e) {
			LogTv.e(TAG, e.getMessage());
			e.printStackTrace();
		}
	}

	
	
	/**
	 * Auth tasks always use post set 1 and run on the general download pool.
	 */
	private void submitNewAuthTask(String url, String body) {
		try {
			LogTv.d(TAG, "Submit new Auth Task url: " + url);
			mDownloadExecutor.submit(new XmlAuthTask(url, 1, body));
		} catch (Throwable e) {
			LogTv.e(TAG, e.getMessage());
			e.printStackTrace();
		}
	}

	public void onDestroy() {
		// shutdownNow interrupts running downloads and discards queued ones; their entries stay in
		// mTasksTime.
		mDownloadExecutor.shutdownNow();
		mCastsLoader.shutdownNow();
		mWithoutResExecutor.shutdownNow();
	}

	/**
	 * The failure travels as a page bundle under the message filter. createIntent removes the
	 * URL's pending entry, so the failure ends the request and carries its creation time and
	 * extras. The error key is set only for a non-empty error.
	 */
	public void sendFailure(String message, String error, String url) {
		LogTv.d(TAG, "send failure - " + message);
		Bundle bb = new Bundle();
		bb.putString(INTENT_KEY_URL, url);
		bb.putString(KEY_MESSAGE, message);
		if (!TextUtils.isEmpty(error)) {
			bb.putString(KEY_ERROR, error);
		}
		bb.putString(KEY_INTENT_FILTER, INTENT_FILTER_MESSAGE);
		Intent intent = createIntent(bb);
		sendIntent(intent);
	}

	public void registerBroadcasts(Context context) {
		// Both receivers listen only on the local broadcast manager, so requests must come through
		// LocalBroadcastManager.
		mLocalBroadcast.registerReceiver(mUrlSend, new IntentFilter(mIntentFilterUrlSend));
		mLocalBroadcast.registerReceiver(mMarketLaunch, new IntentFilter(INTENT_FILTER_MARKET_LAUNCH));
	}

	public void unregisterBroadcasts(Context context) {
		mLocalBroadcast.unregisterReceiver(mUrlSend);
		mLocalBroadcast.unregisterReceiver(mMarketLaunch);
	}

	
	
	/**
	 * XmlAuthTask - создание параметров для класса Download 
	 */
	private final class XmlAuthTask extends Download {

		private final ItemParser mAuthParser;

		public XmlAuthTask(String url, int usesParamsPost, String body) {
			super(url, 2, usesParamsPost, -1);
			mAuthParser = initAuthResultParser(body);
		}

		@Override
		protected int onDownloadComplete(URI uri, int responseCode, HttpResponse response, InputStream input) throws IOException {
			LogTv.d(TAG, "On Auth complete status code : ", responseCode, ". url: ", m_url);
			// A 200 or 304 with a body is parsed; 204 just ends the request; any other status
			// becomes a failure naming the code. Every branch removes the pending entry.
			if ((responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_NOT_MODIFIED)
					&& input != null) {
				try {
					/**
					 * Парсинг потока входных данных.
					 */
					new SAXPageParser(mAuthParser, input, m_url).run();
				} catch (Exception e) {
					sendFailure(mDownloadFailureMessage, e.toString(), m_url);
				} finally {
					mTasksTime.remove(m_url);
				}
			} else if (responseCode == 204) {
				mTasksTime.remove(m_url);
			} else {
				try {
					sendFailure(mDownloadFailureMessage + " (HTTP " + responseCode + ")", "HTTP status code " + responseCode, m_url);
				} catch (Exception e) {
					sendFailure(mDownloadFailureMessage, e.toString(), m_url);
				} finally {
					mTasksTime.remove(m_url);
				}
			}
			// The base class completion runs after the status handling, and then the cookie saved
			// for the host under "AUTH_COOKIES" is copied to the "AUTH_COOKIE" preference whatever
			// the status was.
			int responce = super.onDownloadComplete(uri, responseCode, response, input);
			String cookie = PreferenceUtil.getCookieString(uri.getHost(), "AUTH_COOKIES");
			PreferenceUtil.setString("AUTH_COOKIE", cookie);
			LogTv.d(TAG, "set auth cookie");
			return responce;
		}

	}

	
	/**
	 * XmlDownloadTask - создание параметров для Download 
	 */
	private class XmlDownloadTask extends DownloadUsingETag {

		protected final String mUrl;

		public XmlDownloadTask(String url, int paramsSetGet, int paramsSetPost, boolean forceReload, int request) {
			mUrl = url;
			/**
			 *  При первом запросе после запуска приложения к url добавляется флаг app_launch=1.
			 */
			if (mIsFirstUrl) {
				// For example, "a/b?x=1" becomes "a/b?x=1&app_launch=1" and "a/b" becomes
				// "a/b?app_launch=1".
				if (url.contains("?")) {
					url += "&app_launch=1";
				} else {
					url += "?app_launch=1";
				}
				mIsFirstUrl = false;
			}
			
			setUp(url, paramsSetGet, paramsSetPost, forceReload, request);
		}

		@Override
		protected int onDownloadComplete(URI uri, int responseCode, HttpResponse response, InputStream input) throws IOException {
			LogTv.d(TAG, "OnDownload completer status code : ", responseCode, ". url: ", m_url);
			// A 200 with a body is parsed only for XML content types. A 401 or 403 with a body
			// goes to the need-auth parser. A 304 replays the cached page, a 204 just drops the
			// entry, and anything else is reported as a failure.
			if (responseCode == HttpURLConnection.HTTP_OK && input != null) {
				try {
					
					/**
					 * header = Content-Type: application/xml 
					 */
					Header type = response.getFirstHeader("content-type");
					// A substring test, so "application/xml; charset=utf-8" also passes, while a
					// missing header is reported as an unexpected content type.
					if (type != null && type.getValue() != null && (type.getValue().contains("application/xml") || type.getValue().contains("text/xml"))) {
						try {

							String s = getETag(response, responseCode);

							// The ETag goes into the pending entry's extras, so createIntent
							// copies it onto the response Intent under "ETag".
							mTasksTime.setETag(mUrl, s);
							mParserLock.lock();
							new SAXPageParser(mParser, input, mUrl).run();
						} finally {
							mParserLock.unlock();
							// Runs after unlock, so a failure report never holds the parser lock.
							checkParsing();
						}
					} else {
						String message = "unexpected content type: " + type;
						LogTv.e(TAG, message);
						sendFailure(mDownloadFailureMessage, message, mUrl);
					}
				} catch (Exception e) {
					e.printStackTrace();
					sendFailure(mDownloadFailureMessage, e.toString(), mUrl);
				}
			} else if ((responseCode == HttpURLConnection.HTTP_UNAUTHORIZED || responseCode == HttpURLConnection.HTTP_FORBIDDEN)
					&& input != null) {
				try {
					try {
						new SAXPageParser(mNeedAuthParser, input, mUrl).run();
					} finally {
						// The entry is removed whatever the auth parse does, so a later
						// resubmission of this URL is not rejected as a duplicate.
						mTasksTime.remove(mUrl);
					}
				} catch (Exception e) {
					e.printStackTrace();
					sendFailure(mDownloadFailureMessage, e.toString(), mUrl);
				}
			} else {
				try {
					if (responseCode == HttpURLConnection.HTTP_NOT_MODIFIED || responseCode == 204) {
						if (responseCode != 204) {
							LogTv.d(TAG, "read from cache. url - " + mUrl);
							// The 304 path relies on mCache holding the earlier page for the same
							// URL; onCachedPageRecieved downloads again with the ETag cleared if
							// that entry is empty or broken.
							Bundle cache = mCache.getByUrl(mUrl); 
							
							/**
							 * Вызывает обработку прошлой страницы by url
							 */
							onCachedPageRecieved(cache, mUrl);
						} else {
							mTasksTime.remove(mUrl);
						}
					} else {
						sendFailure(mDownloadFailureMessage + " (HTTP " + responseCode + ")", "HTTP status code " + responseCode, mUrl);
					}
				} catch (Exception e) {
					e.printStackTrace();
					sendFailure(mDownloadFailureMessage, e.toString(), mUrl);
				}
			}
			return super.onDownloadComplete(uri, responseCode, response, input);
		}

		/**
		 * проверяет сработал ли парсер если нет значит контент не тот.
		 */
		private void checkParsing() {
			if (mTasksTime.containsKey(mUrl)) {
				String message = "Can`t parse page";
				LogTv.e(TAG, message);
				sendFailure(mDownloadFailureMessage, message, mUrl);
			}
		}
	}

		
	/**
	 * Задание на скачивание с передачей Cookie в запросе
	 * и сохранением полученного Set-Cookie.
	 */
	private final class XmlDownloadTaskCookie extends XmlDownloadTask {
		private static final String COOKIE = "Cookie";
		private static final String SET_COOKIE = "Set-Cookie";
		private final String mCookieRequest;

		public XmlDownloadTaskCookie(String url, String cookie, int paramsSetGet, int paramsSetPost, boolean forceReload,
				int request) {
			super(url, paramsSetGet, paramsSetPost, forceReload, request);
			mCookieRequest = cookie;
		}

		@Override
		protected HttpRequestBase getHttpRequest() throws IOException {
			HttpRequestBase r = super.getHttpRequest();
			// The header is set on the request the base class has already built, so it replaces
			// any Cookie value placed there before.
			r.setHeader(COOKIE, mCookieRequest);
			return r;
		}

		@Override
		protected int onDownloadComplete(URI requestURI, int responseCode, HttpResponse response, InputStream input)
				throws IOException {
			try {
				// getFirstHeader returns null when the response has no Set-Cookie header. The
				// resulting exception is only logged, and the download is still handled.
				String rc = response.getFirstHeader(SET_COOKIE).getValue();
				if (!TextUtils.isEmpty(rc)) {
					// Stored before the base class parses, so the cookie reaches the response
					// Intent through the entry's extras.
					mTasksTime.setExtraParam(mUrl, INTENT_KEY_COOKIE, rc);

				}
			} catch (Exception e) {
				LogTv.e(TAG, e);
			}

			return super.onDownloadComplete(requestURI, responseCode, response, input);
		}
	}

	
	
	/**
	 * Used for requests whose reply is ignored; it runs on the bounded send-only pool.
	 */
	private class SendOnlyDownloadTask extends Download {

		protected final String mUrl;
		
		public SendOnlyDownloadTask(String url, int paramsSetGet, int paramsSetPost, int request) {
			super(url, paramsSetGet, paramsSetPost, request);
			mUrl = url;
		}

		@Override
		protected int onDownloadComplete(URI uri, int responseCode, HttpResponse response, InputStream input) throws IOException {
			/**
			 * Ответ не разбирается, задание просто удаляется.
			 */
			mTasksTime.remove(mUrl);
			return super.onDownloadComplete(uri, responseCode, response, input);
		}
		
	}
	
	/**
	 * Хранение времени и extras задания
	 * 
	 */
	private static final class DownloadTask {
		private final long time;
		private Bundle extras;

		
		public DownloadTask(long time, Bundle extras) {
			this.time = time;
			this.extras = extras;
		}
		
		public void setExtra(String key, String value) {
			if(extras == null) {
				extras = new Bundle();
			}
			extras.putString(key, value);
		}
		
		public Object getExtra(String key) {
			return extras == null ? null : extras.get(key);
		}
	}
	
	
	
	/**	
	 * UrlMap - внутренний класс, в котором просто переопределен HashMap<String, DownloadTask> mUrlTime 
	 */
	private static final class UrlMap {
		private final HashMap<String, DownloadTask> mUrlTime = new HashMap<String, DownloadTask>(); 
		
		
		public UrlMap() {}

		public boolean put(String url) {
			return put(url, System.currentTimeMillis(), null);
		}
		
		public boolean put(String url, Bundle extras) {
			return put(url, System.currentTimeMillis(), extras);
		}
		
		/**
		 * Used by redirect to move an entry while keeping its original time and extras; a null
		 * task falls back to a fresh entry stamped now.
		 */
		public boolean put(String url, DownloadTask task) {
			return task == null ? put(url) : put(url, task.time, task.extras);
		}
		
		public boolean setETag(String url, String eTag) {
			return setExtraParam(url, INTENT_KEY_E_TAG, eTag);
		}
		
		/**
		 * Put-if-absent: a duplicate returns false and leaves the existing entry, with its time
		 * and extras, untouched.
		 */
		public synchronized boolean put(String url, long time, Bundle extras) {
			boolean res;
			String key = ParcelUtil.getCacheName(url);
			if (mUrlTime.containsKey(key)) {
				res = false;
			} else {
				mUrlTime.put(key, new DownloadTask(time, extras));
				res = true;
			}
			return res;
		}
		
		/**
		 * Returns false when no entry is pending, for example after the request already finished,
		 * and then nothing is stored.
		 */
		public synchronized boolean setExtraParam(String url, String name, String value) {
			boolean res;
			String key = ParcelUtil.getCacheName(url);
			DownloadTask dt = mUrlTime.get(key);
			if(dt != null) {
				dt.setExtra(name, value);
				res = true;
	     	}else {
	     		res = false;
	     	}
			return res;
		}
		
		public synchronized Object getExtraParam(String url, String name) {
			Object res;
			String key = ParcelUtil.getCacheName(url);
			DownloadTask dt = mUrlTime.get(key);
			res = dt != null ? dt.getExtra(name) : null;
			return res;
		}
		
		public synchronized DownloadTask remove(String url) {
			String key = ParcelUtil.getCacheName(url);
			return mUrlTime.remove(key);
		}
		
		public synchronized boolean containsKey(String url) {
			String key = ParcelUtil.getCacheName(url);
			return mUrlTime.containsKey(key);
		}
		
		/**
		 * remove задание по url и перешелкиваем время создания на destIntent.
		 */
		public void remove(String url, Intent destIntent) {
			DownloadTask dt = remove(url);
			if(dt != null) {
				destIntent.putExtra(XmlExchangeManager.INTENT_KEY_TASK_CREATE_TIME, dt.time);
				Bundle extras = dt.extras;
				if (extras != null) {
					destIntent.putExtras(extras);
					String action = extras.getString(EXTRAS_KEY_RESPONSE_INTENT_ACTION);
					if (!TextUtils.isEmpty(action)) {
						destIntent.setAction(action);
					}
				} 
			}
		}
		
		/**
		 * Returns an empty Bundle instead of null when the entry or its extras are missing.
		 */
		public Bundle removeTask(String url) {
			DownloadTask dt = remove(url);
			Bundle res = dt != null ? dt.extras : null;
			if(res == null) {
				res = new Bundle();
			}
			return res;
		}
	}
}
