/*
 * Keeps the advertisement XML up to date and chooses the loading screen and pre-roll ad shown
 * before a channel stream starts. Account and advertisement bundles come from ApplicationInit on
 * attach and resume, and later through ordered broadcasts. They set the XML URL, the refresh
 * period and the handler timers that request the XML again. When the host calls
 * getLoadingFragment, an ad is chosen and a VAST request may be sent; its answer returns through
 * the VAST broadcast. mScheduleStreamPlay is armed as a fallback that plays the plain stream if
 * the ad is not ready in time. VAST answers, transcoder results and the fallback timer all report
 * their outcome through the host's OnNewStreamListener.playback; only the transcoder POST runs on
 * its own thread.
 */
package com.talnemex.tv.fragments.behave;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.talnemex.R;
import com.talnemex.app.AdCacheManager;
import com.talnemex.app.Application;
import com.talnemex.app.ApplicationInit;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.fragment.BaseBehaveFragmentBroadcast;
import com.talnemex.baselib.fragment.BaseFragment;
import com.talnemex.tv.market.items.AdRulesGeneric;
import com.talnemex.tv.market.items.AdVast;
import com.talnemex.tv.market.items.AdVastInLine;
import com.talnemex.tv.market.items.Advertisement;
import com.talnemex.tv.market.ui.fragments.ads.FullScreenLoadingBannerGif;
import com.talnemex.tv.market.ui.fragments.ads.FullScreenLoadingBannerHtml;
import com.talnemex.tv.market.ui.fragments.ads.FullScreenLoadingNoBanner;
import com.talnemex.utils.BundlesCache;
import com.talnemex.utils.ImageBuffer;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.StreamLoader;
import com.talnemex.utils.Util;
import com.talnemex.utils.http.GetParams;
import com.talnemex.widgets.HUDDebug;

import java.util.ArrayList;
import java.util.TreeMap;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HttpContext;

/**
 * Implements the loader callbacks only to run StreamLoader pre-caching for image ads; the loaded
 * data is not used here, so both result callbacks are empty.
 */
