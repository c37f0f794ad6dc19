/*
 * Opens the link passed in the launching intent and then finishes. It uses an external activity
 * when one other than a stub browser can view the link, and otherwise broadcasts the link for
 * display in a web view. With no link, nothing is launched, but the activity still finishes.
 */
package com.talnemex.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.talnemex.utils.PageUtil
import com.talnemex.utils.TvLocalBroadcastManager

class MellatPaymentActivity: Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getLink(intent)?.let { targetUrl ->
            if (!tryLaunchInBrowser(targetUrl)) {
                launchInWebView(targetUrl)
            }
        }
        finish()
    }

    /**
     * Checks "target" first and falls back to "url". It returns null when the intent is null or
     * neither extra is set.
     */
    fun getLink(activityIntent: Intent?) = activityIntent?.let {
        listOf(
                it.getStringExtra("target"),
                it.getStringExtra("url")
        ).find { it != null }
    }

    fun tryLaunchInBrowser(link: String) : Boolean {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(link)
        val resInfos = packageManager.queryIntentActivities(intent, 0)
        // Two or more handlers count as a real browser. A single handler counts only if PageUtil
        // does not mark it as a stub.
        if (resInfos.size > 1 || resInfos.size == 1 && !PageUtil.isStubBrowser(resInfos[0])) { // detected real browser
            startActivity(intent)
            return true
        }
        return false
    }

    fun launchInWebView(link: String) {
        TvLocalBroadcastManager.getInstance().sendBroadcast(Intent(".handle_web_target")
                .apply {
                    putExtra("target", link)
                    putExtra("default_browser", false)
                })
    }
}
