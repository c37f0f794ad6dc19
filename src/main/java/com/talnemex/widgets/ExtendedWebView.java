/*
 * Installs its own WebChromeClient and WebViewClient in the constructor and fans their title,
 * progress and page-finished callbacks out to registered listener lists, caching the last title
 * and progress for the getters. Calling setWebChromeClient or setWebViewClient from outside would
 * replace these clients and silence the listeners.
 */
package com.talnemex.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * WebView that reports the page title, load progress and finished pages to listeners, for data
 * binding.
 */
public class ExtendedWebView extends WebView {
    /**
     * Listeners are called in insertion order; adding the same one twice makes it fire twice.
     */
    private final List<OnTitleChangedListener> mTitleListeners = new ArrayList<>();
    private final List<OnProgressChangedListener> mProgressListeners = new ArrayList<>();
    private final List<OnPageFinishedListener> mPageFinishedListeners = new ArrayList<>();
    /**
     * Hold the last title and progress reported, so a binding attached after the callback still
     * reads the current values.
     */
    private String mPageTitle;
    private int mPageProgress;

    public ExtendedWebView(Context context) {
        this(context, null);
    }

    public ExtendedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                mPageTitle = title;
                // Iterates over a copy so a listener may remove itself during the callback without
                // a ConcurrentModificationException.
                for (OnTitleChangedListener listener : new ArrayList<>(mTitleListeners)) {
                    listener.onTitleChangedListener(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Progress is the WebView's 0 to 100 value.
                mPageProgress = progress;
                for (OnProgressChangedListener listener : new ArrayList<>(mProgressListeners)) {
                    listener.onProgressChanged(progress);
                }
            }
        });
        // Only onPageFinished is overridden, so all other navigation handling keeps the
        // WebViewClient defaults.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                for (OnPageFinishedListener listener : new ArrayList<>(mPageFinishedListeners)) {
                    listener.onPageFinished(url);
                }
            }
        });
    }

    public String getPageTitle() {
        return mPageTitle;
    }

    public int getPageProgress() {
        return mPageProgress;
    }

    /**
     * Loads url unless it is already the current page.
     */
    public void setUrl(String url) {
        // Null, empty or already-current URLs are skipped, so rebinding the same value does not
        // reload the page.
        if (!TextUtils.isEmpty(url) && !url.equals(getUrl())) {
            loadUrl(url);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void setJavaScriptInterface(Object object, String name) {
        // A null object removes the interface registered under name; otherwise JavaScript is
        // switched on before the object is exposed under that name.
        if (object == null) {
            removeJavascriptInterface(name);
        } else {
            getSettings().setJavaScriptEnabled(true);
            addJavascriptInterface(object, name);
        }
    }

    public void addOnTitleChangedListener(OnTitleChangedListener listener) {
        mTitleListeners.add(listener);
    }

    public void removeOnTitleChangedListener(OnTitleChangedListener listener) {
        mTitleListeners.remove(listener);
    }

    public void addOnProgressChangedListener(OnProgressChangedListener listener) {
        mProgressListeners.add(listener);
    }

    public void removeOnProgressChangedListener(OnProgressChangedListener listener) {
        mProgressListeners.remove(listener);
    }

    public void addOnPageFinishedListener(OnPageFinishedListener listener) {
        mPageFinishedListeners.add(listener);
    }

    public void removeOnPageFinishedListener(OnPageFinishedListener listener) {
        mPageFinishedListeners.remove(listener);
    }

    public interface OnTitleChangedListener {
        void onTitleChangedListener(String title);
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(int progress);
    }

    public interface OnPageFinishedListener {
        void onPageFinished(String url);
    }
}
