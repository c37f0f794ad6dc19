/*
 * Wires the app's broadcast traffic at startup. init creates one LastActivityFoundCallback and one
 * AccountCacher and hands them to the receivers that need them. Some receivers are registered on
 * the Context with priorities, so an ordered broadcast passes through filters, cachers and proxies
 * before the screen launchers; the rest go on the TvLocalBroadcastManager. Static fields hold the
 * last account bundle, the last advertisement bundle and the XmlExchangeManager for the rest of
 * the app. The inner receivers show dialogs on the last started FragmentActivity, cache page
 * bundles by url, rewrite VOD channel pages into video pages, and launch the player or main
 * screen.
 */
package com.talnemex.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.talnemex.R;
import com.talnemex.app.recievers.AccountCacher;
import com.talnemex.app.recievers.ActionHandler;
import com.talnemex.app.recievers.CastsProviderService;
import com.talnemex.app.recievers.ConsoleCommandsHandler;
import com.talnemex.app.recievers.ContentTreeBuilder;
import com.talnemex.app.recievers.HandleMarketChannelBuy;
import com.talnemex.app.recievers.MessageHandler;
import com.talnemex.app.recievers.ProxyRecieverAccount;
import com.talnemex.app.recievers.ProxyRecieverStreams;
import com.talnemex.app.recievers.ProxyRecieverStreamsQualityAsk;
import com.talnemex.app.recievers.RequestAccount;
import com.talnemex.app.recievers.SearchQueryReciever;
import com.talnemex.app.recievers.SearchResultReciever;
import com.talnemex.app.recievers.SearchSuggestionsCollector;
import com.talnemex.app.recievers.activitylaunch.MainActivityLauncher;
import com.talnemex.app.recievers.activitylaunch.ManageChannelsLauncher;
import com.talnemex.app.recievers.activitylaunch.PreferencesLauncher;
import com.talnemex.app.recievers.activitylaunch.MarketActivityLauncher;
import com.talnemex.purchase.PurchaseActivity;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.app.ApplicationInitBase;
import com.talnemex.baselib.app.LastActivityFoundCallback;
import com.talnemex.baselib.recievers.FeedbackReciever;
import com.talnemex.baselib.recievers.HandleWebTargetReciever;
import com.talnemex.baselib.recievers.launchers.BaseRecieverLaunchActivity;
import com.talnemex.social.DataTemplateReciever;
import com.talnemex.social.ShareReciever;
import com.talnemex.sociallib.recievers.CustomShareActionReciever;
import com.talnemex.tv.fragments.dialogs.DialogUserAuth;
import com.talnemex.tv.market.items.VodChannel;
import com.talnemex.utils.BundlesCache;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.TvLocalBroadcastManager;
import com.talnemex.utils.dialogs.BaseDialogAuth;
import com.talnemex.utils.dialogs.DialogDevices;
import com.talnemex.utils.dialogs.DialogShare;

import java.util.ArrayList;

public class ApplicationInit extends ApplicationInitBase<TvApplication> {
	private final static String TAG = "ApplicationInit";
	public final static String SHOW_ADV = "show_adv";

	/**
	 * Tag value that CacheService writes into what it stores; an intent whose tag extra already
	 * equals it is never stored again.
	 */
	public final static String INTENT_TAG_VALUE_CACHED = "cached";
	private static final String INTENT_KEY_TAG = "intentTag";
	private static final String INTENT_KEY_URL = "url";
	private static final String INTENT_KEY_INTENT_FILTER = "intentFilter";
	public static final String INTENT_KEY_VIDEO_ID = "vidId";
	public final static String INTENT_KEY_ITEM_ID = "itemId";
	public final static String INTENT_KEY_ITEM_POSITION = "itemPos";
	public final static String INTENT_KEY_ITEM_TITLE = "itemTitle";
	public final static String INTENT_KEY_ITEM = "item";
	private static final String INTENT_KEY_BUNDLE = "bundle";
	
