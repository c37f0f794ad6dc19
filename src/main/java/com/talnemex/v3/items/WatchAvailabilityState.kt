package com.talnemex.v3.items

import android.content.res.Resources
import com.talnemex.smartphone.R

/**
 * The watch status of content, with the message shown for it (only a platform restriction has
 * one).
 */
data class WatchAvailabilityState(val status: WatchAvailabilityStatus, val message: String = "") {
    companion object {
        fun loading() = create(WatchAvailabilityStatus.LOADING)

        fun create(status: WatchAvailabilityStatus) = WatchAvailabilityState(status)

        fun restrictedForPlatform(allowedFor: List<String>, res: Resources) = WatchAvailabilityState(
                WatchAvailabilityStatus.RESTRICTED_FOR_PLATFORM,
                res.getString(R.string.restricted_for_platform, allowedFor.joinToString(", "))
        )
    }
}
