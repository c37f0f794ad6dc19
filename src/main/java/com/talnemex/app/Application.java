/*
 * Android application object that runs startup setup and holds app-wide state. onCreate reads
 * resource settings into ConfigParams, reads the phone identity and display size, and then calls
 * fillParams, which builds four query-parameter sets: authorization, generic and two advertisement
 * sets. addParams later copies a chosen set into an outgoing request, and setAdvSize,
 * addAdvertisementParam and setLocationForAdvertisment change the advertisement sets in place. One
 * static Apache HTTP client is created for the whole process, and its cookie store is copied to
 * and from the WebView cookie manager on request. A per-day usage record can be kept in a cache
 * file to decide when a rating prompt may appear.
 */
package com.talnemex.app;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.Parcel;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.talnemex.R;
import com.talnemex.app.recievers.AccountCacher;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.prefs.RegistrationUtils;
import com.talnemex.tv.fragments.behave.AdvertisementsCacheHandler;
import com.talnemex.tv.market.items.AdRulesGeneric;
import com.talnemex.tv.market.items.Advertisement;
import com.talnemex.tv.market.ui.MarketUiFactory2;
import com.talnemex.utils.BundlesCache;
import com.talnemex.utils.DeviceIdUtils;
import com.talnemex.utils.Email;
import com.talnemex.utils.Gender;
import com.talnemex.utils.Images;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.LruBundlesCache;
import com.talnemex.utils.ParcelUtil;
import com.talnemex.utils.PermissionUtil;
import com.talnemex.utils.PreferenceUtil;
import com.talnemex.utils.Util;
import com.talnemex.utils.dialogs.DialogParentalLock;
import com.talnemex.utils.http.GetParams;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.HeaderElement;
import org.apache.http.HeaderElementIterator;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicHeaderElementIterator;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HttpContext;

public class Application extends ApplicationBase {

	private static final String TAG = "Application";
	private static final String PARAM_ADV_WIDTH = "adbanner_width";
	private static final String PARAM_ADV_HEIGHT = "adbanner_height";
	private static final String PARAM_LOCATION = "location";
	public static final String KEY_INTENT_PUSH = "app_push_bundle";
	
	protected MessageQueue m_mainQueue;
	/**
	 * Display size last written into the older advertisement set by fillAdvertisementsParams;
	 * setAdvSize compares new sizes against these values.
	 */
	private int m_nAdvWidth, m_nAdvHeight;
	protected ArrayList<NameValuePair>[] m_Params;
	protected HttpHost m_proxy;
	protected Account m_account;
	protected GetParams 
		m_paramsGeneric, 
		m_paramsAdvertisements,
		m_paramsAdvertisementsNew,
		m_paramsAuthorization;
	/**
	 * One-shot flag read and cleared by needToUpdateAccount.
	 */
	private boolean m_needToUpdateAccount = true;	
	protected PlaybackPositions m_vodPositions;
	protected AdCacheManager m_adCacheManager;

	protected String m_msisdn;
	protected String m_imsi;

	/**
	 * Static, so every caller in the process sees the same value; onCreate resets it to true.
	 */
	private static boolean mShowStartAdv;

	private static final String PREF_MSISDN = "msisdn";
	private static final String PREF_IMSI = "imsi";
	/**
	 * Static client built once in onCreate by createHttpClient; getHttpClient and all the cookie
	 * methods use this same instance.
	 */
	protected static DefaultHttpClient mHttpClient;

	private static final String PREF_PLAY_COMPAIGN = "playStoreCompaign";
	protected String mCompaign;

	private static final String FILE_NAME_STAT = "usageStatistic3";
	private static final long STATISTIC_PERIOD = 0;
    /**
     * Per-day usage records. They are loaded in onCreate only when user_rating_enabled is set, and
     * null means statistics are off, so addToStatistics does nothing and isHardUsage returns
     * false.
     */
    protected List<UsageStatistics> m_UsageStat;
    /**
     * Time of the last rating prompt in epoch milliseconds; isHardUsage stays false for
     * SILENT_PERIOD after it, and a stored 0 means statistics are disabled.
     */
    protected  long m_LastAskTime;	
    private static final int MIN_USAGE_DAYS = 1;
    /**
     * 1000*60*2 ms is 120000 ms, two minutes.
     */
    private static final long SILENT_PERIOD = 1000*60*2;
    
    protected static MarketUiFactory2 mUiFactory2;
    private static ConfigParams mConfigParams;
	protected String m_userAgent;
    
