/*
 * Forwards screen views, user actions and the logged-in user ID to Analytics, logging each one
 * through LogTv first. Content pages are reported as "prefix/slug", and a repeat report for the
 * same slug is dropped until some other page view clears the remembered slug. A page shown beside
 * the player is held while the player is not idle and is sent later by
 * closePlayerInMinimizableLayout. App URIs become event labels only when they use the deeplink
 * scheme, or http(s) with the deeplink web host.
 */
package com.talnemex.analytics

import android.net.Uri
import android.text.TextUtils
import com.talnemex.app.Analytics
import com.talnemex.app.TvApplication
import com.talnemex.content.IContent
import com.talnemex.data.ChannelData
import com.talnemex.data.MovieData
import com.talnemex.data.SerialData
import com.talnemex.data.epgapi.EventData
import com.talnemex.lib.R
import com.talnemex.utils.LogTv
import com.talnemex.v3.items.PlayableContent
import com.talnemex.v3.items.SocialType

object AnalyticsManager {
    /**
     * Both values are read from string resources when the object is first accessed, so the
     * TvApplication instance must already exist by then.
     */
    private val DEEPLINK_SCHEME = TvApplication.getInstance().getString(R.string.deeplink_scheme)
    private val DEEPLINK_WEB_HOST = TvApplication.getInstance().getString(R.string.deeplink_web_host)

    const val PAGE_TV_CHANNELS = "TV Channels"
    const val PAGE_EPG = "TV Guide"
    const val PAGE_SEARCH = "Search"
    const val PAGE_CHANNEL = "Channel"
    const val PAGE_MOVIES = "Movies"
    const val PAGE_SERIES = "Series"
    const val PAGE_CATCHUP = "Catchup"
    const val PAGE_ONLINE = "On Air"
    const val PAGE_MOVIE = "Movie"
    const val PAGE_ABOUT = "About"
    const val PAGE_MATCH = "Match"
    const val PAGE_FEEDBACK = "Feedback"

    const val CHANNELS = "Channels"
    const val EPG_ITEM = "EPG item"
    const val PREROLL = "preroll"
    const val PLAY = "Play"
    const val STREAMING = "Streaming"
    const val VOD = "VOD"

    private val vodContentTypes = listOf(
            PlayableContent.Type.MOVIE,
            PlayableContent.Type.EPISODE,
            PlayableContent.Type.CATCHUP
    )

    /**
     * Returns the object itself, so Java callers can use AnalyticsManager.getInstance() as a
     * singleton accessor.
     */
    @JvmStatic
    fun getInstance() = this

    /**
     * Only records the flag; a held page is not sent here, even when the player becomes idle.
     */
    fun setPlayerState(isIdle: Boolean) {
        isPlayerIdle = isIdle
    }

    /**
     * Sends the held page, if there is one, whatever the current idle flag says.
     */
    fun closePlayerInMinimizableLayout() {
        handlePlayerIdleState()
    }

    @JvmStatic
    fun sendEventWithAppUri(category: String, action: String, uri: Uri) {
        // A web link counts only when its authority equals the deeplink web host, and its encoded
        // path becomes the label; for the app scheme, every "//" is collapsed, so a
        // scheme-specific part "//movie/abc" becomes "/movie/abc". A null path or any other scheme
        // sends nothing.
        val name = when {
            uri.scheme == "http" || uri.scheme == "https" -> if (uri.authority == DEEPLINK_WEB_HOST) uri.encodedPath else null
            uri.scheme == DEEPLINK_SCHEME -> uri.encodedSchemeSpecificPart.replace("//", "/")
            else -> null
        }
        if (name != null) {
            // Drops one trailing slash, so "/movie/abc/" is sent as "/movie/abc".
            val label = name.let { if (it.endsWith("/")) it.substring(0, it.length - 1) else it }
            LogTv.d(this@AnalyticsManager, "send event. $category.$action.$label.${0}")
            Analytics.sendAction(category, action, label, 0L)
        }
    }

    private fun handlePlayerIdleState() {
        // Null or empty means nothing is pending; it is reset to "" after sending, so the held
        // page is reported only once.
        lastPlayerDependentPage?.takeIf { !it.isEmpty() }?.let {
            showPage(it)
            lastPlayerDependentPage = ""
        }
    }

    /**
     * A page shown next to the player is reported once the player is idle (closed).
     */
    fun showPlayerDependentPage(page: String) {
        // Only the latest held page is kept, and each call overwrites the one before it.
        if (isPlayerIdle) showPage(page) else lastPlayerDependentPage = page
    }