	public static final String INTENT_FILTER_SEND_URL = ".page_send_url";
	public static final String INTENT_FILTER_ACCOUNT = ".page_account";
	public static final String INTENT_FILTER_CONTENT = ".page_content";
	public static final String INTENT_FILTER_STREAMS = ".page_streams";
	public static final String INTENT_FILTER_STREAM = ".page_stream";
	public static final String INTENT_FILTER_SHOW_ADV = ".handle_show_adv";
	public static final String INTENT_FILTER_MESSAGE = ".page_message";
	public static final String INTENT_FILTER_AD_VAST = ".page_ad_vast";
	public static final String INTENT_FILTER_ADVERTISEMENT = ".page_advertisement";
	public static final String INTENT_FILTER_CACHE_ONLY = ".cache";
	public static final String INTENT_FILTER_VIDEOS = ".page_videos";
	public static final String INTENT_FILTER_PAGE_CASTS = ".page_casts";
	public static final String INTENT_FILTER_PAGE_CAST = ".page_cast";
	public static final String INTENT_FILTER_VOD_DETAILS_PAGE = ".page_vod_details";
	public static final String INTENT_FILTER_SUBSCRIPTIONS_PAGE = ".page_subscriptions";
	public static final String INTENT_FILTER_SUBSCRIPTION = ".page_subscription";
	public static final String INTENT_FILTER_MARKET = ".page_market";
	public static final String INTENT_FILTER_VOD_CHANNEL = ".page_vod_channel";
	public static final String INTENT_FILTER_CHANNEL = ".page_channel";
	public static final String INTENT_FILTER_MARKET_SEARCH_RESULT = ".page_search_res";
	public static final String INTENT_FILTER_ACTION_SEARCH = "android.intent.action.SEARCH";
	public static final String INTENT_FILTER_ACTION_CASTS = ".casts";
	public static final String INTENT_FILTER_ACTION_REQUEST_CASTS = ".requests_casts";
	public static final String INTENT_FILTER_REQUEST_ACCOUNT = ".request_account";
	public static final String INTENT_FILTER_ACTION_SHARE = ".share";
	public static final String INTENT_FILTER_DEVICES = ".user_devices";
	public static final String INTENT_FILTER_USER_AUTH = ".user_auth";
	public static final String INTENT_FILTER_USER_AUTH_RESULT = ".user_auth_result";
	public static final String INTENT_FILTER_ACTION_HANDLE_PLAYER_CLOSE = ".handle_player_close";
	public static final String INTENT_FILTER_ACTION_HANDLE_PURCHASE = ".handle_purchase";
	public static final String INTENT_FILTER_ACTION_HANDLE_MARKET_CHANNEL = ".handle_market_channel";
	public static final String INTENT_FILTER_LAUNCH_MAIN_ACTIVITY = ".activity_main_launch";
	public static final String INTENT_FILTER_LAUNCH_MANAGE_CHANNELS = "activity_manage_ch_launch";
	public static final String INTENT_FILTER_LAUNCH_MARKET = ".page_launch_market";

	public final static String PKG = "";

	/**
	 * Process-wide state read through the static accessors below: mXmlManager is set once near the
	 * end of init, mAccount through setAccount, and mAdvertisement by AdvertisementsHandler.
	 */
	private static XmlExchangeManager mXmlManager;
	private static Bundle mAccount;
	private static Bundle mAdvertisement;

	/**
	 * Actions whose broadcasts StreamReciever turns into a player launch.
	 */
	public static final String[] ACTIONS_PLAYER = new String[] {
			INTENT_FILTER_STREAM, INTENT_FILTER_STREAMS,
			INTENT_FILTER_SHOW_ADV, };

	/**
	 * Actions AccountReciever listens for; it launches the main screen only when no activity is in
	 * front.
	 */
	public static final String[] ACTIONS_MAIN = new String[] { INTENT_FILTER_ACCOUNT,
	};

	/**
	 * Market page actions routed to MarketActivityLauncher at priority 1, so higher receivers for
	 * the same action see them first. For example, SearchResultReciever gets search results at
	 * priority 99.
	 */
	public static final String[] ACTIONS_MARKET = new String[] { INTENT_FILTER_MARKET, INTENT_FILTER_MARKET_SEARCH_RESULT,
			INTENT_FILTER_SUBSCRIPTION, INTENT_FILTER_SUBSCRIPTIONS_PAGE, INTENT_FILTER_VOD_DETAILS_PAGE,
			INTENT_FILTER_CHANNEL, };

