package com.talnemex.baselib.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.LruCache;

import com.talnemex.app.PlaybackPositions;
import com.talnemex.baselib.R;
import com.talnemex.baselib.recievers.BasePushMessageReceiver;
import com.talnemex.tv.market.items.AdRulesGeneric;
import com.talnemex.tv.market.items.Advertisement;
import com.talnemex.tv.player.TalneMexMediaPlayer;
import com.talnemex.tv.states.ITalneMexMediaPlayerStatistics;
import com.talnemex.utils.BundlesCache;
import com.talnemex.utils.DeviceIdUtils;
import com.talnemex.utils.Email;
import com.talnemex.utils.Gender;
import com.talnemex.utils.LruBundlesCache;
import com.talnemex.utils.TvLocalBroadcastManager;
import com.talnemex.utils.Util;
import com.talnemex.utils.hud.HudPlayer;
import com.talnemex.utils.http.GetParams;
import com.talnemex.widgets.HUDBase;
import com.talnemex.widgets.HUDDebug;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.apache.http.HttpHost;
import org.apache.http.NameValuePair;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The application object of the legacy part: it is the process-wide singleton, keeps the
 * activity trackers, the fragment and activity registries, and asks the library initialisers
 * (manifest receivers for ACTION_LIBRARY_INIT) to run once the process has started.
 */
public abstract class ApplicationBase extends android.app.Application {
	private static final String TAG = "ApplicationBase";
	/**
	 * Sent to this package (as "<package>.action.LIBRARY_INIT") once onCreate is done; the manifest
	 * LibraryInit receivers listen for it.
	 */
	public static final String ACTION_LIBRARY_INIT = ".action.LIBRARY_INIT";
	/** Local broadcast asking the HUD player to take over playback (extras as in showHUD). */
	public static final String ACTION_SHOW_HUD = ".show_hud";
	private static final String PREF_OFFER_ACCEPTED = "offer_accepted";
	private static final String PREF_TEST_MODE = "test_mode";

	protected static ApplicationBase theApp;
	private static final HashMap<String, Class<? extends Fragment>> sSupportFragments = new HashMap<>();

	protected SharedPreferences mSharedPreferences;
	private static String sAccountXmlUrl;
	private final HashMap<String, Class<? extends Activity>> mActivityClasses = new HashMap<>();
	private final ScheduledExecutorService mExecutor = Executors.newScheduledThreadPool(2);
	private final LruCache<String, Bundle> mApplicationCache = new LruCache<String, Bundle>(32) {
		@Override
		protected Bundle create(String key) {
			return new Bundle();
		}
	};
	private ForegroundBackgroundSwitchCallback mMainForegroundCallback;
	private LastActivityFoundCallback mLastActivity;
	private Intent mLaunchIntent;
	private UserAgent mUserAgent;
	private HUDDebug mHudDebug;

	public ApplicationBase() {
		theApp = this;
	}

	public static ApplicationBase getInstance() {
		return theApp;
	}

	@SuppressWarnings("unchecked")
	public static <T extends ApplicationBase> T getTypedInstance() {
		return (T) theApp;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mMainForegroundCallback = new ForegroundBackgroundSwitchCallback(this);
		registerActivityLifecycleCallbacks(mMainForegroundCallback);
		mLastActivity = new LastActivityFoundCallback();
		registerActivityLifecycleCallbacks(mLastActivity);
		sendBroadcast(new Intent(getPackageName() + ACTION_LIBRARY_INIT).setPackage(getPackageName()));
	}

	/** Reports a caught failure; the app goes on. */
	public static void bugsnagNotify(Throwable t, String message) {
		Log.e(TAG, message == null ? "caught" : message, t);
	}

	public static File getCacheFile(String name) {
		return new File(theApp.getCacheDir(), name);
	}

