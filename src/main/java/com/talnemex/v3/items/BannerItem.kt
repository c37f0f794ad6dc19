/*
 * Wraps BannerData for display and clicks: title, subtitle and the "banner" image are read
 * straight from the data, and launch() parses the stored deeplink and sends it either to an in-app
 * web view broadcast or to the deeplink handler.
 */
package com.talnemex.v3.items

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.talnemex.app.Page
import com.talnemex.app.TvApplication
import com.talnemex.baselib.parcelables.IImage
import com.talnemex.data.BannerData
import com.talnemex.deeplink.Deeplink
import com.talnemex.utils.TvLocalBroadcastManager

class BannerItem(source: BannerData) : ContentItemBase<BannerData>(source) {

    val title: String
        get() = data.title

    val subtitle: String
        get() = data.subtitle

    val image: IImage
        get() = data.images.getImage("banner")

    fun hasShadow() = data.title.isNotEmpty() || data.subtitle.isNotEmpty()

    fun launch() {
        val uri = Uri.parse(data.deeplink)

        // Only the http and https schemes open as web pages; any other scheme, or a link with no
        // scheme, goes to the deeplink handler.
        if (listOf("http", "https").contains(uri.scheme)) {
            launchWebLink(uri)
        } else {
            launchDeeplink(uri)
        }
    }

    private fun launchDeeplink(uri: Uri) {
        Deeplink.getInstance().launch(TvApplication.getInstance() as Context, uri)
    }

    private fun launchWebLink(uri: Uri) {
        TvLocalBroadcastManager.getInstance().sendBroadcast(
                Intent(Page.WEB_VIEW).apply {
                    putExtra("url", uri.toString())
                })
    }
}