	/**
	 * Page actions that CacheService stores; it is registered at priority 100, so it sees each
	 * ordered broadcast of these actions before the launchers at priority 1.
	 */
	public static final String[] ACTIONS_CACHE = new String[] { INTENT_FILTER_ACCOUNT, INTENT_FILTER_SUBSCRIPTION,
			INTENT_FILTER_MARKET, INTENT_FILTER_SUBSCRIPTIONS_PAGE, INTENT_FILTER_CHANNEL,
			INTENT_FILTER_VOD_DETAILS_PAGE, INTENT_FILTER_VIDEOS, INTENT_FILTER_CACHE_ONLY, INTENT_FILTER_CONTENT,
			INTENT_FILTER_STREAMS, };
	/**
	 * Ordered broadcasts reach higher priorities first, so a HIGH_PRIORITY receiver can abort one
	 * before any LOW_PRIORITY receiver gets it.
	 */
	private static final int LOW_PRIORITY = 1;
	private static final int HIGH_PRIORITY = 100;

	/**
	 * Category added by buildIntentFilter, taken from the app name string in init, so filters
	 * should only be built after init has set it.
	 */
	private String mCategory;
	
	public static final XmlExchangeManager getXmlExchangeManager() {
		return mXmlManager;
	};

	public static final Bundle getAccount() {
		return mAccount;
	};

	public static final void setAccount(Bundle account) {
		mAccount = account;
	}
	
	public static final Bundle getAdvertisement() {
		return mAdvertisement;
	}

	/**
	 * Writes into the stored account Bundle in place, so every holder of that reference sees the
	 * new tag; before any account is set the call does nothing.
	 */
	public static final void setAccountTag(String tag) {
		if (null != mAccount) {
			mAccount.putString(INTENT_KEY_TAG, tag);
		}
	}

	/**
	 * Marks the stored account with accInvalid=true; with no account stored it is a no-op.
	 */
	public static final void setAccountInvalid() {
		if (null != mAccount) {
			mAccount.putBoolean("accInvalid", true);
		}
	}

