/*
 * Reads a link from the launching intent, sends it through TvLocalBroadcastManager with the
 * web-target action, and finishes whether or not a link was found.
 */
package com.talnemex.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.talnemex.utils.TvLocalBroadcastManager

/**
 * Stub activity that asks for the passed link to be shown in a web view and finishes.
 */

class WebViewActivity: Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getLink(intent)?.let { targetUrl ->
            launchInWebView(targetUrl)
        }
        finish()
    }

    /**
     * Prefers "target" over "url". A null intent or two missing extras gives null, so no broadcast
     * is sent.
     */
    fun getLink(activityIntent: Intent?) = activityIntent?.let {
        listOf(
                it.getStringExtra("target"),
                it.getStringExtra("url")
        ).find { it != null }
    }

    fun launchInWebView(link: String) {
        TvLocalBroadcastManager.getInstance().sendBroadcast(Intent(".handle_web_target")
                .apply {
                    putExtra("target", link)
                    // Every broadcast carries default_browser set to false alongside the link.
                    putExtra("default_browser", false)
                })
    }

}