    fun showContent(content: IContent?) {
        // Catchup events are keyed by id rather than slug; null or any other content type sends
        // nothing.
        when (content) {
            is ChannelData -> showChannel(content.slug)
            is MovieData -> showMovie(content.slug)
            is SerialData -> showSeries(content.slug)
            is EventData -> showCatchup(content.id)
        }
    }

    fun showChannel(slug: String) {
        showContentPageInternal(slug, PAGE_CHANNEL)
    }

    fun showMovie(slug: String) {
        showContentPageInternal(slug, PAGE_MOVIE)
    }

    fun showSeries(slug: String) {
        showContentPageInternal(slug, PAGE_SERIES)
    }

    fun showCatchup(id: String) {
        showContentPageInternal(id, PAGE_CATCHUP)
    }

    fun showMatch(id: String) {
        showContentPageInternal(id, PAGE_MATCH)
    }

    /**
     * The slug is compared without its prefix, so showMovie("abc") after showChannel("abc") is
     * also skipped. The assignment must come after showPage, because showPage clears the
     * remembered slug.
     */
    private fun showContentPageInternal(slug: String, pagePrefix: String) {
        if (TextUtils.equals(slug, playingContentSlug)) return
        showPage("$pagePrefix/$slug")
        playingContentSlug = slug
    }

    fun showAbout() {
        showPage(PAGE_ABOUT)
    }

    fun showFeedback() {
        showPage(PAGE_FEEDBACK)
    }

    fun showMoviesPage() {
        showPage(PAGE_MOVIES)
    }

    fun showSeriesPage() {
        showPage(PAGE_SERIES)
    }

    fun showTvGuide() {
        showPage(PAGE_EPG)
    }

    /**
     * Clearing the slug here means that after any plain page view, such as About, the same content
     * is reported again.
     */
    private fun showPage(page: String) {
        LogTv.d(this, page)
        Analytics.sendView(page)
        playingContentSlug = ""
    }

    fun showProduct(productId: String) {
        sendEvent("subscription", "open", productId)
    }

    fun initiatePurchase(productId: String) {
        sendEvent("subscription", "payment/start", productId)
    }

    fun completePurchase(productId: String) {
        sendEvent("subscription", "payment/finish", productId)
    }

    /**
     * A null trackingID sends no event and sets no user ID; a missing type gives an empty label.
     */
    fun trackAuthSuccessfulLogin(trackingID: String?, type: SocialType? = null) {
        if (trackingID != null) {
            sendAuthEvent("Login", type?.value ?: "")
            setUserID(trackingID)
        }
    }

    fun trackAuthPasswordReset() = sendAuthEvent("PasswordReset", "")

    fun trackAuthSuccessfulAccountConfirmation() = sendAuthEvent("Account Confirmation", "")

    fun trackAuthAccountCreation() = sendAuthEvent("Account Creation", "")

    fun trackAuthLoginOnProfile() = sendAuthEvent("Not Authorized", "Profile")

    /**
     * The label names the kind of content the login was asked for; null or another type gives "".
     */
    fun trackAuthLoginOnContent(content: IContent?) = sendAuthEvent("Not Authorized", when (content) {
        is ChannelData -> PAGE_CHANNEL
        is MovieData -> PAGE_MOVIE
        is SerialData -> PAGE_SERIES
        is EventData -> PAGE_CATCHUP
        else -> ""
    })

    fun sendVoteAction(action: String, positive: Boolean) {
        sendEvent("Vote", action, if (positive) "yes" else "no", 0)
    }

    private fun sendAuthEvent(action: String, label: String) {
        sendEvent("Authentication", action, label, 0)
    }

    /**
     * Channels go to "Channels" and movie, episode or catchup go to "VOD", each labelled with the
     * slug; any other type sends nothing.
     */
    fun eventPlay(content: PlayableContent) {
        val category = when (content.type) {
            PlayableContent.Type.CHANNEL -> CHANNELS
            in vodContentTypes -> VOD
            else -> null
        }
        category?.let { sendEvent(it, PLAY, content.slug, 0) }
    }

    /**
     * The Int value is widened to Long for Analytics.sendAction.
     */
    fun sendEvent(category: String, action: String, label: String, value: Int = 0) {
        LogTv.d(this@AnalyticsManager, "send event. $category.$action.$label.$value")
        Analytics.sendAction(category, action, label, value.toLong())
    }

    private fun setUserID(userID: String) {
        LogTv.d(this, "set user id. ", userID)
        Analytics.setUserId(userID)
    }

    /**
     * Starts true, so player-dependent pages are sent at once until setPlayerState(false) is
     * called.
     */
    private var isPlayerIdle = true

    private var lastPlayerDependentPage: String? = null

    /**
     * Slug or id of the last reported content page; "" or null means none is remembered.
     */
    private var playingContentSlug: String? = null
}