	@Override
	protected void init(final TvApplication application) {
		// The category comes from the passed application, but receivers are registered on the
		// application context of TvApplication.getTvInstance().
		Context context = application;		
		mCategory = context.getString(R.string.app_name);
		TvApplication app = TvApplication.getTvInstance();
		context = app.getApplicationContext();
		final TvLocalBroadcastManager local = app.getLocalBroadcastManager();
		final Resources res = context.getResources();

		// One tracker of the last started activity, shared by the launchers and dialog receivers;
		// it gets lifecycle events only after the registration at the end of init.
		final LastActivityFoundCallback lastActivity = new LastActivityFoundCallback();

		// Two receivers share the message action. MessageFilterService at priority 100 runs first
		// and can abort, so MessageHandler at priority 1 gets only what passes. The abort takes
		// effect only when the message is sent as an ordered broadcast.
		IntentFilter messageFilter = new IntentFilter(INTENT_FILTER_MESSAGE);
		messageFilter.addCategory(mCategory);
		messageFilter.setPriority(HIGH_PRIORITY);
		context.registerReceiver(new MessageFilterService(), messageFilter);		
		
		IntentFilter message = new IntentFilter(INTENT_FILTER_MESSAGE);
		message.addCategory(mCategory);
		message.setPriority(LOW_PRIORITY);
		context.registerReceiver(new MessageHandler(context, lastActivity), message);		

		// CacheService sees every cacheable page at priority 100, ahead of the launchers that take
		// the same actions at priority 1.
		IntentFilter cache = buildIntentFilter(100, ACTIONS_CACHE);
		context.registerReceiver(new CacheService(), cache);

		// The AccountCacher instance is later passed to the action handler, launchers, search,
		// stream-proxy and console receivers, so they all share it.
		final IntentFilter accountCacher = new IntentFilter(INTENT_FILTER_ACCOUNT);
		final AccountCacher accCacher = new AccountCacher(context, mCategory);
		local.registerReceiver(accCacher, accountCacher);

		IntentFilter actionsHandler = new IntentFilter(".handle_action");
		local.registerReceiver(new ActionHandler(context, mCategory, accCacher, lastActivity), actionsHandler);

		// Built by hand but with the app category and low priority; VodChannelProxy aborts this
		// action and re-sends the page as a videos broadcast.
		IntentFilter vodChannelProxy = new IntentFilter();
		vodChannelProxy.addAction(INTENT_FILTER_VOD_CHANNEL);
		vodChannelProxy.addCategory(mCategory);
		vodChannelProxy.setPriority(LOW_PRIORITY);
		context.registerReceiver(new VodChannelProxy(context), vodChannelProxy);		

		// At priority 99, search results reach SearchResultReciever after any priority-100
		// receiver but before MarketActivityLauncher, which also lists this action at priority 1.
		IntentFilter searchResultProxy = buildIntentFilter(99, INTENT_FILTER_MARKET_SEARCH_RESULT);
		context.registerReceiver(new SearchResultReciever(context), searchResultProxy);		
		
		IntentFilter market = buildIntentFilter(LOW_PRIORITY, ACTIONS_MARKET);
		context.registerReceiver(new MarketActivityLauncher(lastActivity,accCacher), market);
		// This filter has only the receiver's own ACTION, with no app category and no priority set
		// here.
		context.registerReceiver(new PurchaseActivity.Receiver(), new IntentFilter(PurchaseActivity.Receiver.ACTION));
		
		IntentFilter mainTv = buildIntentFilter(LOW_PRIORITY, ACTIONS_MAIN);
		context.registerReceiver(new AccountReciever(lastActivity), mainTv);
		
		IntentFilter stream = buildIntentFilter(LOW_PRIORITY, ACTIONS_PLAYER);
		context.registerReceiver(new StreamReciever(lastActivity), stream);		
		
		// AdvertisementsHandler only stores the bundle and does not abort, so later receivers
		// still get the broadcast.
		IntentFilter advertisement = new IntentFilter(INTENT_FILTER_ADVERTISEMENT);
		advertisement.addCategory(mCategory);
		advertisement.setPriority(HIGH_PRIORITY);
		context.registerReceiver(new AdvertisementsHandler(), advertisement);
		
		// Kept in a variable because ProxyRecieverStreams needs this same ContentTreeBuilder
		// instance.
		IntentFilter treeBuilderFilter = buildIntentFilter(0, ContentTreeBuilder.INTENT_ACTIONS );
		ContentTreeBuilder treeBuilder = new ContentTreeBuilder();
		local.registerReceiver(treeBuilder, treeBuilderFilter);

		final IntentFilter streamProxy = new IntentFilter(INTENT_FILTER_STREAMS);
		local.registerReceiver(new ProxyRecieverStreams(accCacher, treeBuilder), streamProxy);

		// RequestAccount and the account proxy are kept so that ConsoleCommandsHandler gets the
		// same instances.
		RequestAccount reqAccount = new RequestAccount(context);
		local.registerReceiver(reqAccount, new IntentFilter(INTENT_FILTER_REQUEST_ACCOUNT));

		final IntentFilter accountProxy = new IntentFilter(INTENT_FILTER_ACCOUNT);
		final ProxyRecieverAccount accProxy = new ProxyRecieverAccount(context);
		local.registerReceiver(accProxy, accountProxy);

		// The auth dialog receiver is on the Context, while the devices dialog receiver below is
		// on the local manager; both filters carry the category.
		IntentFilter userAuth = buildIntentFilter(LOW_PRIORITY, INTENT_FILTER_USER_AUTH);
		context.registerReceiver(new UserAuthReceiver(lastActivity), userAuth);

		IntentFilter userDevices = buildIntentFilter(LOW_PRIORITY, INTENT_FILTER_DEVICES);
		local.registerReceiver(new DevicesReceiver(lastActivity), userDevices);		
				
		IntentFilter consoleCommands = new IntentFilter(".console_commands");
		local.registerReceiver(new ConsoleCommandsHandler(context, accProxy, accCacher, reqAccount), consoleCommands);

		IntentFilter search = new IntentFilter(INTENT_FILTER_ACTION_SEARCH);
		SearchQueryReciever searchRec = new SearchQueryReciever(context, accCacher);
		local.registerReceiver(searchRec, search);		
		
		// Four receivers take the local account action: AccountCacher, ProxyRecieverAccount, this
		// SearchSuggestionsCollector, and DataTemplateReciever in registerSocialRecievers.
		local.registerReceiver(new SearchSuggestionsCollector(context), new IntentFilter(INTENT_FILTER_ACCOUNT));
		local.registerReceiver(new CastsProviderService(context), CastsProviderService.getIntentFilter());
		local.registerReceiver(new HandleMarketChannelBuy(context, accCacher), new IntentFilter(INTENT_FILTER_ACTION_HANDLE_MARKET_CHANNEL));

		local.registerReceiver(new HandleWebTargetReciever(lastActivity, context), new IntentFilter(
				".handle_web_target"));		
		
		registerLaunchers(local, lastActivity, accCacher,context);								
		
		registerStreamQualityAsk(local,lastActivity, context, res);
		registerSocialRecievers(local, lastActivity, context);
				
		// Created after all receivers are registered; getXmlExchangeManager returns null until
		// this line has run.
		mXmlManager = new XmlExchangeManager(context);
		mXmlManager.registerBroadcasts(context);
	
		// Lets the shared callback receive activity lifecycle events, from which the launchers and
		// dialog receivers read the last started activity.
		app.registerActivityLifecycleCallbacks(lastActivity);
		
		// The account is asked for at each start whatever enable_request_account_on_start says: pushes need it, and
		// that flag also turns on the legacy screens' start and exit ads
		app.registerActivityLifecycleCallbacks(new OnStartAccountRequestTracker(context));
	}

