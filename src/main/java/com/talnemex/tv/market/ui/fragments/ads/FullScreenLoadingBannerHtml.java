/*
 * Shows an HTML advertisement in a WebView and turns page events into ad actions. onCreateView
 * configures the WebView, exposes a TMHandler object to page script as "tmHandler", and loads
 * either the ad's inline HTML or its URL, each with statistics appended. Link navigation goes
 * through handleUrlWithRules, load progress of 90 or more marks the banner loaded, and console
 * messages with the TM_MRAID prefix are routed to the same TMHandler methods as the bridge.
 * TMHandler.init starts a skip timer that re-checks every 300 ms whether the skip menu item may be
 * enabled. TMHandler.close stops that timer and prepares the banner to hide.
 */
package com.talnemex.tv.market.ui.fragments.ads;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.talnemex.R;
import com.talnemex.app.Application;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.baselib.parcelables.AdAction;
import com.talnemex.tv.market.items.Advertisement;
import com.talnemex.utils.ApiUtils;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.SimpleSHA1;
import com.talnemex.widgets.HUDDebug;

public class FullScreenLoadingBannerHtml extends FullScreenLoadingBannerBase implements View.OnTouchListener {
    private static final String TAG = "AdvertisementHtml";


    /**
     * Interval in milliseconds between skip-button checks in skipTimer.
     */
    private static final int SKIP_PERIOD = 300;
    /**
     * Load progress percentage at which the page counts as loaded.
     */
    private static final int MIN_PROGRESS = 90;
    /**
     * Prefix a console message must start with to be treated as a command; INIT, OPEN or CLOSE
     * follows it.
     */
    private static final String TM_MRAID = "TM_MRAID: ";
    private static final String INIT="init";
    private static final String OPEN="open";
    private static final String CLOSE="close";
    
    private WebView mWebView;
    private ProgressBar mProgress;

    /**
     * Time of the first TMHandler.init; 0 means the skip timer has not started, and init only acts
     * while it is 0.
     */
    private long mSkipTime = 0;
    private MenuItem mSkipBtn;
    private Menu mMenu;

    /**
     * One instance serves both the JavaScript bridge and the console-message commands.
     */
    private TMHandler mTMHandler = new TMHandler();