    private long mAdXmlResponseTime = 0;
    private ArrayList<Advertisement> mAds;
    private AdRulesGeneric mAdsGenericRules;
	private static final String PARAM_GOOGLE_PLAY_COMPAIGN = "market";
	private static final String PARAM_EMAIL = "email";
	private static final String PARAM_BIRTHDAY = "birthday";
	private static final String PARAM_GENDER = "gender";
	private static final String STR_ADV_SERVER = "adv_new_server";
	private static final String STR_VIDEO_ADV_URL = "adv_video_url";
	private static final String STR_ADV_DUBUG = "adv_debug";
	private static final String PARAM_PARENT_CONTROL = "parent_control";
    
    
    /**
     * Adds image-size hints and the banner size to the generic set, so the server can return
     * pictures already scaled for this screen.
     */
    @Override
    public void fillGenericParams(GetParams genericGetParams) {
        super.fillGenericParams(genericGetParams);
        
        Resources res = getResources();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        String logoSize;
        int logoSizePx = res.getDimensionPixelSize(R.dimen.logo_width);
        int marketLogoSizePx = res.getDimensionPixelSize(R.dimen.market_item_logo_width);
        logoSize = String.valueOf(logoSizePx);
        // Sends one size when both logos match, e.g. 64 and 64 give "64", and both when they
        // differ, e.g. 64 and 96 give "64,96".
        if (logoSizePx != marketLogoSizePx) {
        	logoSize = logoSize + "," + String.valueOf(marketLogoSizePx);
        }
        genericGetParams.add("logo_size", logoSize);
        
        genericGetParams.add("category_logo_size", String.valueOf(getConfigParams().market_category_logo_width));

        genericGetParams.add("screenshot_size", String.valueOf(getConfigParams().market_screenshot_width));
        
        // Uses the shorter screen side so the value is the same in either orientation, e.g. a
        // 1080x1920 display gives 1080.
        genericGetParams.add("banner_width", String.valueOf(Math.min(dm.widthPixels, dm.heightPixels)));
        genericGetParams.add("banner_height", String.valueOf(getConfigParams().banner_height));
        genericGetParams.add(Images.createSizeParamAspect(res, R.dimen.gridview_column_width, 0.75F, "c"));
		genericGetParams.add(Images.createSizeParam(res, R.dimen.fullscreen_preview_width, R.dimen.fullscreen_preview_height, ""));

		// m_imsi is read in onCreate before fillParams, and is absent when the phone-state
		// permission is missing or the subscriber id is null.
		if (!TextUtils.isEmpty(m_imsi)) {
			genericGetParams.add(new BasicNameValuePair("oid", m_imsi));
		}

    }

    /**
     * Builds the authorization set: the feature list, the locale, the optional subscriber id, the
     * profile data and the parental-lock state.
     */
    @SuppressWarnings("deprecation")
	@Override
    public void fillAuthParams(GetParams authGetParams) {
        super.fillAuthParams(authGetParams);

		Resources res = getResources();

		String features = "vod.2";
		
		// Adds in-app purchases only when the resource flag is on and the Play Services check
		// returns 0, e.g. giving "vod.2;inapp.1"; otherwise the value is just "vod.2".
		if (res.getBoolean(R.bool.in_app_purchase)) {		
			if (Util.isGooglePlayServicesAvailable(this) == 0) {
				features += ";inapp.1";
			}
		}
		
		authGetParams.add("features", features);

		authGetParams.add("locale", getLanguage());
		
		if (!TextUtils.isEmpty(m_imsi)) {
			authGetParams.add("oid", m_imsi);
		}

		Email email = getEmail();
		// getBirthday never returns null, so replace is always safe to call; "01.02.1990" becomes
		// "01-02-1990" and an empty birthday stays empty.
		String birthday = getBirthday().replace(".", "-");
		Gender gender = getGender();
		
		// Profile fields are sent only as a full set; if any one of the three is missing or
		// invalid, none of them is sent.
		if (email.isValid() && !TextUtils.isEmpty(birthday) && gender.isValid()) {
			authGetParams.add(PARAM_EMAIL, email.toString());
			authGetParams.add(PARAM_BIRTHDAY, birthday);
			authGetParams.add(PARAM_GENDER, gender.toString());
		}
		
		authGetParams.add(PARAM_PARENT_CONTROL, DialogParentalLock.lockIsActive() ? "1" : "0");
	}


	/**
	 * Builds the older advertisement set from the screen size stored in preferences, the device
	 * identifiers, the store settings and the optional profile data.
	 */
	public void fillAdvertisementsParams(GetParams params) {

		// initDisplaySizePreferences runs before fillParams in onCreate, so this stored size is
		// already in landscape order, with x as the larger side.
		Point displaySize = Util.getDisplaySizeFromPreferences();
		String deviceid = DeviceIdUtils.getDeviceId();
		String device = DeviceIdUtils.getDevice(displaySize.x, displaySize.y);

		// Keeps the device string computed from the screen size in preferences, as well as sending
		// it.
		PreferenceUtil.setString("device", device);
		
		String market = getConfigParams().config_platform;
		String language = getLanguage();
		String sf= getConfigParams().config_storefront;

        params.add("network_type", DeviceIdUtils.getConnectionType(this));

		params.add("appversion", Util.getVersionNameFull(this));
		params.add("did", deviceid);
		params.add("device", device);
		params.add("android_id", Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID));
		params.add("platform", market);			
		params.add("language", language);			
		params.add("sf", sf);
		if (!TextUtils.isEmpty(m_imsi)) {
			params.add("oid", m_imsi);
		}

		Email email = getEmail();
		String birthday = getBirthday().replace(".", "-");
		Gender gender = getGender();
		
		boolean isEmailValid    = email.isValid();
		boolean isBirthdayValid = !TextUtils.isEmpty(birthday);
		boolean isGenderValid   = gender.isValid();
		
		if (isEmailValid && isBirthdayValid && isGenderValid) {
			params.add(PARAM_EMAIL, email.toString());
			params.add(PARAM_BIRTHDAY, birthday);
			params.add(PARAM_GENDER, gender.toString());
		}
		