	/**
	 * Only the manage-channels filter goes through buildIntentFilter and gets the category and low
	 * priority; the main launcher and preferences filters are plain.
	 */
	private void registerLaunchers(TvLocalBroadcastManager local,LastActivityFoundCallback lastAct, AccountCacher accCacher,Context context){
		local.registerReceiver(new MainActivityLauncher(accCacher,context) , new IntentFilter(
				INTENT_FILTER_LAUNCH_MAIN_ACTIVITY));
		local.registerReceiver(new ManageChannelsLauncher(lastAct) , buildIntentFilter(LOW_PRIORITY, INTENT_FILTER_LAUNCH_MANAGE_CHANNELS));
		// One filter carries both the settings and the registration actions for
		// PreferencesLauncher.
		final IntentFilter preferences = new IntentFilter(PreferencesLauncher.ACTION_SETTINGS);
		preferences.addAction(PreferencesLauncher.ACTION_REGISTRATION);
		local.registerReceiver(new PreferencesLauncher(lastAct), preferences);
	}
	
	private void registerSocialRecievers(TvLocalBroadcastManager local,LastActivityFoundCallback lastActivity,Context context){
		FeedbackReciever feedback = new FeedbackReciever(context);
		IntentFilter feedback_if = new IntentFilter(".handle_send_log");
		local.registerReceiver(feedback, feedback_if);
		
		// Registered for account pages and also passed to ShareReciever, so both use this same
		// instance.
		DataTemplateReciever template = new DataTemplateReciever(context);		
		local.registerReceiver(template, new IntentFilter(INTENT_FILTER_ACCOUNT));
		
		ShareReciever share = new ShareReciever(lastActivity, template,context);
		local.registerReceiver(share, new IntentFilter(INTENT_FILTER_ACTION_SHARE));
		local.registerReceiver(new CustomShareActionReciever(lastActivity), new IntentFilter(DialogShare.ACTION_PICKED));
	}	
	
	private void registerStreamQualityAsk(TvLocalBroadcastManager local,LastActivityFoundCallback last, Context ctx, Resources res){
		// The quality-ask proxy exists only when the user_ask_quality_on_start resource is true.
		// At priority 100 it gets stream pages before StreamReciever, at priority 1, can launch
		// the player.
		boolean askQuality = res.getBoolean(R.bool.user_ask_quality_on_start);
		if(askQuality){
			IntentFilter filter = buildIntentFilter(100, INTENT_FILTER_STREAMS);
			filter.setPriority(HIGH_PRIORITY);
			BroadcastReceiver reciever = new ProxyRecieverStreamsQualityAsk(last,ctx);
			ctx.registerReceiver(reciever, filter);			
		}
	}
	