    public static final FullScreenLoadingBannerHtml newInstanceHTML(Bundle args) {
        if (args == null)
            args = new Bundle();
        args.putString("aTag", TAG);
        FullScreenLoadingBannerHtml fr = new FullScreenLoadingBannerHtml();
        fr.setArguments(args);
        return fr;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationBase.getInstance().syncCookieStore(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Application.getInstance().syncCookieStore(getActivity());
        mWebView = null;
        View v = super.onCreateView(inflater, container, savedInstanceState);
        if (v == null)
            v = null;
        else {
            mWebView = (WebView) v.findViewById(R.id.webview);
            if (mWebView != null) {
                mProgress = (ProgressBar) v.findViewById(R.id.fullscreen_loading_html_progress);
                // Without an advertisement the WebView is left unconfigured and nothing is loaded.
                if (mAdvert != null) {
                    clearCache(mWebView);

                    // The bridge is registered before any content loads, so the page's script can
                    // call it from its first run.
                    mWebView.addJavascriptInterface(mTMHandler, "tmHandler");

                    WebSettings webSettings = mWebView.getSettings();

                    configUserAgent(webSettings);

                    webSettings.setJavaScriptEnabled(true);
                    configJavaScriptSettings(webSettings);

                    webSettings.setUseWideViewPort(true);
                    webSettings.setBuiltInZoomControls(false);
                    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

                    // setMixedContentMode exists only from API 21; on older versions this step is
                    // skipped.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                    }
                  
                    configCacheSettings(webSettings);

                    // Inline HTML is loaded with a base URL built from the ad id; otherwise the
                    // ad's own URL is loaded. Both get statistics from the category, channel and
                    // elapsed time.
                    if (!TextUtils.isEmpty(mAdvert.mHtmlData)) {
                        String data = Advertisement.addStatistic(mAdvert.mHtmlData, getCategoryId(), getChannelId(), getTimeElapsed());
                        mWebView.loadDataWithBaseURL(makeBaseUrl(mAdvert.mId), data, "text/html", "UTF-8", null);
                    } else {
                        String url = Advertisement.addStatistic(mAdvert.mUrl, getCategoryId(), getChannelId(), getTimeElapsed());
                        mWebView.loadUrl(url);
                    }


                    mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

                    WebViewClient webViewClient = new WebViewClient() {

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            LogTv.d(TAG, "override loading url: " + url);
                            return handleUrlWithRules(url, mAdvert);
                        }
                        
                        @Override
                        public void onLoadResource(WebView view, String url) {
                            LogTv.d(TAG, "override loading resource: " + url);
                            handleLoadResource(url);
                            super.onLoadResource(view, url);
                        }
                        
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                            LogTv.d(TAG, "onReceivedError (" + errorCode + "): " + description + "; failingUrl: " + failingUrl);
                            HUDDebug.log(1, Color.RED, "onReceivedError (" + errorCode + "): " + description + "; failingUrl: " + failingUrl);
                            super.onReceivedError(view, errorCode, description, failingUrl);
                        }


                    };
                    mWebView.setWebViewClient(webViewClient);
                    mWebView.setWebChromeClient(new WebChromeClient() {
                        public void onProgressChanged(WebView view, int progress) {
                            LogTv.d(TAG, "WebView progress - " + progress);
                            // Fires for each progress report at or above 90, so onBannerLoaded can
                            // run more than once, for example at 90 and again at 100.
                            if (progress >= MIN_PROGRESS)
                                onBannerLoaded();
                        }

                        public void onConsoleMessage(final String message, int lineNumber, String sourceID) {
                            LogTv.d(TAG, "onConsoleMessage: " + message);
                            // The message must begin with the prefix and then match a command
                            // exactly, ignoring case: "TM_MRAID: Close" calls close(), while
                            // "TM_MRAID: closed" triggers nothing beyond the debug log.
                            if (message != null && message.indexOf(TM_MRAID) == 0) {
                                HUDDebug.log(1, ("onConsoleMessage: " + message));
                                if (message.equalsIgnoreCase(TM_MRAID + CLOSE)) {
                                    mTMHandler.close();
                                } else if (message.equalsIgnoreCase(TM_MRAID + INIT)) {
                                    mTMHandler.init();
                                } else if (message.equalsIgnoreCase(TM_MRAID + OPEN)) {
                                    mTMHandler.open();
                                }
                            } else {
                                HUDDebug.log(1, Color.BLUE, "onConsoleMessage: " + message);
                            }
                            super.onConsoleMessage(message, lineNumber, sourceID);
                        }
                    });

                }
            }
        }
        return v;
    }

    @Override
    protected void preventJumping(boolean onHide) {
        // Hides the WebView while the banner is being hidden and shows it otherwise.
        int v = (onHide ? View.INVISIBLE : View.VISIBLE);
        if (mWebView != null)
            mWebView.setVisibility(v);
    }

    @Override
    protected View inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to the superclass layout when there is no advertisement or inflation throws;
        // the error is reported rather than propagated.
        try {
            if (mAdvert != null)
                return inflater.inflate(R.layout.fullscreen_loading_banner_html, container, false);
        } catch (Throwable e) {
            ApplicationBase.bugsnagNotify(e, "HTML banner inflate error");
        }
        return super.inflateLayout(inflater, container, savedInstanceState);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // CLICK action
        boolean ret = false;
        if (mWebView != null) {
            // Move events are consumed. A release counts as a click on the ad only when the hit
            // test finds no link or image (UNKNOWN_TYPE); taps on links are left to the WebView
            // client.
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    ret = true;
                    break;

                case MotionEvent.ACTION_CANCEL:
                    break;

                case MotionEvent.ACTION_UP:
                    showDebugInfo();
                    WebView.HitTestResult res = mWebView.getHitTestResult();
                    if (res != null) {
                        if (res.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                            sendAction();
                            ret = true;
                        }
                    }
                    break;
            }
        }
        return ret;
    }

    @Override
    public void onResume() {
        // The WebView is resumed before the superclass onResume and paused after the superclass
        // onPause.
        ApiUtils.webViewOnResume(mWebView);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        ApiUtils.webViewOnPause(mWebView);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The WebView is detached from its parent before being destroyed; any exception during
            // teardown is ignored.
            if (mWebView != null) {
                if (mViewGroup != null)
                    mViewGroup.removeView(mWebView);
                clearCache(mWebView);
                mWebView.removeAllViews();
                mWebView.destroy();
            }
        } catch (Exception eee) {
        }
    }

    private String makeBaseUrl(String adId) {
        // Builds a per-ad host from a SimpleSHA1 hash of the id, so inline HTML gets a base URL
        // tied to that ad.
        String url = "http://ads-" + SimpleSHA1.getSHA1(adId, adId);
        LogTv.d(TAG, "BaseUrl-" , url);
        return url;
    }

    /**
     * Returns true when the click was handled here, so the WebView does not load it. While the URL
     * log is active, the click is logged and copied to the clipboard. When debug info is shown,
     * the click stops there.
     */
    private boolean handleUrlWithRules(String url, Advertisement advert) {
        boolean result = true;

        if (mUrlLog != null) {
            mUrlLog += "\r\nClick: ";
            handleLoadResource(url);
            copyToClipboard(url);
        }
        
        if (showDebugInfo()) {
            return result;
        } 

        if (!advert.noActions()) {

            //handle custom actions
            for (AdAction act : advert.mActions) {
                // Only the first action of type 0 is used: its intent is broadcast and the method
                // returns at once.
                if (act.mType == 0) {

                    Intent intent = AdAction.getIntent(url, act.mDefaultBrowser);
                    if (intent != null) {
                        mLocalBroadcast.sendBroadcast(intent);
                    }
                    LogTv.d(TAG, "handle LINK. ", url);
                    HUDDebug.log(1, Color.BLUE, "Html: handle link " + url);
                    return result;
                }
            }
            // The ad has actions but none of type 0, so false is returned and the WebView loads
            // the URL itself.
            result = false;
        } else {
            // An ad without actions falls back to the default handling; the WebView loads the URL
            // only if no intent was sent.
            result = handleUrlDefault(url);
        }

        return result;
    }

    private boolean handleUrlDefault(String url) {
        boolean sent = false;
        if (!TextUtils.isEmpty(url)) {
            HUDDebug.log(1, Color.BLUE, "Html: handle default " + url);
            Intent intent = AdAction.getIntent(url, false);
            if (intent != null) {
                // The flag is set before broadcasting the intent, so leaving for the opened link
                // is not reported as a close.
                mPreventSendCloseEvent = true;
                sendBroadcast(intent);
                sent = true;
            }
        }
        return sent;
    }
    
    private void handleLoadResource(String url) {
        if (mUrlLog != null) {
            // Logging happens only while mUrlLog is non-null; the first entry replaces an empty
            // log, and later entries go on new indented lines.
            if (TextUtils.isEmpty(mUrlLog))
                mUrlLog = url;
            else
                mUrlLog += "\r\n  " + url;
        }
    }
    
    private void configJavaScriptSettings(WebSettings webSettings) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets media autoplay without a user gesture; the setter exists only from API 17.
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
    }

    private void configCacheSettings(WebSettings webSettings) {
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
    }

    private void clearCache(WebView webView) {
    }

    private void configUserAgent(WebSettings webSettings) {
        // The custom user agent is applied only when non-empty; otherwise the WebView default is
        // kept.
        String userAgent = ApplicationBase.getInstance().getUserAgent().getEncoded();
        if (!TextUtils.isEmpty(userAgent))
            webSettings.setUserAgentString(userAgent);
    }

    @Override
    public void onBannerLoaded() {
        mProgress.setVisibility(View.INVISIBLE);
        super.onBannerLoaded();
    }

    @Override
    public void handleSkip() {
        // Stops the periodic skip check before the superclass skip handling runs.
        mHandler.removeCallbacks(mSkipTimer);
        super.handleSkip();
    }

    private void sendBroadcast(Intent intent) {
        mLocalBroadcast.sendBroadcast(intent);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Kept so TMHandler.init can find the skip item later.
        mMenu = menu;
    }

    private final Runnable mSkipTimer = new Runnable() {

        @Override
        public void run() {
            skipTimer();
        }
    };

    /**
     * Enables the skip item once more than the ad's skip delay has passed since init, or at once
     * when the delay is 0 or less. Example: delay 5000 ms, checked 5100 ms after init, gives
     * enabled.
     */
    void skipTimer() {
        if (mAdvert.getSkipAdvDelay() > 0) {
            long skipAdvDelay = mAdvert.getSkipAdvDelay();
            long elapsed = System.currentTimeMillis()-mSkipTime;
            mSkipBtn.setEnabled(elapsed > skipAdvDelay);
        }
        else {
            mSkipBtn.setEnabled(true);
        }
        // Each tick resets the timer and drops any pending mHide, so the banner is not auto-hidden
        // while the skip countdown runs.
        resetTimer();
        mHandler.removeCallbacks(mHide);
        mHandler.removeCallbacks(mSkipTimer);
        // Reposts itself every 300 ms until handleSkip or TMHandler.close removes it.
        mHandler.postDelayed(mSkipTimer, SKIP_PERIOD);
    }

    public final class TMHandler {
        @JavascriptInterface
        public void init() { 
            LogTv.d(TAG, "TMHandler "+INIT);
            HUDDebug.log(1,Color.BLUE, "TMHandler init!");
            // The work is posted to mHandler rather than done inside the bridge call, which
            // WebView makes off the UI thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Only the first init records the start time and shows the skip item; repeated
                    // init calls do nothing.
                    if (mSkipTime==0) {
                        mSkipTime = System.currentTimeMillis();
                        if (mMenu!=null) {
                            mSkipBtn = mMenu.findItem(R.id.menu_skip);
                            if (mSkipBtn!=null) {
                                skipTimer();
                                mSkipBtn.setVisible(true);
                            }
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void open() {
            LogTv.d(TAG, "TMHandler "+OPEN);
            HUDDebug.log(1,Color.BLUE, "TMHandler "+OPEN);
        }

        @JavascriptInterface
        public void close() {
            LogTv.d(TAG, "TMHandler "+CLOSE);
            HUDDebug.log(1,Color.BLUE, "TMHandler "+CLOSE);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Backdates mLastDisplayTime by mMinDisplayTime, so the time elapsed since it
                    // already equals the minimum display time.
                    mLastDisplayTime = System.currentTimeMillis() - mMinDisplayTime;
                    setReadyForHide();
                    mHandler.removeCallbacks(mSkipTimer);
                }
            });
        }
    }
}