		// Records the size just sent, so setAdvSize can tell whether a later size differs from it.
		m_nAdvWidth = displaySize.x;
		m_nAdvHeight = displaySize.y;
		params.add(PARAM_ADV_WIDTH, String.valueOf(displaySize.x));
		params.add(PARAM_ADV_HEIGHT, String.valueOf(displaySize.y));
		params.add("os", android.os.Build.VERSION.RELEASE);
	}


	/**
	 * Builds the newer advertisement set. Its protocol fields are fixed and its key names differ
	 * from the older set, e.g. date_of_birth and app_version.
	 */
	public void fillAdvertisementsParamsNew(GetParams params) {

		Point displaySize = Util.getDisplaySizeFromPreferences();
		String deviceid = DeviceIdUtils.getDeviceId();
		String device = DeviceIdUtils.getDevice(displaySize.x, displaySize.y);

		PreferenceUtil.setString("device", device);
		
		String language = getLanguage();

		params.add("ad_space", "spb3");			
		params.add("version", "1.0");			
		params.add("platform", "android");		
		params.add("features", "talnemex_channels,talnemex_subscriptions");	
		params.add("mime_types", "video/mp4,video/mpeg,image/gif,image/jpeg,image/pjpeg,image/png,text/html");	
		params.add("did", deviceid);
		params.add("vast_version", "3.0");			
		params.add("app_version", Util.getVersionNameFull(this));
		params.add("language", language);			

		Email email = getEmail();
		String birthday = getBirthday().replace(".", "-");
		Gender gender = getGender();
		
		boolean isEmailValid    = email.isValid();
		boolean isBirthdayValid = !TextUtils.isEmpty(birthday);
		boolean isGenderValid   = gender.isValid();
		
		if (isEmailValid && isBirthdayValid && isGenderValid) {
			params.add("email", email.toString());
			params.add("date_of_birth", birthday);
			// Sends gender as its numeric code here, while the auth set and the older ad set use
			// gender.toString().
			params.add("gender", String.valueOf(gender.getCode()));
		}
		
		// Maps the connection code: "w" becomes "wifi", "o" leaves network_type out, and any other
		// code becomes "cell".
		String aNetworkType = DeviceIdUtils.getConnectionType(this);
		if (aNetworkType.equals("w")) {
			aNetworkType = "wifi";
		} else 
			if (aNetworkType.equals("o")) {
				aNetworkType = null;
			} else {
				aNetworkType = "cell";
			}
		if (!TextUtils.isEmpty(aNetworkType)) {
			params.add("network_type", aNetworkType);			
		}

		if (!TextUtils.isEmpty(m_imsi)) {
			params.add("mobile_operator", m_imsi);
		}
		
	}

	
	/**
	 * Location goes to the older set and the coordinates go to the newer one; only the older set
	 * is null-checked because fillParams creates both together.
	 */
	@Override
	public void setLocationForAdvertisment(String aLocation, String aLatitude, String aLongitude) {
		if(m_paramsAdvertisements != null) {
			m_paramsAdvertisements.add(PARAM_LOCATION, aLocation);
			m_paramsAdvertisementsNew.add("longitude", aLongitude);
			m_paramsAdvertisementsNew.add("latitude", aLatitude);
		}
	}
	
	/**
	 * Updates the banner size in both advertisement sets; it must run after fillParams, or the
	 * sets are still null.
	 */
	public void setAdvSize(int aWidth, int aHeight) {
		
		// Normalises to landscape order, e.g. (600, 1024) becomes (1024, 600), to match the stored
		// display size.
		if(aWidth < aHeight) {
	        int tmp = aHeight;
	        aHeight = aWidth;
	        aWidth = tmp;
        }
		
		// Ignores zero or negative sizes and sizes equal to those last recorded by
		// fillAdvertisementsParams.
		if((aWidth > 0) && (aHeight > 0) && ((aWidth != m_nAdvWidth) || (aHeight != m_nAdvHeight))) {
			m_paramsAdvertisements.replace(PARAM_ADV_WIDTH, String.valueOf(aWidth));
			m_paramsAdvertisements.replace(PARAM_ADV_HEIGHT, String.valueOf(aHeight));
			m_paramsAdvertisementsNew.replace(PARAM_ADV_WIDTH, String.valueOf(aWidth));
			m_paramsAdvertisementsNew.replace(PARAM_ADV_HEIGHT, String.valueOf(aHeight));
		}
	}
	
	/**
	 * These ad-server getters return null when nothing has been stored yet; the setters use
	 * commit(), which writes to disk synchronously.
	 */
	public String getAdsServer() {
        return mSharedPreferences.getString("AdsServer", null);
	}

	public void setAdsServer(String url) {
		mSharedPreferences.edit().putString("AdsServer", url).commit();
	}

	public String getNewAdsServer() {
        return mSharedPreferences.getString(STR_ADV_SERVER, null);
	}

	public void setNewAdsServer(String url) {
		mSharedPreferences.edit().putString(STR_ADV_SERVER, url).commit();
	}

	public String getVideoAdUrl() {
        return mSharedPreferences.getString(STR_VIDEO_ADV_URL, null);
	}
	
	public void setVideoAdUrl(String url) {
		mSharedPreferences.edit().putString(STR_VIDEO_ADV_URL, url).commit();
	}

	public long getAdXmlResponseTime() {
		return mAdXmlResponseTime;
	}

	public void setAdXmlResponseTime(long adXmlResponseTime) {
		mAdXmlResponseTime = adXmlResponseTime;
	}
	
	
	/**
	 * Asks the push server to register this device's stored registration id by broadcasting a
	 * request locally.
	 */
	@Override
	public void registerOnPushServer(String pushServerUrl) {

		// Does nothing without a server URL, or before a registration id has been saved under
		// "regId".
		if (TextUtils.isEmpty(pushServerUrl)) {
			return;
		}
		String registeredKey = PreferenceUtil.getString("regId", "");
		
		if (TextUtils.isEmpty(registeredKey)) {
			return;
		}
		
		// Picks the separator from any existing query string, e.g. "a/push" gives
		// "a/push?gcm=1&registration_id=KEY" and "a/push?x=1" gives
		// "a/push?x=1&gcm=1&registration_id=KEY".
		String requestUrl = pushServerUrl + (pushServerUrl.contains("?") ? "&gcm" : "?gcm") 
				+ "=1&registration_id=" + registeredKey;

		// The request is only broadcast here; whatever receiver handles ".page_send_url" performs
		// it.
		Intent intent = new Intent(".page_send_url");
		intent.putExtra("url", requestUrl);
		intent.putExtra("sendOnly", true);
		intent.putExtra("getPar", 1);
		intent.putExtra("postPar", 0);
		getLocalBroadcastManager().sendBroadcast(intent);
	
	}
	

	public boolean isAdvDubugEnabled() {
		return mSharedPreferences.getBoolean(STR_ADV_DUBUG, false);
	}

	public void setAdvDubug(boolean bEnabled) {
		mSharedPreferences.edit().putBoolean(STR_ADV_DUBUG, bEnabled).commit();
	}
	
	public boolean isHlsEnabled() {
		return PreferenceUtil.isHlsEnabled();
	}
	
	public boolean isHlsDisabled() {
		return !isHlsEnabled();
	}

	/**
	 * Any non-zero value turns HLS on.
	 */
	public void setHls(int aOn) {
		PreferenceUtil.setHlsEnabled(0 != aOn);
	}

	public boolean showStartAdv() {
		return mShowStartAdv;
	}

	
	public void showStartAdv(boolean aShowStart) {
		mShowStartAdv = aShowStart;
	}
	
	
	public boolean isRegistered() {
		return RegistrationUtils.isRegistrationValid(this);
	}
	
	
    public String getVideoCodec(){
    	return "h264";
    }

    public String getAudioCodec(){
    	return "mp4a";
    }

    public String getProtocol(){
    	return "rtsp"; 
    } 

    
    /**
     * Resource values read once at startup and exposed as final fields. It is a non-static inner
     * class, so the constructor uses the enclosing application's getResources().
     */
    public class ConfigParams{
    	public final String config_user_agent;
    	public final String config_proxy;
    	public final String config_proxy_port;
    	public final String config_platform;
    	public final String config_storefront;
    	public final String app_name;
    	public final boolean registration_enabled;
    	public final int gallery_spacing;
    	public final int logo_jump;
    	public final int vod_preview_width;
    	public final int fullscreen_vod_width;
    	public final int preview_width;
    	public final int banner_height;
    	public final int market_category_logo_width;
    	public final int market_screenshot_width;
    	public final int market_screenshot_height;
    	public final int market_details_separator_height;
    	public final boolean user_rating_enabled;
		public final int cast_time_width_24;
		public final int cast_time_width_am_pm;
		public final int timetable_begin;
		public final int timetable_end;
		public final boolean is_3d;

		public ConfigParams() {
    		Resources res = getResources();
    		app_name = res.getString(R.string.app_name);
    		config_user_agent = res.getString(R.string.config_user_agent);
    		config_proxy = res.getString(R.string.config_proxy);
    		config_proxy_port = res.getString(R.string.config_proxy_port);
    		config_platform = res.getString(R.string.config_platform);
    		config_storefront = res.getString(R.string.config_storefront);
    		registration_enabled = res.getBoolean(R.bool.registration_enabled);
    		// getDimension casts truncate, e.g. 10.6 px gives 10, while getDimensionPixelSize
    		// rounds, giving 11, and never shrinks a non-zero size to 0.
    		gallery_spacing = (int) res.getDimension(R.dimen.gallery_spacing);
    		logo_jump = res.getDimensionPixelSize(R.dimen.logo_jump);
    		vod_preview_width = res.getDimensionPixelSize(R.dimen.vod_width);
    		fullscreen_vod_width = (int) res.getDimension(R.dimen.fullscreen_vod_width);
    		preview_width = (int) res.getDimension(R.dimen.preview_width);
    		market_category_logo_width = res.getDimensionPixelSize(R.dimen.market_category_logo_width);
    		market_screenshot_width = res.getDimensionPixelSize(R.dimen.market_screenshot_width);
    		market_screenshot_height = res.getDimensionPixelSize(R.dimen.market_screenshot_height);
    		market_details_separator_height = res.getDimensionPixelSize(R.dimen.market_details_separator_height);
    		banner_height = (int) res.getDimension(R.dimen.banner_height);
    		cast_time_width_24 = res.getDimensionPixelSize(R.dimen.cast_time_width_24);
    		cast_time_width_am_pm = res.getDimensionPixelSize(R.dimen.cast_time_width_am_pm);
    		timetable_begin = res.getInteger(R.integer.timetable_begin);
    		timetable_end = res.getInteger(R.integer.timetable_end);
    		
    		// Any non-zero integer resource means true.
    		is_3d = (res.getInteger(R.integer.is_3d) == 0) ? false : true;
    		// Fixed at false, so onCreate skips loading the usage statistics and m_UsageStat stays
    		// null.
    		user_rating_enabled = false;
    	}
    }
    
    
    /**
     * Returns null until onCreate has built the instance.
     */
    public static ConfigParams getConfigParams() {
    	return mConfigParams;
    }

    
    /**
     * Returns the same object as getInstance_2, typed as the base class.
     */
    public static ApplicationBase getInstance() {
    	return getInstance_2();
    }
    
    public static Application getInstance_2() {
    	return (Application) theApp;
    }
	 
    
    @Override
	public void onCreate()
	{
    	// Built before super.onCreate(), so getConfigParams() is non-null from that point on.
    	mConfigParams = new ConfigParams();
    	
		super.onCreate();
 
		if (LogTv.isLogEnabled()) {
			try {
				LogTv.d(this, "*** OnCreate " + getPackageName());

				PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
				String verStr = Util.getVersionName(this) + "(" + String.valueOf(pi.versionCode) + ")";
				LogTv.d(this, "Version - " + verStr);
				LogTv.d(this, "API - " + android.os.Build.VERSION.SDK_INT);
				LogTv.d(this, "Release - " + android.os.Build.VERSION.RELEASE);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		// Application.onCreate runs on the main thread, so this is the main thread's queue;
		// addIdleHandler posts to it.
		m_mainQueue = Looper.myQueue();
		
		registerSupportFragment("adsHandler", AdvertisementsCacheHandler.class);

		// Uses the same file name that default shared preferences use, so values written through
		// the preference screens are visible here.
		mSharedPreferences = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);

		// Runs before fillParams, because building the params reads the birthday in its current
		// format.
		RegistrationUtils.handleOldBirthdayFormat(mSharedPreferences, getResources());

		m_userAgent = getUserAgent().getAsString();
		if (TextUtils.isEmpty(m_userAgent)) {
			// Fills the resource template with the OS release, the lowercased language-country
			// pair (e.g. "en-us"), the device model and the build display id.
			m_userAgent = String.format(getConfigParams().config_user_agent, android.os.Build.VERSION.RELEASE,
					new StringBuilder(Locale.getDefault().getLanguage()).append('-').
					append(Locale.getDefault().getCountry()).toString().toLowerCase(), android.os.Build.MODEL, android.os.Build.DISPLAY);
		}		
		
		
		String proxHost = getConfigParams().config_proxy;				
		String proxPort = getConfigParams().config_proxy_port;
		if (!TextUtils.isEmpty(proxHost)) {
			// The port defaults to 80 when blank; a port that is not a number makes parseInt throw
			// from onCreate.
			m_proxy = new HttpHost(proxHost, TextUtils.isEmpty(proxPort) ? 80 : Integer.parseInt(proxPort.trim()), "http");
		}
		
		// The phone number and subscriber id are read only with this permission; they are saved to
		// preferences, and m_imsi feeds the "oid" and "mobile_operator" params.
		if (PermissionUtil.hasPermission(this, "android.permission.READ_PHONE_STATE")) {
	        TelephonyManager telephony = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
	        if(telephony != null) {
	            m_msisdn = telephony.getLine1Number();
	            m_imsi = telephony.getSubscriberId();
				PreferenceUtil.setString(PREF_IMSI, m_imsi);
				PreferenceUtil.setString(PREF_MSISDN, m_msisdn);
	        }
		}
        // Must come before fillParams, because both advertisement builders read the display size
        // from preferences.
        initDisplaySizePreferences();

        fillParams();
        
        mUiFactory2 = new MarketUiFactory2();

        if(getConfigParams().user_rating_enabled) {
	        // A file with data holds the last ask time, then the list; when the stored time is 0,
	        // written by enableRateDialog(false), the list stays null and statistics stay off.
	        final Parcel parcel = ParcelUtil.unpack(getCacheFile(FILE_NAME_STAT), 65536);
			try {
				if (parcel.dataSize() > 0) {
					m_LastAskTime = parcel.readLong();
					if (m_LastAskTime > 0) {
						m_UsageStat = parcel.createTypedArrayList(UsageStatistics.CREATOR);
					}
				} else {
					// On the first run the clock starts one SILENT_PERIOD in the past, so the
					// silent window has already passed.
					m_LastAskTime = System.currentTimeMillis() - SILENT_PERIOD;
					m_UsageStat = new ArrayList<UsageStatistics>(7);
				}
			} finally {
				parcel.recycle();
			}
        }
		
		m_vodPositions = new PlaybackPositions();
        
		mShowStartAdv = true;
     
        // createHttpClient reads the proxy through getInstance_2(), so it comes after m_proxy is
        // set.
        mHttpClient = createHttpClient();
        
        m_adCacheManager = new AdCacheManager();

		if (getResources().getBoolean(R.bool.digivive)) {
			PreferenceUtil.setInt("Scale", 0);
		}
	}
	
	
	/**
	 * Fills params.
	 */
	@Override
	public void fillParams() {
		super.fillParams();

         
        m_paramsAuthorization = new GetParams();
        fillAuthParams(m_paramsAuthorization);
		
        m_paramsAdvertisements = new GetParams();
        fillAdvertisementsParams(m_paramsAdvertisements);
        
        m_paramsAdvertisementsNew = new GetParams();
        fillAdvertisementsParamsNew(m_paramsAdvertisementsNew);
        
        m_paramsGeneric = new GetParams();
        fillGenericParams(m_paramsGeneric);
	}


	@Override
	public void addAdvertisementParam(String name, String value) {
		m_paramsAdvertisements.add(name, value);
		m_paramsAdvertisementsNew.add(name, value);
	}

	
	public void replaceAdvertisementParam(String name, String value) {
		m_paramsAdvertisements.replace(name, value);	
		m_paramsAdvertisementsNew.replace(name, value);
	}
	
	
	public boolean useAdsAuthentication()  {
		return true;
	}


	public void onRegistrationFinished(Activity activity) {
		LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(".activity_main_launch"));
	}

	
	public void addIdleHandler(MessageQueue.IdleHandler ih)
	{
		m_mainQueue.addIdleHandler(ih);
	}

	
	
	/**
	 * Appends the set selected by paramsType to params: 0 adds nothing, 1 the authorization set, 2
	 * the generic set, 3 the older ad set and 5 the newer ad set; any other value adds nothing.
	 */
	public void addParams(int paramsType, List<NameValuePair> params)
			           throws Exception
    {
	     if (params == null) {
	    	 throw new Exception("AddParams: params == null");
	     }
	     LogTv.d(TAG, "AddParams type - ", paramsType);
	     ArrayList<NameValuePair> paramsToAdd = new ArrayList<NameValuePair>();
		
	     switch (paramsType) {
		 	case 0:
		 		return;
	
		 	case 1:
			 	// Goes through getAuthorizationParams so the campaign and login fields are current
			 	// at the moment of the request.
			 	paramsToAdd.addAll(getAuthorizationParams().toList());
			 	break;
				
		 	case 3:
			 	paramsToAdd.addAll(m_paramsAdvertisements.toList());
			 	break;

		 	case 5:
			 	paramsToAdd.addAll(m_paramsAdvertisementsNew.toList());
			 	break;
		 	
			case 2:
				paramsToAdd.addAll(m_paramsGeneric.toList());
				// The connection type is computed at call time rather than when the set was built,
				// so it follows network changes.
				paramsToAdd.add(new BasicNameValuePair("network_type", DeviceIdUtils.getConnectionType(getApplicationContext())));
				break;
	     }
	     params.addAll(paramsToAdd);
    }



	/**
	 * Builds the one shared client: a user agent, 60 s connect and read timeouts, an optional
	 * proxy, HTTP and HTTPS on their default ports, and a thread-safe connection pool so threads
	 * can share it.
	 */
	private static DefaultHttpClient createHttpClient() {
	    ConnectionKeepAliveStrategy myStrategy = new ConnectionKeepAliveStrategy() {
	        @Override
	        public long getKeepAliveDuration(HttpResponse response, HttpContext context) {
	            HeaderElementIterator it = new BasicHeaderElementIterator(
	                    response.headerIterator("Keep-Alive"));
	            while (it.hasNext()) {
	                HeaderElement he = it.nextElement();
	                String param = he.getName();
	                String value = he.getValue();
	                // The Keep-Alive timeout is given in seconds, e.g. "timeout=5, max=100" gives
	                // 5000 ms; a missing or non-numeric value falls back to 30000 ms.
	                if (value != null && param.equalsIgnoreCase("timeout")) {
	                    try {
	                        return Long.parseLong(value) * 1000;
	                    } catch(NumberFormatException ignore) {
	                    }
	                }
	            }
	            return 30 * 1000;
	        }
	    };
		BasicHttpParams params = new BasicHttpParams();
		params.setParameter("http.useragent", Application.getInstance_2().getUserAgent().getAsString());
		params.setBooleanParameter("http.protocol.allow-circular-redirects", true);

        HttpConnectionParams.setConnectionTimeout(params, 60000); //60s conn timeout
        HttpConnectionParams.setSoTimeout(params, 60000);

		final HttpHost proxy = Application.getInstance_2().getProxy();
		if (proxy != null) {
			params.setParameter("http.route.default-proxy", proxy);
		}

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		final SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
		schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));

		ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);

		DefaultHttpClient httpclient = new DefaultHttpClient(cm, params);
		httpclient.getCookieStore().getCookies();
		
		httpclient.setKeepAliveStrategy(myStrategy);	
		
		return httpclient;
	}
	
	
	
	/**
	 * Stores the caller's list and rules as given; getAds and getAdsRules return those same
	 * references.
	 */
	public void setAds(ArrayList<Advertisement> aAds, AdRulesGeneric aGenericRules) {
		this.mAds = aAds;
		this.mAdsGenericRules = aGenericRules;
	}

	public ArrayList<Advertisement> getAds() {
		return mAds;
	}

	public AdRulesGeneric getAdsRules() {
		return mAdsGenericRules;
	}

    
	/**
	 * Fills in the campaign and login fields of the authorization set before it is sent.
	 */
	private GetParams getAuthorizationParams() {
		// The campaign is looked up only while mCompaign is null: it comes from preferences or, if
		// empty there, from the resource default, which is then saved.
		if(mCompaign == null) {
			Resources res = getResources();
			mCompaign = PreferenceUtil.getString(PREF_PLAY_COMPAIGN);
			LogTv.d(TAG, "Compaign from prefs - " + mCompaign);
			if(TextUtils.isEmpty(mCompaign)) {
		        String str = res.getString(R.string.google_play_compaign);
		        PreferenceUtil.setString(PREF_PLAY_COMPAIGN, str);
		        mCompaign = str;
			}
	        LogTv.d(TAG, "Compaign for auth - " + mCompaign);
	        m_paramsAuthorization.add(PARAM_GOOGLE_PLAY_COMPAIGN, mCompaign);
		}
		
		// "userSkip" defaults to true, so credentials are sent only when the account is valid and
		// the user has explicitly not skipped login.
		if(RegistrationUtils.isUserAccountInfoValid(Application.getInstance_2()) && !PreferenceUtil.getBool("userSkip", true)) {
			m_paramsAuthorization.replace("login", PreferenceUtil.getString("userName"));
			m_paramsAuthorization.replace("pw", PreferenceUtil.getString("userPass"));
		}
		else {
			// Removing the credentials keeps a login from an earlier account out of later
			// requests.
			m_paramsAuthorization.remove("pw");
			m_paramsAuthorization.remove("login");
		}
		return m_paramsAuthorization;
	}

	
	@Override
	public String getUserAgreementPath() {
		// Prefers "agreement_path" from the cached account bundle, which gives null when that key
		// is absent, and falls back to the base path when no account is cached.
		Bundle b = AccountCacher.getInstance().getCachedAccount();
		String res;
		if(b != null) {
			res = b.getString("agreement_path");
		} else {
			res = super.getUserAgreementPath();
		}
		return res;
	}
	

	/**
	 * Returns true on the first call only; every later call returns false.
	 */
	public boolean needToUpdateAccount() {
		boolean res = false;
		if(m_needToUpdateAccount == true) {
			res = true;
			m_needToUpdateAccount = false;
		}
		return res;
	}

	
	/**
	 * Keeps a stored size only when it is in landscape order with both sides non-zero; otherwise
	 * it measures the display and stores the larger side as width, e.g. 1080x1920 gives "dispWv2"
	 * 1920 and "dispHv2" 1080.
	 */
	private void initDisplaySizePreferences() {
		Point pPref = Util.getDisplaySizeFromPreferences();
		// A portrait or square stored value is zeroed, which forces a new measurement below.
		if(pPref.x <= pPref.y) {
			pPref.y = 0;
			pPref.x = 0;
		}
		if(pPref.x == 0 || pPref.y == 0) {
	        Point pDisp = Util.getDisplaySize((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
	    	int w = Math.max(pDisp.y, pDisp.x);
	    	int h = Math.min(pDisp.y, pDisp.x);
	    	PreferenceUtil.setInt("dispWv2", w);
	    	PreferenceUtil.setInt("dispHv2", h);
			LogTv.d(TAG, "initDisplaySizePreferences " + w + ":" + h);
		}
		
	}

	public static final Resources getAppResources() {
		return theApp.getResources();
	}

	
	/**
	 * Each call returns a new, unshared cache.
	 */
	public BundlesCache getParcelCache() {
		return new BundlesCache();
	}

	public LruBundlesCache getLruCache(int size) {
		return new LruBundlesCache(size);
	}
    
	public MarketUiFactory2 getMarketUiFactory2() {
		return mUiFactory2;
	}

	
	@Override
	public synchronized DefaultHttpClient getHttpClient() {
		return mHttpClient;
	}

	@Override
	public synchronized void syncCookieStore(Context ctx) {
		// CookieSyncManager.getInstance() needs createInstance() to have run first; the
		// application context is used when no context is given.
		CookieSyncManager.createInstance(ctx == null ? getApplicationContext() : ctx);

		CookieManager cManager = android.webkit.CookieManager.getInstance();
		cManager.setAcceptCookie(true);
		
		CookieStore cookieStore = mHttpClient.getCookieStore();
		
		// Locks the store so that request threads cannot change it while it is being read.
		synchronized (cookieStore) {		 
			cookieStore.clearExpired(new Date());
			List<Cookie> cookies = cookieStore.getCookies();
			cManager = CookieManager.getInstance();
	    
			if (cookies == null) {
				return;
			}
	        
			try {
				for (Cookie cookie : cookies) {
					// Each cookie is written as "name=value; domain=host" under its own domain, so
					// the WebView sends it to that host.
					String cs = String.format("%s=%s; domain=%s", cookie.getName(), cookie.getValue(), cookie.getDomain());
					cManager.setCookie(cookie.getDomain(), cs);
				}
	        
				CookieSyncManager.getInstance().sync();
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	
	@SuppressWarnings("deprecation")
	@Override
	public synchronized void clearCookies(Context ctx) {
		PreferenceUtil.clearCookies();
		CookieSyncManager.createInstance(ctx == null ? getApplicationContext() : ctx);
		CookieManager cm = CookieManager.getInstance();
		cm.removeAllCookie();
		CookieStore cookieStore = mHttpClient.getCookieStore();
		cookieStore.clear();
		CookieSyncManager.getInstance().sync();;
	}

	
	/**
	 * Copies cookies from the WebView back into the HTTP client, each one scoped to the URL's
	 * host.
	 */
	public synchronized void getCookieFromWebView(String url) {
        String cookie = CookieManager.getInstance().getCookie(url);
        // no cookies stored for this url
        if(cookie == null) {
        	return;
        }

        String[] params = cookie.split(";");

        for(String par : params) {
        	// Only exact "name=value" pieces are kept; e.g. "sid=abc; t=x=y; e=" gives just sid,
        	// because "t=x=y" splits into 3 pieces and "e=" into 1.
        	String[] temp = par.split("=");
        	if(temp.length != 2) {
        		continue;
        	}
        	String key = temp[0].trim();
        	String value = "";
        	if(temp.length > 1) {
        		value = temp[1];
        	}
    		BasicClientCookie cook = new BasicClientCookie(key, value);
    		cook.setDomain(Uri.parse(url).getHost());
    		CookieStore cookieStore = mHttpClient.getCookieStore();
    		synchronized (cookieStore) {
    			cookieStore.addCookie(cook);
    		}
        }
	}
	
	@Override
	public void putPlaybackToStorage(String sourseId, int aStartPosition,
			final int aEndPosition, boolean aIsLive) {
		// Stores through the PlaybackPositions.get() instance rather than through m_vodPositions.
		PlaybackPositions.get().putPosition(sourseId, aStartPosition, aEndPosition);
	}
	
	public final PlaybackPositions getPlaybackPositions()
	{
		return m_vodPositions;
	}
	
	
	public final AdCacheManager getAdCacheManager() {
		return m_adCacheManager;
	}

	
	@Override
	public String getAppName() {			
		return getConfigParams().app_name;
	}
	
	@Override
	public Email getEmail() {
		final String email = RegistrationUtils.getEmailSummary(mSharedPreferences, getResources());
		return Email.parse(email);
	}

	
	@Override
	public String getBirthday() {
		String b = RegistrationUtils.getBirthdayServerFormat(mSharedPreferences, getResources());
		// Returns "" instead of null, which the param builders rely on when they call replace.
		return b == null ? "" : b;
	}

	
	@Override
	public Gender getGender() {
		// The preference key comes from a string resource; an unset value passes null to
		// Gender.parse.
		return Gender.parse(mSharedPreferences.getString(getResources().getString(R.string.preferences_gender), null));
	}
	
	
	public String formatDateTimeForVod(long aTime) {
		// Zero or negative times give ""; other times are formatted as a numeric date and time in
		// the device locale.
		return aTime <= 0 ? "" : DateUtils.formatDateTime(this.getApplicationContext(), aTime, 
				DateUtils.FORMAT_SHOW_DATE
				| DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_TIME);
	}


	@Override
	public String getStoreFront() {
		return getConfigParams().config_storefront;
	}


	@Override
	public String getPlatform() {
		return getConfigParams().config_platform;
	}
	
	
	public final HttpHost getProxy() {
		return m_proxy;
	}
    
	/**
	 * Records one banner showing in today's entry, keeping at most 10 daily entries; each change
	 * is saved at once.
	 */
	public void addToStatistics(long aBannerShowDuration, boolean aAdCycled) {
		if(m_UsageStat != null) {
        	// With 10 entries already, the oldest is dropped before the lookup, even when today's
        	// entry already exists.
        	if(m_UsageStat.size() >= 10) {
	        	m_UsageStat.remove(0);
	        }
	        
	        // Days are keyed in GMT, so the day boundary does not move with the device time zone.
	        long curDate = UsageStatistics.getDateToLong(new GregorianCalendar(TimeZone.getTimeZone("GMT")));

	        for (UsageStatistics us : m_UsageStat) {
	        	if(us.getDate() == curDate) {
	        		us.add(aBannerShowDuration, aAdCycled);
	        		saveStatistic();
	        		return;
	        	}
	        }

	        UsageStatistics us = new UsageStatistics();
            us.add(aBannerShowDuration, aAdCycled);
	        m_UsageStat.add(us);
	        saveStatistic();
		}
	}

	
	/**
	 * Decides whether the rating prompt may be shown now, based on the stored daily records.
	 */
	public boolean isHardUsage() {
		if(m_UsageStat == null) {
			return false;
		}
		
		 // Stays false within two minutes of the last prompt, e.g. a call 60 s after it returns
		 // false.
		 if(System.currentTimeMillis() - m_LastAskTime < SILENT_PERIOD) {
			 return false;
		 }
		 
		 if(m_UsageStat.isEmpty()) {
			 return false;
		 }
		 
		 long nMaxDay = 0;
		 long nMinDay = m_UsageStat.get(0).getDate();
		 
		 int nCountHardUsageDays = 0;
		 
		 for (UsageStatistics us : m_UsageStat) {
			 if(us.isHardUsage()) {
				 nCountHardUsageDays++;
			 }
		 }
		 nMaxDay = m_UsageStat.get(m_UsageStat.size() - 1).getDate();
		 
		 // span between first and last recorded day, in days
		 return (nMaxDay - nMinDay) / (1000L * 60 * 60 * 24) >= 0 && nCountHardUsageDays >= MIN_USAGE_DAYS;
	}
	
	
	/**
	 * true restarts the silent period from now; false discards the statistics and stores 0, which
	 * onCreate reads as disabled.
	 */
	public void enableRateDialog(boolean aEnable) {
		if (aEnable) {
			m_LastAskTime = System.currentTimeMillis();
		} else {
			m_UsageStat = null;
			m_LastAskTime = 0;
		}
		saveStatistic();
	}

	
	/**
	 * Writes the last ask time, then the list when there is one, in the same order onCreate reads
	 * them back.
	 */
	private void saveStatistic() {
		Parcel parcel = Parcel.obtain();
		parcel.writeLong(m_LastAskTime);
		if (m_UsageStat != null) {
			parcel.writeTypedList(m_UsageStat);
		}
		ParcelUtil.pack(parcel, getCacheFile(FILE_NAME_STAT));
		parcel.recycle();
	}

}