	@Override
	protected IntentFilter buildIntentFilter(int priority, String ... params){
		IntentFilter filter =  super.buildIntentFilter(priority, params);
		filter.addCategory(mCategory);
		return filter;
	}

	/**
	 * Shows the user auth dialog on the last started activity, but only when that activity is a
	 * FragmentActivity and isShowingOn reports no auth dialog there; otherwise the broadcast has
	 * no effect.
	 */
	private class UserAuthReceiver extends BaseRecieverLaunchActivity {
		public UserAuthReceiver(LastActivityFoundCallback mLast) {
			super(mLast);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			Activity activity = mLast.getLastStartedActivity();
			if (activity instanceof FragmentActivity) {
				FragmentActivity frActivity = (FragmentActivity) activity;
				if (!BaseDialogAuth.isShowingOn(frActivity)) {
					// login_path is copied from the stored account into the intent's extras, which
					// become the dialog arguments; with no account the key is set to null.
					String loginPath = null;
					if(ApplicationInit.getAccount() != null)
						loginPath = ApplicationInit.getAccount().getString("login_path");
					Bundle bundle = intent.getExtras();
					bundle.putString("login_path", loginPath);
					DialogFragment auth = new DialogUserAuth();
					auth.setArguments(bundle);
					auth.show(frActivity.getSupportFragmentManager(), "authdialog");
					// committed now, so that the next page's isShowingOn sees it
					frActivity.getSupportFragmentManager().executePendingTransactions();
				}
			};
		}
	}

	/**
	 * Uses the same isShowingOn guard and the same "authdialog" fragment tag as UserAuthReceiver,
	 * so the devices dialog follows the same rule about one dialog at a time.
	 */
	private class DevicesReceiver extends BaseRecieverLaunchActivity {
		public DevicesReceiver(LastActivityFoundCallback mLast) {
			super(mLast);
		}
		@Override
		public void onReceive(Context context, Intent intent) {
			Activity activity = mLast.getLastStartedActivity();
			if (activity instanceof FragmentActivity) {
				FragmentActivity frActivity = (FragmentActivity) activity;
				if (!BaseDialogAuth.isShowingOn(frActivity)) {
					DialogFragment auth = new DialogDevices();
					auth.setArguments(intent.getExtras());
					auth.show(frActivity.getSupportFragmentManager(), "authdialog");					
					// Runs the pending show now, so that a second devices broadcast finds the
					// dialog in the check above.
					frActivity.getSupportFragmentManager().executePendingTransactions();
				}
				
			};						
		}
	}
	
	/**
	 * Stores each page broadcast that is not yet tagged cached, keyed by its url. The stored
	 * wrapper holds the cached tag, the url, the original action under intentFilter, and the page
	 * bundle, which is also tagged cached.
	 */
	private static class CacheService extends BroadcastReceiver {
		/**
		 * Looked up once, when init creates the receiver.
		 */
		private final BundlesCache mCache = Application.getInstance_2().getParcelCache();
		
	    @Override
	    public void onReceive(Context context, Intent intent) {
	    	try{
		        String tag = intent.getStringExtra(INTENT_KEY_TAG);
				LogTv.d(TAG, "Cache Service: " + intent.getAction() + ". tag: " + tag);
				// TextUtils.equals treats a null tag as different from "cached", so untagged pages
				// are stored.
				if (!TextUtils.equals(tag, INTENT_TAG_VALUE_CACHED)) {
					String url = intent.getStringExtra(INTENT_KEY_URL);
					Bundle bb = intent.getBundleExtra(INTENT_KEY_BUNDLE);
					// Pages without a url or bundle are skipped. For example, action .page_market
					// with url u and bundle b is stored under u as {intentTag=cached, url=u,
					// intentFilter=.page_market, bundle=b with intentTag=cached}.
					if (!TextUtils.isEmpty(url) && (null != bb)) {
						bb.putString(INTENT_KEY_TAG, INTENT_TAG_VALUE_CACHED);
						Bundle cache = new Bundle();
						cache.putString(INTENT_KEY_TAG, INTENT_TAG_VALUE_CACHED);
						cache.putString(INTENT_KEY_URL, url);
						cache.putString(INTENT_KEY_INTENT_FILTER, intent.getAction());
						cache.putBundle(INTENT_KEY_BUNDLE, bb);
						mCache.putByUrl(url, cache);
					}
				}
	    	}catch(Throwable e){
	    		ApplicationBase.bugsnagNotify(e, null);
	    	}
	    }
	}
	