public class AdvertisementsCacheHandler extends BaseBehaveFragmentBroadcast implements
    LoaderManager.LoaderCallbacks<ImageBuffer> {

  private static final String TAG = "AdvertisementsCacheHandler";
  /**
   * Boolean argument that switches pre-caching of image ads in cacheAdvertisement on or off.
   */
  public static final String KEY_LOAD_CACHE = "load_cache";
  /**
   * Keys under which mBundles holds the per-ad last show time and show counts passed to
   * Advertisement.getRandomAdvertisement.
   */
  public static final String FILE_NAME_LAST_SHOW_TIME = "adLastShowTime";
  public static final String FILE_NAME_NUMBER_OF_SHOWS = "adNumberOfShows";
  /**
   * Delay before playback when no ad has to be waited for, or when the ad is an embedded video
   * href; HTML banners get the longer STREAM_PLAY_TIMEOUT_FOR_HTML_MS.
   */
  public static final int STREAM_PLAY_TIMEOUT_MS = 500;
  public static final int STREAM_PLAY_TIMEOUT_FOR_HTML_MS = 2500;

  /**
   * Response actions passed with sendUrl and matched by the receivers in initBroadcasts;
   * handleAdvertisement also compares a page's intentFilter value against
   * INTENT_FILTER_ADVERTISEMENT.
   */
  private static final String INTENT_FILTER_ADVERTISEMENT = ".page_advertisement";
  private static final String INTENT_FILTER_ACCOUNT = ".page_account";
  private static final String INTENT_FILTER_VAST = ".page_ad_vast";
  private static final String INTENT_KEY_BUNDLE = "bundle";
  private static final String KEY_URL = "url";
  /**
   * Retry delay after an empty XML answer. It doubles per failure while below
   * ADS_XML_UPDATE_INTERVAL_DEFAULT_MS, giving 1000, 2000, 4000 … 32000, 64000 ms, then stays at
   * 64000 until a good answer resets it.
   */
  private static final int ADS_XML_REQUEST_INTERVAL_DEFAULT_MS = 1000;
  private static final int ADS_XML_UPDATE_INTERVAL_DEFAULT_MS = 60000;
  /**
   * Floor for a positive server-supplied refresh interval, so 5000 becomes 10000; zero or a
   * negative value turns periodic refresh off instead.
   */
  private static final int ADS_XML_UPDATE_INTERVAL_MINIMUM = 10000;

  private OnNewStreamListener mPlayListener;
  /**
   * Legacy XML URL taken from the account's ads_path; null in new-API mode, which makes
   * requestAdvertisementNow do nothing.
   */
  private String mAdvertisementUrl;
  /**
   * ads_path in new-API mode, used as the VAST server when the Application has none; a value
   * shorter than nine characters is treated like advDisabled.
   */
  private String mAdvertisementUrlNew;
  /**
   * Refresh period in ms for the ads XML; -1 (new API) or any non-positive server value keeps
   * handleAdvertisement and startAdvertLoading from scheduling refreshes.
   */
  private long mUpdatePeriod = ADS_XML_UPDATE_INTERVAL_DEFAULT_MS;
  private Handler mHandler;
  private boolean mLoadCache = true;
  /**
   * Set while an XML request is in flight, so repeated callers produce one request; cleared by the
   * response receiver and by onPause.
   */
  private boolean mRequested = false;
  /**
   * Set when getLoadingFragment held playback back until fresh XML arrives; the XML receiver then
   * either sends the host reselectAd or plays mCurrentVideoHref.
   */
  private boolean mNewAdWaited = false;
  /**
   * The transcoder thread currently wanted; a TranscodingResult is ignored once cancelTranscoding
   * has nulled this.
   */
  private Thread mTranscodingThread;
  /**
   * True between sending a VAST request and handling its answer; handleAdVast ignores answers
   * while it is false.
   */
  private boolean mVastWaiting = false;
  /**
   * Video ad being prepared, filled in from the VAST inline by handleAdVast and cleared once
   * playback is decided.
   */
  private Advertisement mVideoAdvert;
  /**
   * Last VAST wrapper followed; it is merged into each later answer and supplies the inline when
   * an answer carries none.
   */
  private AdVast mVastWrapper;
  /**
   * Inline held aside while the transcoder runs, because startTranscoding detaches it from
   * mVideoAdvert.
   */
  private AdVastInLine mVastInLine;
  /**
   * Stream to play when the ad is skipped or fails; set before every fallback timer is posted.
   */
  private String mCurrentVideoHref;
  private String mVideoUrlParam;
  private String mChannelID;
  private String mVideoID;

  /**
   * Wrappers followed in the current chain, reset for each new VAST request; a sixth wrapper is
   * refused with error 302.
   */
  private int mWrapperCount = 0;

  /**
   * Static, so a prepare time learned from one VAST ad is reused by every instance for later
   * fallback timers; zero means MAX_PREPARE_TIME or the ad's own value applies.
   */
  private static int mMaxPrepareTime = 0;
  public static final int MAX_PREPARE_TIME = 5000;

  /**
   * Posted for delayed XML refreshes; each scheduling site removes it first so that only one
   * refresh is pending.
   */
  private final Runnable mScheduleAdvertisementsXmlDownload = new Runnable() {
    @Override
    public void run() {
      requestAdvertisementNow();
    }
  };

  private int mRequestPeriod = ADS_XML_REQUEST_INTERVAL_DEFAULT_MS;

  private final BundlesCache mBundles = new BundlesCache();
  /**
   * Last accepted ads XML page; null means none is held yet and leads to immediate requests. Its
   * crTime long is read as the download time by startAdvertLoading.
   */
  private Bundle mAdvertisement;

  /**
   * Fallback that gives up waiting for the ad: it stops any transcoder, plays mCurrentVideoHref,
   * reports error 301 to the pending inline (the one held aside or the last wrapper's), and clears
   * the waiting flags so that a late VAST answer is ignored.
   */
  private final Runnable mScheduleStreamPlay = new Runnable() {
    @Override
    public void run() {
      if (getActivity() != null && null != mPlayListener) {
        cancelTranscoding();
        mPlayListener.playback(mCurrentVideoHref);
        AdVastInLine vastInLine = mVastInLine;
        if (null == vastInLine && null != mVastWrapper) {
          vastInLine = mVastWrapper.mInLine;
        }
        if (null != vastInLine) {
          vastInLine.sendEventError(AdvertisementsCacheHandler.this, mChannelID, mVideoID, 0, null,
              301L);
        }
        mVideoAdvert = null;
        mVastWaiting = false;
        mNewAdWaited = false;
      }
    }
  };

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    final Bundle args = getArguments();
    if (null != args) {
      // Defaults to true only when there are no arguments; an argument bundle without the key
      // turns pre-caching off.
      mLoadCache = args.getBoolean(KEY_LOAD_CACHE, false);
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    LogTv.d(TAG, "onAttach " + hashCode());
    try {
      // The host activity must implement OnNewStreamListener to receive playback decisions;
      // otherwise the listener stays null and the playback paths guarded by it are skipped.
      mPlayListener = (OnNewStreamListener) activity;
    } catch (ClassCastException e) {
      LogTv.i(TAG, activity.toString() + " should implement OnNewStreamListener interface");
    }
    // The handler has to exist before handleAdvertisement or startAdvertLoading runs, so it is
    // created here, ahead of onActivityCreated and onResume.
    mHandler = new Handler();
    handleAccount(ApplicationInit.getAccount());
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    handleAdvertisement(ApplicationInit.getAdvertisement());
  }

  @Override
  protected void initBroadcasts() {
    // Advertisement
    {
      // XML response: clears the in-flight flag, records the response time that getLoadingFragment
      // uses for staleness checks, and either schedules the next refresh or retries with backoff.
      BroadcastReceiver reciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          // Consumes the ordered broadcast so that lower-priority receivers do not also handle
          // this response.
          abortBroadcast();
          if (getActivity() != null) {
            // Captured before the reset because this flag decides below whether the waiting host
            // must be told about the new data.
            boolean newAdWaited = mNewAdWaited;
            Application.getInstance().setAdXmlResponseTime(System.currentTimeMillis());
            mRequested = false;
            mNewAdWaited = false;
            // Evaluated before handleAdvertisement, so APP_START is broadcast whenever an answer
            // arrives while no XML was held, provided the resource flag allows it.
            boolean fitstDownload = mAdvertisement == null;
            Bundle bb = intent.getBundleExtra(INTENT_KEY_BUNDLE);
            handleAdvertisement(bb);
            LogTv.d(TAG, "Advertisement page handler " + hashCode() + " loaded: "
                + (mAdvertisement != null));
            HUDDebug.log(1, "Advertisement xml updated");
            if (fitstDownload
                && Application.getAppResources().getBoolean(R.bool.enable_request_account_on_start)) {
              showAd("APP_START");
            }
            if (mAdvertisement != null) {
              mRequestPeriod = ADS_XML_REQUEST_INTERVAL_DEFAULT_MS;
              // A good answer resets the backoff and schedules the next regular refresh from the
              // page's crTime.
              startAdvertLoading(mAdvertisementUrl);
              if (newAdWaited && null != mPlayListener) {
                // The waiting host is sent the reselectAd marker instead of a stream URL.
                mPlayListener.playback("reselectAd");
              }
            } else {
              // Empty answer: retry after mRequestPeriod and then double it, for example 1000 and
              // then 2000 ms. A host that was waiting gets the plain stream right away instead of
              // waiting for the fallback timer.
              mHandler.removeCallbacks(mScheduleAdvertisementsXmlDownload);
              mHandler.postDelayed(mScheduleAdvertisementsXmlDownload, mRequestPeriod);
              if (mRequestPeriod < ADS_XML_UPDATE_INTERVAL_DEFAULT_MS) {
                mRequestPeriod *= 2;
              }
              if (newAdWaited && null != mPlayListener) {
                mHandler.removeCallbacks(mScheduleStreamPlay);
                mPlayListener.playback(mCurrentVideoHref);
              }
            }
          }
        }
      };
      IntentFilter adv = new IntentFilter(INTENT_FILTER_ADVERTISEMENT);
      adv.setPriority(3);
      registerReciever(adv, reciever);
    }
    // Account
    {
      // Account update: adopt the new ads path and reschedule XML loading against it.
      BroadcastReceiver accoutReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          LogTv.d(TAG, "Account in advertisement page handler. Intent - " + intent);
          if (getActivity() != null) {
            Bundle bb = intent.getBundleExtra(INTENT_KEY_BUNDLE);
            handleAccount(bb);
            startAdvertLoading(mAdvertisementUrl);
          }
        }
      };
      IntentFilter acc = new IntentFilter(INTENT_FILTER_ACCOUNT);
      acc.setPriority(3);
      registerReciever(acc, accoutReciever);
    }
    // VAST
    {
      // VAST answer: the broadcast is consumed only when handleAdVast accepted it; otherwise it
      // passes on to lower-priority receivers.
      BroadcastReceiver vastReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          LogTv.d(TAG, "Ad Vast page handled");
          if (getActivity() != null) {
            Bundle bb = intent.getBundleExtra(INTENT_KEY_BUNDLE);
            if (handleAdVast(bb)) {
              abortBroadcast();
            }
          }
        }
      };
      IntentFilter vastAd = new IntentFilter(INTENT_FILTER_VAST);
      vastAd.setPriority(3);
      registerReciever(vastAd, vastReciever);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    LogTv.d(TAG, "onResume " + (mAdvertisement == null));
    // Reads the current account and XML again, since either may have changed while paused, before
    // rescheduling the timers that onPause removed.
    handleAccount(ApplicationInit.getAccount());
    handleAdvertisement(ApplicationInit.getAdvertisement());
    startAdvertLoading(mAdvertisementUrl);
  }

  @Override
  public void onPause() {
    super.onPause();
    LogTv.d(TAG, "onPause");
    // Dropping the in-flight flag lets the first request after resume go out, even if the request
    // made before pausing never answered.
    mRequested = false;
    mHandler.removeCallbacks(mScheduleAdvertisementsXmlDownload);
    cancelTranscoding();
  }

  @Override
  public Loader<ImageBuffer> onCreateLoader(final int id, final Bundle args) {
    // Returns null when the arguments carry no URL.
    StreamLoader loader = null;
    if (args != null) {
      String url = args.getString(KEY_URL);
      if (!TextUtils.isEmpty(url)) {
        loader = new StreamLoader(getActivity(), url, false);
      }
    }
    return loader;
  }

  @Override
  public void onLoadFinished(Loader<ImageBuffer> loader, ImageBuffer data) {
  }

  @Override
  public void onLoaderReset(Loader<ImageBuffer> loader) {
  }

  /**
   * Handles a VAST answer for the pending video ad. A wrapper is followed by requesting its URI
   * and returning early. Otherwise the inline, or the last wrapper's inline, is checked, errors
   * are reported to it, and the host is told what to play. Returns true when the answer was
   * consumed, which makes the receiver abort the broadcast.
   */
  private boolean handleAdVast(Bundle adVast) {
    boolean handled = false;
    // Answers that arrive after the fallback timer fired, or with no ad pending, are left for
    // other receivers.
    if (null != adVast && null != mPlayListener && mVastWaiting && null != mVideoAdvert) {
      LogTv.d(TAG, ">> handleAdVast " + mVideoAdvert.mId);
      // Error code that is logged and reported unless a branch below sets another.
      long error = 900L;
      String href = null;
      AdVastInLine inLine = null;
      AdVast vast = adVast.getParcelable("AdVast");
      String vastLogUrl = String.valueOf(adVast.getString(KEY_URL));
      if (null != vast && null != vast.mInLine) {
        if (null != mVastWrapper) {
          vast.merge(mVastWrapper);
        }
        if (vast.isWrapper()) {
          HUDDebug.log(1, "VAST wrapper ID: "
              + (vast.mInLine.mAdvertisement != null ? vast.mInLine.mAdvertisement.mId : "")
              + " url: " + Util.cutString(adVast.getString(KEY_URL), 100));
          // At most five wrappers are followed (counts 0 to 4); the next one falls through with
          // error 302 and its inline is used as it stands.
          if (mWrapperCount < 5) {
            mVastWrapper = vast;
            mWrapperCount++;
            Bundle extras = new Bundle();
            extras.putString("respAction", INTENT_FILTER_VAST);
            String url = Advertisement.addStatistic(vast.getWrapperURI(),
                mChannelID, mVideoID, 0);
            sendUrl(url, true, false,
                4, 0, false, extras);
            LogTv.d(TAG, "<< handleAdVast Wrapper " + url);
            // Leaves mVastWaiting set so that the next answer in the chain is still accepted.
            return true;
          } else {
            error = 302L;
          }
        }
        inLine = vast.mInLine;
      } else {
        // No usable inline in this answer: fall back to the last wrapper's inline if there is one,
        // otherwise only log the server's error message.
        error = 303L;
        vast = mVastWrapper;
        if (null != mVastWrapper) {
          inLine = vast.mInLine;
        } else {
          String msg = adVast.getString("error");
          if (!TextUtils.isEmpty(msg)) {
            vastLogUrl += " : " + msg;
            LogTv.d(TAG, "VAST error: " + msg);
            HUDDebug.log(1, Color.RED, "VAST error: " + msg);
          }
        }
      }
      HUDDebug.log(1, "VAST downloaded, error: " + error + " "
          + Util.cutString(adVast.getString(KEY_URL), 100));
      if (null != vast && null != inLine) {
        // An inline counts as usable when its type is not -1 and, for type 3, it carries a video
        // href.
        if (inLine.mAdvertisement.mType != -1 &&
            (inLine.mAdvertisement.mType != 3 || !TextUtils.isEmpty(inLine.getVideoHref()))) {
          mVideoAdvert.handleAdVast(inLine);
          // A positive prepare time from this ad is kept in the static mMaxPrepareTime for later
          // fallback timers.
          if (mVideoAdvert.getMaxPrepareTime() > 0) {
            mMaxPrepareTime = mVideoAdvert.getMaxPrepareTime();
          }
          LogTv.d(
              TAG,
              "VAST adv ID: " + inLine.mAdvertisement.mId + " type: "
                  + inLine.mAdvertisement.mType);
          HUDDebug.log(1, "VAST adv ID: " + inLine.mAdvertisement.mId + " type: "
              + inLine.mAdvertisement.mType);
          // A skip-offset problem is reported with error 400, and the type is set to -1, which
          // steers playback to the vastAd marker below.
          if (mVideoAdvert.isHaveSkipError()) {
            final String detail = "Linear.skipoffset " + (-mVideoAdvert.getSkipAdvDelay()) + " \n" + vastLogUrl;
            inLine.sendEventError(this, mChannelID, mVideoID, 0, detail,
                400L);
            mVideoAdvert.mType = -1;
          }
          if (mVideoAdvert.mType != 3) {
            href = "vastAd";
          } else {
            // With a transcoder URL, playback waits for TranscodingResult; returning here keeps
            // the fallback timer armed while the transcoder runs.
            if (!TextUtils.isEmpty(mVideoAdvert.mInLine.mTranscoderUrl)) { // Start transcoding
              startTranscoding();
              return true;
            }
            href = getVideoAdStream();
          }
        } else {
          LogTv.d(TAG, "empty VAST");
          // A parsed but unusable inline gets error 401, and the host is sent replaceAd.
          error = 401L;
          inLine.sendEventError(this, mChannelID, mVideoID, 0, vastLogUrl, error);
          href = "replaceAd";
        }
      } else if (null != inLine) {
        inLine.sendEventError(this, mChannelID, mVideoID, 0, vastLogUrl, error);
        href = "replaceAd";
      }
      // The answer now decides playback, so the fallback is cancelled and the pending state
      // cleared before the host is called; if no inline was found at all, href stays null.
      mHandler.removeCallbacks(mScheduleStreamPlay);
      LogTv.d(TAG, "<< handleAdVast " + href);
      mVastWaiting = false;
      mVideoAdvert = null;
      mPlayListener.playback(href);
      handled = true;
    }
    return handled;
  }

  /**
   * Chooses the video URL for the pending ad from mVideoEmbedded: 1 folds the ad into the current
   * stream through configVideoHref with mVideoUrlParam, 2 uses the ad href directly, and any other
   * value prefers AdCacheManager's cached copy over the remote href. An Application-level override
   * URL replaces whatever was chosen.
   */
  private String getVideoAdStream() {
    String uri = null;
    if (mVideoAdvert.mAdRules.mVideoEmbedded == 1) {
      if (mCurrentVideoHref != null) {
        uri = mVideoAdvert.mInLine.configVideoHref(mCurrentVideoHref, mVideoUrlParam);
      }
      HUDDebug.log(1, "Video instream " + uri);
    } else if (mVideoAdvert.mAdRules.mVideoEmbedded == 2) {
      uri = mVideoAdvert.mInLine.getVideoHref();
      HUDDebug.log(1, "Video inplayer " + uri);
    } else {
      String adUri = AdCacheManager.getCachedUri(mVideoAdvert.mInLine.getVideoHref());
      if (null != adUri) {
        uri = adUri;
      } else {
        uri = mVideoAdvert.mInLine.getVideoHref();
      }
      HUDDebug.log(1, "Video localfile " + uri);
    }
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
      uri = uri.replaceFirst("https", "http");
    }
    String overridedUrl = Application.getInstance().getVideoAdUrl();
    if (!TextUtils.isEmpty(overridedUrl)) {
      uri = overridedUrl;
    }
    return uri;
  }

  /**
   * Detaches the inline into mVastInLine and starts the transcoder POST. mVastWaiting is cleared
   * so no further VAST answer is accepted, and the result is posted back on the main looper.
   */
  private void startTranscoding() {
    HUDDebug.log(1, "VAST Transcoder " + Util.cutString(mVideoAdvert.mInLine.mTranscoderUrl, 100));
    final String url = Advertisement.addStatistic(mVideoAdvert.mInLine.mTranscoderUrl,
        mChannelID, mVideoID, 0);
    mTranscodingThread = new Thread(new TranscodingHandler(url,
        mVideoAdvert.mInLine.getVideoHref(), new Handler(getActivity().getMainLooper())));
    mVastWaiting = false;
    mVastWrapper = null;
    mVastInLine = mVideoAdvert.mInLine;
    mVideoAdvert.mInLine = null;
    mTranscodingThread.start();
    LogTv.d(TAG, "<< handleAdVast Transcoder " + url);
  }

  /**
   * Interrupting makes the worker skip posting a success result, and nulling the field makes a
   * result that was already posted be ignored while no new transcoding has started.
   */
  private void cancelTranscoding() {
    if (null != mTranscodingThread) {
      mTranscodingThread.interrupt();
      mTranscodingThread = null;
    }
  }

  /**
   * Accepts an ads page only when its intentFilter matches INTENT_FILTER_ADVERTISEMENT. Anything
   * else, including null, leaves mAdvertisement null, which later makes startAdvertLoading request
   * at once. An accepted page takes its refresh period from the Application's generic rules,
   * schedules the next refresh and starts pre-caching every listed ad.
   */
  private void handleAdvertisement(final Bundle advertPage) {
    mAdvertisement = null;
    if (null != advertPage) {
      LogTv.d(TAG, "handleAdvertisement");
      mHandler.removeCallbacks(mScheduleAdvertisementsXmlDownload);
      // String.valueOf turns a missing key into the text null, so the comparison never receives a
      // null.
      final String intentFilter = String.valueOf(advertPage
          .getString("intentFilter"));
      if (intentFilter.compareTo(INTENT_FILTER_ADVERTISEMENT) == 0) {
        mAdvertisement = advertPage;
        long interval = ADS_XML_UPDATE_INTERVAL_DEFAULT_MS;
        final AdRulesGeneric genRules = Application.getInstance().getAdsRules();
        if (null != genRules) {
          interval = genRules.mUpdateInterval;
          mVideoUrlParam = genRules.mVideoUrlParam;
        }
        if (interval > 0 && interval < ADS_XML_UPDATE_INTERVAL_MINIMUM) {
          interval = ADS_XML_UPDATE_INTERVAL_MINIMUM;
        }
        mUpdatePeriod = interval;
        if (interval > 0) {
          mHandler.postDelayed(mScheduleAdvertisementsXmlDownload, mUpdatePeriod);
        }
        final ArrayList<Advertisement> ads = Application.getInstance().getAds();
        if (null != ads) {
          for (final Advertisement ad : ads) {
            cacheAdvertisement(ad);
          }
        }
        LogTv.d(TAG, "Advertisement XML handled. ");
      }
    }
  }

  /**
   * Schedules the next XML refresh to fall one update period after the page's crTime. For example,
   * a 60000 ms period with crTime 45000 ms ago gives a 15000 ms delay; a crTime of 0 waits a full
   * period from now.
   */
  private void startAdvertLoading(final String advertUrl) {
    mHandler.removeCallbacks(mScheduleAdvertisementsXmlDownload);
    if (mAdvertisement == null) {
      requestAdvertisementNow();
    } else if (mUpdatePeriod > 0) {
      final long lastUpdateTime = mAdvertisement.getLong(
          "crTime", 0);
      long delay = mUpdatePeriod;
      if (lastUpdateTime != 0) {
        delay = mUpdatePeriod + lastUpdateTime - System.currentTimeMillis();
      }
      LogTv.d(TAG, "schedule adXml load. delay ms - " + delay);
      // An overdue page, for example crTime 70000 ms ago with a 60000 ms period (delay -10000), is
      // requested now, and its crTime is set to exactly one period back.
      if (delay < 0) {
        mAdvertisement.putLong("crTime",
            System.currentTimeMillis() - mUpdatePeriod);
        requestAdvertisementNow();
      } else {
        mHandler.postDelayed(mScheduleAdvertisementsXmlDownload, delay);
      }
    }
  }

  /**
   * Takes the ads path from the account. In new-API mode it becomes mAdvertisementUrlNew and
   * legacy XML loading is switched off; otherwise a changed path zeroes the held page's crTime, so
   * the next refresh waits a full period from now. Any exception is reported through bugsnagNotify
   * rather than thrown.
   */
  private void handleAccount(Bundle account) {
    try {
      if (null != account) {
        String aAdvertisementUrl = account.getString("ads_path");
        if (getResources().getBoolean(R.bool.use_new_ad_api)) {
          mAdvertisementUrlNew = aAdvertisementUrl;
          mUpdatePeriod = -1;
          mAdvertisementUrl = null;
        } else {
          if (!TextUtils.isEmpty(mAdvertisementUrl) && mAdvertisementUrl.compareTo(aAdvertisementUrl) != 0
              && mAdvertisement != null) {
            mAdvertisement.putLong("crTime", 0);
          }
          mAdvertisementUrl = aAdvertisementUrl;
        }
      }
    } catch (Throwable t) {
      ApplicationBase.bugsnagNotify(t, null);
    }
  }

  /**
   * Returns null when no XML is held, after starting a request; otherwise passes the ads, the
   * current time and the show history to Advertisement.getRandomAdvertisement.
   */
  public Advertisement getRandomAdvertisement(String channelId) {
    Advertisement advertisement = null;
    LogTv.d(TAG, "Looking ad for " + channelId);
    if (mAdvertisement == null) {
      requestAdvertisementNow();
    } else {
      final ArrayList<Advertisement> ads = Application.getInstance().getAds();
      if (null != ads) {
        final Bundle lastShowTime = mBundles.get(FILE_NAME_LAST_SHOW_TIME);
        final Bundle numberOfShows = mBundles.get(FILE_NAME_NUMBER_OF_SHOWS);
        advertisement = Advertisement.getRandomAdvertisement(ads, System.currentTimeMillis(),
            lastShowTime, numberOfShows, channelId);
      }
    }
    return advertisement;
  }

  /**
   * Builds the loading screen shown before videoHref plays and decides how playback will start,
   * after cancelling any earlier fallback timer and transcoder. Checks run in order: ads disabled,
   * new ad server (VAST POST with the first advIDs entry as placement), stale or missing legacy
   * XML (wait for it with a 6000 or 5000 ms fallback), then selection from the legacy XML. Most
   * paths arm mScheduleStreamPlay so that the plain stream still plays if the ad does not arrive.
   */
  public BaseFragment getLoadingFragment(Bundle data, String videoHref) {
    if (null == data) {
      data = new Bundle();
    }
      Advertisement ad;
      LogTv.d(TAG, "getLoadingFragment " + hashCode());
      ArrayList<String> advIDs = data.getStringArrayList("advIDs");

      mHandler.removeCallbacks(mScheduleStreamPlay);
      cancelTranscoding();

      // An ads_path shorter than nine characters counts as ads switched off, just like the
      // advDisabled flag.
      if ((data != null && data.getBoolean("advDisabled")) ||
          (null != mAdvertisementUrlNew && mAdvertisementUrlNew.length() < 9)) {
        mCurrentVideoHref = videoHref;
        mHandler.postDelayed(mScheduleStreamPlay, STREAM_PLAY_TIMEOUT_MS);
        return getLoadingFragment(data, null, null);
      } else {

      // Clears all per-ad VAST state left from any previous request before a new one can start.
      mNewAdWaited = false;
      mVastWrapper = null;
      mVastInLine = null;
      mVastWaiting = false;
      mVideoAdvert = null;
      String href = null;

      String newAdServer = Application.getInstance().getAdsServer();
      if (TextUtils.isEmpty(newAdServer)) {
        newAdServer = mAdvertisementUrlNew;
      }
      // With a VAST server and at least one ad ID, only the first ID is sent as the placement; the
      // answer arrives on the VAST broadcast.
      if (!TextUtils.isEmpty(newAdServer) && null != advIDs && !advIDs.isEmpty()) {
        mWrapperCount = 0;
        Bundle extras = new Bundle();
        extras.putString("respAction", INTENT_FILTER_VAST);
        TreeMap<String, String> postParams = new TreeMap<String, String>();
        postParams.put("placement", advIDs.get(0));
        extras.putSerializable("postParams", postParams);
        final String url = TextUtils.isEmpty(newAdServer)
            ? "http://ads.example/vasts/v1/ads" : newAdServer;
        sendUrl(url, false, false,
            4,
            5, false, extras);
        LogTv.d(TAG, "Ad selected for channel: " + advIDs.get(0));
        HUDDebug.log(1, Color.RED, "Ad selected for channel: " + advIDs.get(0));

        data.putString("VideoHref", videoHref);
        mCurrentVideoHref = videoHref;
        if (!TextUtils.isEmpty(mCurrentVideoHref)) {
          // Waits for the learned mMaxPrepareTime, or for MAX_PREPARE_TIME (5000 ms) when none is
          // known yet.
          mHandler.postDelayed(mScheduleStreamPlay, (0 < mMaxPrepareTime) ? mMaxPrepareTime : MAX_PREPARE_TIME);
        }

        mVastWaiting = true;
        // Placeholder ad for handleAdVast to fill in from the answer; together with mVastWaiting
        // it marks the request as pending.
        mVideoAdvert = new Advertisement(-1, false, false, null, -1, -1);
        return getLoadingFragment(data, null, mVideoAdvert);
      }

      if (mAdvertisement != null) {
        long lastUpdateTime = Application.getInstance().getAdXmlResponseTime();
        // Stale XML: with a 60000 ms period, a last response 95000 ms ago exceeds 90000 (1.5
        // periods), so playback waits for a refresh with a 6000 ms fallback.
        if (lastUpdateTime > 0 && mUpdatePeriod > 0 && System.currentTimeMillis() - lastUpdateTime > mUpdatePeriod*3/2) {
          LogTv.d(TAG, "Ad update wait " + hashCode());
          requestAdvertisementNow();
          mNewAdWaited = true;
          mCurrentVideoHref = videoHref;
          mHandler.postDelayed(mScheduleStreamPlay, 6000L);
          return getLoadingFragment(data, null, null);
        }
      } else if (!TextUtils.isEmpty(mAdvertisementUrl)
          && Application.getInstance().getAdXmlResponseTime() == 0) {
        LogTv.d(TAG, "First Ad update wait " + hashCode());
        requestAdvertisementNow();
        mNewAdWaited = true;
        mCurrentVideoHref = videoHref;
        mHandler.postDelayed(mScheduleStreamPlay, 5000L);
        return getLoadingFragment(data, null, null);
      }
        ad = null;
        // The first ad ID in list order that yields an ad wins; its ID becomes mChannelID and the
        // data's chId becomes mVideoID for the statistics added to VAST URLs.
        if (null != advIDs) {
          for (String advID : advIDs) {
            ad = getRandomAdvertisement(advID);
            if (ad != null) {
              LogTv.d(TAG, "Ad selected for channel: " + advID);
              mChannelID = advID;
              mVideoID = data.getString("chId");
              data.putString("chCatId", advID);
              break;
            }
          }
        }

        if (null != ad) {
          // Type 3 sends the ad's external XML as a VAST request and shows the screen while
          // waiting; type 2 builds the href from the stream with configVideoHref, treating
          // mVideoEmbedded 0 as 1.
          if (ad.mType == 3) {
            LogTv.d(TAG, "Request VAST ads");
            mVideoAdvert = new Advertisement(ad);
            mVideoAdvert.setType(-1);
            mWrapperCount = 0;
            Bundle extras = new Bundle();
            extras.putString("respAction", INTENT_FILTER_VAST);
            String url = Advertisement.addStatistic(ad.mExternalXml,
                mChannelID, mVideoID, 0);
            sendUrl(url, false, true, 4,
                0, false, extras);
            mVastWaiting = true;
          } else if (ad.mType == 2) {
            mVideoAdvert = ad;
            if (ad.mAdRules.mVideoEmbedded == 0) {
              ad.mAdRules.mVideoEmbedded = 1;
            }
            href = ad.configVideoHref(videoHref, mVideoUrlParam);
          }
        }

        // A ready href plays after 500 ms. Otherwise the original stream is the fallback: after
        // 2500 ms for type 4 ads, after the VAST prepare time when a video ad is pending (a known
        // mMaxPrepareTime wins over the ad's own value), and after 500 ms in any other case.
        if (!TextUtils.isEmpty(href) && null != mPlayListener) {
          mCurrentVideoHref = href;
          mHandler.postDelayed(mScheduleStreamPlay, STREAM_PLAY_TIMEOUT_MS);
        } else {
          int nPrepareTime = STREAM_PLAY_TIMEOUT_MS;
          if (null != ad && ad.mType == 4) {
            nPrepareTime = STREAM_PLAY_TIMEOUT_FOR_HTML_MS;
          } else if (null != mVideoAdvert) {
            if (0 < mMaxPrepareTime) {
              nPrepareTime = mMaxPrepareTime;
            } else {
              nPrepareTime = mVideoAdvert.getMaxPrepareTime();
            }
            // Passes the original stream to the screen when a video ad is pending.
            data.putString("VideoHref", videoHref);
          }
          mCurrentVideoHref = videoHref;
          if (!TextUtils.isEmpty(mCurrentVideoHref)) {
            mHandler.postDelayed(mScheduleStreamPlay, nPrepareTime);
          }
        }

        if (null != ad && null != ad.mAdRules && LogTv.isLogEnabled()) {
          String log = "Selected Ad t:" + ad.mType + " id: " + ad.mId
              + " period: " + ad.mAdRules.mMinDisplayPeriod
              + " time: " + ad.mAdRules.mMinDisplayTime
              + " valid end: " + ad.mAdRules.mValidEnd + " count: " + ad.mAdRules.mMaxImpressions
              + " l:" + ad.mAdRules.mPriorityLevel + " w:" + ad.mAdRules.mPriorityWeight
              + " url: " + (TextUtils.isEmpty(ad.mUrl) ? Util.cutString(ad.mExternalXml, 150) : Util.cutString(ad.mUrl, 150));
          LogTv.d(TAG, log);
          HUDDebug.log(1, log);
        }
        return getLoadingFragment(data, ad, mVideoAdvert);
      }
  }

  /**
   * Stores the ad and the video ad in data and picks the screen by banner type: 0 and 1 use the
   * GIF screen, 4 the HTML screen, and null or any other type the plain screen.
   */
  protected BaseFragment getLoadingFragment(Bundle data, final Advertisement ad, final Advertisement video) {
    if (null == data) {
      data = new Bundle();
    }
    data.putParcelable("advert", ad);
    data.putParcelable("adVideo", video);
    BaseFragment fragment;
    if (null == ad) {
      fragment = FullScreenLoadingNoBanner.newInstance(data);
    } else if (ad.mType == 0) {
      fragment = FullScreenLoadingBannerGif.newInstanceGIF(data);
    } else if (ad.mType == 1) {
      fragment = FullScreenLoadingBannerGif.newInstanceGIF(data);
    } else if (ad.mType == 4) {
      fragment = FullScreenLoadingBannerHtml.newInstanceHTML(data);
    } else {
      fragment = FullScreenLoadingNoBanner.newInstance(data);
    }
    return fragment;
  }

  /**
   * Pre-caches only image ads (types 0 and 1) flagged mPreCache, while attached and with caching
   * on. The loader ID is the hash of the ad ID, so initLoader reuses an existing loader for the
   * same ad instead of loading it twice.
   */
  private void cacheAdvertisement(final Advertisement ad) {
    if (getActivity() != null && mLoadCache && ad.mPreCache
        && (ad.mType == 0 || ad.mType == 1)) {
      final Bundle args = new Bundle();
      args.putString(KEY_URL, ad.mUrl);
      getLoaderManager().initLoader(ad.mId.hashCode(), args, this);
    }
  }

  /**
   * Sends the legacy XML request unless the fragment is detached, has no URL or is already
   * waiting; the answer returns on the advertisement broadcast.
   */
  private void requestAdvertisementNow() {
    if (getActivity() != null && !TextUtils.isEmpty(mAdvertisementUrl)
        && !mRequested) {
      LogTv.d(TAG, "requestAdvertisement " + hashCode());
      HUDDebug.log(1, "Request ads xml " + mAdvertisementUrl);
      mRequested = true;
      Bundle extras = new Bundle();
      extras.putString("respAction", INTENT_FILTER_ADVERTISEMENT);
      sendUrl(mAdvertisementUrl, false, false, 4,
          3, false, extras);
    }
  }

  /**
   * Local broadcast naming the ad to show; used for APP_START after the first XML download.
   */
  private void showAd(String adID) {
    Intent intent = new Intent(".handle_show_adv");
    intent.putExtra("show_adv", adID);
    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
  }

  /**
   * May start an XML request as a side effect when no XML is held yet.
   */
  public boolean isAdPresent(String adID) {
    return null != adID && null != getRandomAdvertisement(adID);
  }

  /**
   * Host callback that receives a stream URL or one of the markers vastAd, replaceAd or
   * reselectAd.
   */
  public interface OnNewStreamListener {
    public void playback(String url);
  }

  /**
   * Worker that POSTs the ad's media URL as the source form field to the transcoder, then reports
   * the status code and Location header through a TranscodingResult posted to the given handler.
   */
  private class TranscodingHandler implements Runnable {

    private GetParams mPostParams;
    private String mUrl;
    private Handler mHandler;

    public TranscodingHandler(final String url, final String param, final Handler handler) {
      mHandler = handler;
      mPostParams = new GetParams();
      mPostParams.add(new BasicNameValuePair(TARGET_MEDIA_URL, param));
      mUrl = url;
    }

    @Override
    public void run() {
      int statusCode = HttpStatus.SC_BAD_REQUEST;
      String url;
      DefaultHttpClient client = null;
      try {
        final HttpPost request = new HttpPost(mUrl);
        final UrlEncodedFormEntity entity = new UrlEncodedFormEntity(mPostParams, "UTF-8");
        request.setEntity(entity);
        client = getHttpClient();
        // Redirects are not followed, so the Location of a 301 or 302 reaches TranscodingResult as
        // the new media URL.
        client.setRedirectHandler(new DefaultRedirectHandler() {
          @Override
          public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
            return false;
          }
        });
        HttpResponse response = client.execute(request);
        StatusLine statusLine = response.getStatusLine();
        url = null;
        if (null != statusLine) {
          statusCode = statusLine.getStatusCode();
          final Header locationHeader = response.getFirstHeader(LOCATION);
          url = null != locationHeader ? locationHeader.getValue() : null;
        }
        // Thread.interrupted also clears the flag; a cancelled run posts nothing after a
        // successful call.
        if (!Thread.interrupted()) {
          mHandler.post(new TranscodingResult(statusCode, url));
        }
      } catch (Throwable e) {
        // Failures are reported as 400, with the exception text in place of a URL, which
        // TranscodingResult logs as the error detail.
        mHandler.post(new TranscodingResult(HttpStatus.SC_BAD_REQUEST, e.toString()));
      } finally {
        if (null != client) {
          // Each run builds its own client, so its connection manager is shut down here.
          client.getConnectionManager().shutdown();
        }
      }
    }

    public static final String LOCATION = "Location";
    public static final String TARGET_MEDIA_URL = "source";


    /**
     * Client with the app's encoded user agent, 60-second connect and read timeouts, the app proxy
     * when one is set, and the default http and https socket factories.
     */
    private DefaultHttpClient getHttpClient() {
      final BasicHttpParams params = new BasicHttpParams();

      final String userAgent = Application.getInstance().getUserAgent().getEncoded();
      params.setParameter(CoreProtocolPNames.USER_AGENT, userAgent);

      params.setBooleanParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, true);
      HttpConnectionParams.setConnectionTimeout(params, 60000);
      HttpConnectionParams.setSoTimeout(params, 60000);
      final HttpHost proxy = Application.getInstance().getProxy();
      if (proxy != null) {
        params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
      }
      final SchemeRegistry schemeRegistry = new SchemeRegistry();
      schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
      final SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
      schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));

      final ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);

      return new DefaultHttpClient(cm, params);
    }
  }

  /**
   * Main-thread outcome of a transcoder call. A 301 or 302 with a Location clears the inline's
   * video hrefs, adds the Location only for a 301, and plays the ad stream; any other result
   * reports error 900 and plays the original stream. Ignored after cancelTranscoding.
   */
  private class TranscodingResult implements Runnable {

    private int mStatusCode;
    private String mUrl;

    public TranscodingResult(final int statusCode, final String url) {
      mStatusCode = statusCode;
      mUrl = url;
    }

    @Override
    public void run() {
      if (null != mTranscodingThread) {
        // Cancels the fallback because this result now decides playback.
        mHandler.removeCallbacks(mScheduleStreamPlay);
        HUDDebug.log(1, Color.BLUE, "TranscodingResult, statusCode: " + mStatusCode + " url: " + Util.cutString(mUrl, 100));
        LogTv.d(TAG, "TranscodingResult, statusCode: " + mStatusCode + " url: " + mUrl);

        if ((mStatusCode == HttpStatus.SC_MOVED_PERMANENTLY ||
            mStatusCode == HttpStatus.SC_MOVED_TEMPORARILY) && !TextUtils.isEmpty(mUrl)) {
          mVastInLine.clearVideoHref();
          if (mStatusCode == HttpStatus.SC_MOVED_PERMANENTLY) {
            mVastInLine.addVideoHref(mUrl);
          }
          mVideoAdvert.mInLine = mVastInLine;
          mPlayListener.playback(getVideoAdStream());
        } else {
          String error = "Transcoding failed with status code:" + mStatusCode + ", details: " + mUrl;
          mVastInLine.sendEventError(AdvertisementsCacheHandler.this, mChannelID, mVideoID, 0,
              error, 900L);
          mPlayListener.playback(mCurrentVideoHref);
        }
        mVastInLine = null;
        mVideoAdvert = null;
      }
    }
  }
}
