/*
 * Holds app configuration whose nullable fields may be missing, and fills gaps from defaults read
 * from Android string resources. The secondary constructor builds such a default instance, and the
 * companion keeps one as EMPTY. Most String getters return this instance's value, else EMPTY's,
 * else "". DRM selection narrows the allowed list by player support, then matches it against what
 * the caller offers.
 */
package com.talnemex.data

import android.content.res.Resources
import com.talnemex.app.TvApplication
import com.talnemex.lib.R
import com.talnemex.tv.player.PlayerUtils
import java.io.Serializable

data class ConfigData(
        val ads_disable_product_id: String?,
        val ads_path: String?,
        val feedback_url_template: String?,
        val player_filters_url: String?,
        val eula_path: String?,
        val privacy_path: String?,
        val fixline_path: String?,
        val why_reg_url: String?,
        val main_site_url: String?,
        val talnemex_russia_market_link: String?,
        val talnemex_market_link: String?,
        val web_auth_link: String?,
        val ntp_server: String?,
        val cast_protocol: String?,
        val cast_drm: String?,
        val allowed_drms: List<String>?,
        val ad_view_preparing_timeout_ms: String?,
        val ad_vast_resolving_timeout_ms: String?,
        val ad_content_local_cdn: String?,
        val show_registration_email: Boolean?,
        val subscription_hide_price_value: Boolean?
): Serializable{

    /**
     * Null counts as false, so prices show unless the flag is explicitly true.
     */
    fun needHideAllPrices(): Boolean = subscription_hide_price_value == true

    val isRegistrationEmailNeeded: Boolean get() = show_registration_email == true

    /**
     * The allowed-list order decides the result. With allowed [widevine, verimatrix] and available
     * [verimatrix, widevine], this returns widevine, or verimatrix when Widevine is unsupported. A
     * null allowed list defers to EMPTY, whose list is never null, so the delegation ends after
     * one step.
     */
    fun getAllowedDrm(availableDrms: List<String>?): String = when {
        allowed_drms == null -> EMPTY.getAllowedDrm(availableDrms)
        // Null or empty availability skips matching and returns SPBTVCAS.
        availableDrms == null || availableDrms.isEmpty() -> SPBTVCAS
        else -> allowedDrmInternal
                ?.firstOrNull {
                    availableDrms.contains(it)
                }
                ?: SPBTVCAS
    }

    // Widevine is dropped when the player can't play DASH Widevine
    val allowedDrmInternal: List<String>?
        get() = when {
            !PlayerUtils.isPlayertDashWidevineSupported() ->
                allowed_drms?.filter { it != "widevine" }
            else ->  allowed_drms
        }

    /**
     * Builds the resource-backed defaults. ads_path is "", both market links read the same
     * resource, cast defaults to hls with SPBTVCAS, and the ad fields and flags stay null.
     */
    constructor(resources: Resources): this(
            resources.getString(R.string.ads_disable_product_id),
            "",
            resources.getString(R.string.feedback_url_template),
            resources.getString(R.string.player_filters_url),
            resources.getString(R.string.license_terms),
            resources.getString(R.string.license_privacy),
            resources.getString(R.string.fixline_registration_link),
            resources.getString(R.string.why_reg_url),
            resources.getString(R.string.web_url),
            resources.getString(R.string.google_play_link),
            resources.getString(R.string.google_play_link),
            resources.getString(R.string.web_auth_url),
            resources.getString(R.string.default_ntp_server),
            "hls",
            SPBTVCAS,
            listOf("widevine", "verimatrix"),
            null,
            null,
            null,
            null,
            null
    )

    companion object {
        // Must stay declared before EMPTY: companion properties initialize in order, and EMPTY's
        // constructor reads this value.
        var SPBTVCAS = "spbtvcas"
            private set
        @JvmField
        val EMPTY = ConfigData(TvApplication.getInstance().resources)
    }

    /**
     * Resolves in three steps: own value, then EMPTY's, then "".
     */
    val adsDisableProductId: String get() = ads_disable_product_id ?: EMPTY.ads_disable_product_id ?: ""

    val adsPath: String get() = ads_path ?: EMPTY.ads_path ?: ""

    val feedbackUrlTemplate: String get() = feedback_url_template ?: EMPTY.feedback_url_template ?: ""

    val playerFiltersUrl: String get() = player_filters_url ?: EMPTY.player_filters_url ?: ""

    val eulaPath: String get() = eula_path ?: EMPTY.eula_path ?: ""

    val privacyPath: String get() = privacy_path ?: EMPTY.privacy_path ?: ""

    val fixlinePath: String get() = fixline_path ?: EMPTY.fixline_path ?: ""

    val whyRegUrl: String get() = why_reg_url ?: EMPTY.why_reg_url ?: ""

    val mainSiteUrl: String get() = main_site_url ?: EMPTY.main_site_url ?: ""

    val talnemexRussiaMarketLink: String get() = talnemex_russia_market_link ?: EMPTY.talnemex_russia_market_link ?: ""

    val talnemexMarketLink: String get() = talnemex_market_link ?: EMPTY.talnemex_market_link ?: ""

    val webAuthUrl: String get() = web_auth_link ?: EMPTY.web_auth_link ?: ""

    val ntpServer: String get() = ntp_server ?: EMPTY.ntp_server ?: ""

    val castProtocol: String get() = cast_protocol ?: EMPTY.cast_protocol ?: ""

    val castDrm: String get() = cast_drm ?: EMPTY.cast_drm ?: ""

    /**
     * Non-numeric text such as "5s" yields null, the same as a missing value.
     */
    val adViewPreparingTimeout: Long? get()  = ad_view_preparing_timeout_ms?.toLongOrNull()

    val adVastResolvingTimeout: Long? get() = ad_vast_resolving_timeout_ms?.toLongOrNull()

    val adContentLocalCdn: String? get() = ad_content_local_cdn

}