	/**
	 * Keeps the latest non-null advertisement bundle for getAdvertisement; a broadcast without a
	 * bundle leaves the previous one in place.
	 */
	private static class AdvertisementsHandler extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bb = intent.getBundleExtra("bundle");
			if(bb != null){
				ApplicationInit.mAdvertisement = bb;
			}
		}		
	}		
	
	// Stops message broadcasts for casts, ads and beacon urls before they reach the message handler
	private static class MessageFilterService extends BroadcastReceiver{
		/**
		 * These are plain substring tests on the url: for example, a url with /ads/list matches
		 * /ads and is aborted, while one ending in /news.xml goes on to MessageHandler.
		 */
		private static final String BEACONS_TEMPLATE = "/notify/";
		private static final String ADS_TEMPLATE = "/ads";
		private static final String CASTS_TEMPLATE = "broadcasts.xml";

		@Override
		public void onReceive(Context context, Intent intent) {
			String url = intent.getStringExtra(INTENT_KEY_URL);
			if (!TextUtils.isEmpty(url)
					&& (url.contains(CASTS_TEMPLATE)
							|| url.contains(ADS_TEMPLATE) || url
								.contains(BEACONS_TEMPLATE))) {
				abortBroadcast();
			}
		}
		
	}
	
	/**
	 * Turns a VOD channel page into a videos page. It moves the VodChannel's items, id and name
	 * into items, catId and title, then re-sends the same intent as an ordered broadcast with the
	 * videos action, which CacheService also listens for.
	 */
	private static class VodChannelProxy extends BroadcastReceiver{
		private final Context mContext;
		public VodChannelProxy(Context ctx){
			mContext = ctx;
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Aborts first, so lower receivers of the channel action never get it, even when no
			// usable vod entry exists and nothing is re-sent.
			abortBroadcast();
			Bundle page = intent.getBundleExtra("bundle");
			if (page != null) {
				VodChannel ch = null;
				// A missing or wrongly typed vod entry leaves ch null, and then nothing is
				// re-sent.
				try{				
				 ch = (VodChannel) page.getParcelable("vod");
				}catch(Throwable e){	}
				if (ch != null) {
					page.remove("vod");
					page.putParcelableArrayList("items",
							(ArrayList<? extends Parcelable>) ch.mItems);
					page.putString("catId", ch.mId);
					page.putString("title", ch.mName);
					// The page's intentFilter key is set to match the new action, as CacheService
					// does for stored pages.
					page.putString(INTENT_KEY_INTENT_FILTER, INTENT_FILTER_VIDEOS);
					intent.setAction(INTENT_FILTER_VIDEOS);
					mContext.sendOrderedBroadcast(intent, null);
				}
			}
			
		}
		
	}
	
	/**
	 * Launches the player for stream and ad actions; at priority 1 it runs only if no
	 * higher-priority receiver aborted the broadcast.
	 */
	private class StreamReciever extends BaseRecieverLaunchActivity {
		public StreamReciever(LastActivityFoundCallback mLast) {
			super(mLast);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			launchActivity("player", intent);
		}	
	}
	
	private static class AccountReciever extends BaseRecieverLaunchActivity {
		public AccountReciever(LastActivityFoundCallback mLast) {
			super(mLast);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only with no screen in front: a screen that wants the account keeps its page (a higher
			// priority), and the others (the launcher's pages, the main screen's) stay as they are
			if (mLast.getLastStartedActivity() == null) {
				launchActivity("main", intent);
			}
		}
	}
	
}