	public static NetworkInfo getConnectedNetworkInfo() {
		final ConnectivityManager cm = (ConnectivityManager) theApp.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	public static int availableProcessors() {
		return Runtime.getRuntime().availableProcessors();
	}

	public static void registerSupportFragment(String tag, Class<? extends Fragment> cls) {
		sSupportFragments.put(tag, cls);
	}

	/** A new instance of the fragment class registered for the tag, or null when none is. */
	public static Fragment getSupportFragment(String tag, FragmentActivity activity) {
		final Class<? extends Fragment> cls = sSupportFragments.get(tag);
		return cls == null ? null : Fragment.instantiate(activity, cls.getName());
	}

	/** Maps a key ("main", "player"...) to an activity class. */
	public void registerActivityClass(String key, Class<? extends Activity> cls) {
		mActivityClasses.put(key, cls);
	}

	/** The activity class registered for the key; null when none is. */
	public Class<? extends Activity> getActivityClass(String key) {
		return mActivityClasses.get(key);
	}

	public SharedPreferences getSharedPreferences() {
		return mSharedPreferences;
	}

	public TvLocalBroadcastManager getLocalBroadcastManager() {
		return TvLocalBroadcastManager.getInstance();
	}

	public ScheduledExecutorService getExecutor() {
		return mExecutor;
	}

	/** Bundles kept for the life of the process; a missing key gives an empty bundle. */
	public LruCache<String, Bundle> getApplicationCache() {
		return mApplicationCache;
	}

	public void clearCache() {
		mApplicationCache.evictAll();
	}

	/** The legacy account page: R.string.account_xml_url unless setAccountXmlUrl changed it at run time. */
	public String getAccountXmlUrl() {
		return sAccountXmlUrl != null ? sAccountXmlUrl : getString(R.string.account_xml_url);
	}

	public static void setAccountXmlUrl(String url) {
		sAccountXmlUrl = url;
	}

	public ForegroundBackgroundSwitchCallback getMainForegroundCallback() {
		return mMainForegroundCallback;
	}

	public LastActivityFoundCallback getLastActivity() {
		return mLastActivity;
	}

	public Intent getLaunchIntent() {
		return mLaunchIntent;
	}

	public void setLaunchIntent(Intent intent) {
		mLaunchIntent = intent;
	}

	/** The UI language chosen in the settings, else the device language. */
	public String getLanguage() {
		return mSharedPreferences.getString(getString(R.string.switch_language), Locale.getDefault().getLanguage());
	}

	public void applyLanguage(Resources res) {
		final Configuration cfg = res.getConfiguration();
		cfg.locale = new Locale(getLanguage());
		res.updateConfiguration(cfg, res.getDisplayMetrics());
	}

	public boolean isOfferAccepted(String offerUrl) {
		return offerUrl != null && offerUrl.equals(mSharedPreferences.getString(PREF_OFFER_ACCEPTED, null));
	}

	public void setOfferAccepted(String offerUrl) {
		mSharedPreferences.edit().putString(PREF_OFFER_ACCEPTED, offerUrl).apply();
	}

	public void setOfferRejected() {
		mSharedPreferences.edit().remove(PREF_OFFER_ACCEPTED).apply();
	}

	public boolean isTestMode() {
		return mSharedPreferences.getBoolean(PREF_TEST_MODE, false);
	}

	public void setTestMode(boolean enabled) {
		mSharedPreferences.edit().putBoolean(PREF_TEST_MODE, enabled).apply();
	}

	/** R.string.config_user_agent filled with the OS release, locale, model and build. */
	public UserAgent getUserAgent() {
		if (mUserAgent == null) {
			final Locale locale = Locale.getDefault();
			mUserAgent = new UserAgent(String.format(getString(R.string.config_user_agent), Build.VERSION.RELEASE,
					(locale.getLanguage() + "-" + locale.getCountry()).toLowerCase(), Build.MODEL, Build.DISPLAY));
		}
		return mUserAgent;
	}

	public TalneMexMediaPlayer createMediaPlayer() {
		return new TalneMexMediaPlayer(getApplicationContext());
	}

	/** No playback statistics are collected by default. */
	public ITalneMexMediaPlayerStatistics getStatisticManager() {
		return null;
	}

	/** The receiver for push messages; the base has none. */
	public BasePushMessageReceiver createPushReceiver() {
		return null;
	}

	public void minimizeApplication() {
		final Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(home);
	}

	/** The log is sent by the feedback receiver (".handle_send_log"). */
	public void showFeedbackView() {
		getLocalBroadcastManager().sendBroadcast(new Intent(".handle_send_log"));
	}

	/**
	 * Hands the stream to the HUD player: returnIntent reopens the player, positions are in ms.
	 */
	public void showHUD(Intent returnIntent, String url, String sourceId, int duration, int position) {
		final Intent intent = new Intent(ACTION_SHOW_HUD);
		intent.putExtra(Intent.EXTRA_INTENT, returnIntent);
		intent.putExtra("url", url);
		intent.putExtra("sourceId", sourceId);
		intent.putExtra("duration", duration);
		intent.putExtra("position", position);
		getLocalBroadcastManager().sendBroadcast(intent);
	}

	public boolean isHudActive() {
		return HudPlayer.getInstance().hasHudPlayer();
	}

	public void closeHud() {
		HudPlayer.getInstance().closeHudAndReleasePlayer();
	}

	/** Opens the debug log window; log(..) lines go there while it is open. */
	public void showDebugWindow(int autoErase) {
		final Intent intent = new Intent(this, HUDDebug.class).putExtra(HUDDebug.AUTO_ERASE, autoErase);
		bindService(intent, new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mHudDebug = (HUDDebug) ((HUDBase.LocalBinder) service).getService();
				mHudDebug.openView();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				mHudDebug = null;
			}
		}, BIND_AUTO_CREATE);
	}

	public void log(int streamId, String message) {
		if (mHudDebug != null) {
			mHudDebug.add(streamId, message);
		}
	}

	public void log(int streamId, int color, String message) {
		if (mHudDebug != null) {
			mHudDebug.addColor(streamId, color, message);
		}
	}

	/** Parameters every legacy request carries. */
	public void fillGenericParams(GetParams params) {
		params.add("platform", getPlatform());
		params.add("sf", getStoreFront());
		params.add("appversion", Util.getVersionNameFull(this));
	}

	/** Parameters of the account (authorisation) request. */
	public void fillAuthParams(GetParams params) {
		params.add("did", DeviceIdUtils.getDeviceId());
		params.add("platform", getPlatform());
		params.add("sf", getStoreFront());
		params.add("appversion", Util.getVersionNameFull(this));
	}

	/** Rebuilds the parameter sets; the subclass owns them. */
	public void fillParams() {
	}

	/** The agreement to accept before use; none unless the account names one. */
	public String getUserAgreementPath() {
		return null;
	}

	public abstract String getAppName();

	public abstract String getPlatform();

	public abstract String getStoreFront();

	public abstract String getBirthday();

	public abstract Email getEmail();

	public abstract Gender getGender();

	public abstract DefaultHttpClient getHttpClient();

	public abstract HttpHost getProxy();

	public abstract void syncCookieStore(Context ctx);

	public abstract void clearCookies(Context ctx);

	public abstract void addParams(int paramsType, List<NameValuePair> params) throws Exception;

	public abstract void addAdvertisementParam(String name, String value);

	public abstract void replaceAdvertisementParam(String name, String value);

	public abstract void setLocationForAdvertisment(String location, String latitude, String longitude);

	public abstract void setAdvSize(int width, int height);

	public abstract void registerOnPushServer(String pushServerUrl);

	public abstract ArrayList<Advertisement> getAds();

	public abstract AdRulesGeneric getAdsRules();

	public abstract String getAdsServer();

	public abstract void setAdsServer(String url);

	public abstract void setNewAdsServer(String url);

	public abstract String getVideoAdUrl();

	public abstract void setVideoAdUrl(String url);

	public abstract long getAdXmlResponseTime();

	public abstract void setAdXmlResponseTime(long time);

	public abstract boolean isAdvDubugEnabled();

	public abstract void setAdvDubug(boolean enabled);

	public abstract void addToStatistics(long bannerShowDuration, boolean adCycled);

	public abstract void enableRateDialog(boolean enable);

	public abstract String formatDateTimeForVod(long time);

	public abstract BundlesCache getParcelCache();

	public abstract LruBundlesCache getLruCache(int size);

	public abstract PlaybackPositions getPlaybackPositions();

	public abstract void putPlaybackToStorage(String sourceId, int startPosition, int endPosition, boolean isLive);

	/** The user agent as sent, and in a form safe for HTTP headers (non-ASCII percent-encoded). */
	public static class UserAgent {
		private final String mValue;

		public UserAgent(String value) {
			mValue = value;
		}

		public String getAsString() {
			return mValue;
		}

		public String getEncoded() {
			final StringBuilder sb = new StringBuilder();
			try {
				for (byte b : mValue.getBytes("UTF-8")) {
					if (b >= 0x20 && b < 0x7f) {
						sb.append((char) b);
					} else {
						sb.append('%').append(String.format("%02X", b & 0xff));
					}
				}
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
			return sb.toString();
		}
	}
}
