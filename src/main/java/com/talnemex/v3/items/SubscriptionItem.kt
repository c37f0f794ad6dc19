/*
 * Turns server subscription data into a display item. fromData works out the status, access and
 * cancel flags and a ready-made date label once, so later readers never parse dates.
 */
package com.talnemex.v3.items

import com.talnemex.data.subscriptions.SubscriptionData
import com.talnemex.utils.DateFormatHelper
import com.talnemex.utils.UiDateHelper
import java.io.Serializable

/**
 * A subscription of the user to a product. Unpaid is active with no access granted.
 */
data class SubscriptionItem(
        val id: String,
        val product: ProductItem,
        val isActive: Boolean,
        private val accessGranted: Boolean,
        val cancelable: Boolean,
        val expirationLabel: String?,
        val isUnsubscribing: Boolean = false
) : Serializable {

    /**
     * Returns the same value as isUnsubscribing.
     */
    val cancelingInProgress: Boolean
        get() = isUnsubscribing

    fun isAccessGranted() = accessGranted

    /**
     * True for an active subscription even without access, and for an inactive one that still
     * grants access.
     */
    fun isActiveOrAccessible() = isActive || accessGranted

    companion object {
        private const val STATUS_ACTIVE = "active"

        fun fromData(data: SubscriptionData): SubscriptionItem {
            // A renewing subscription shows its next renewal date, any other its expiry date.
            val date = data.autorenew?.takeIf { it.autorenewable }?.nextRenewDate ?: data.expiresAt
            // A missing date, or one that parses to EMPTY_DATE, leaves the label null.
            val label = date?.let { DateFormatHelper.parseDateString(it) }
                    ?.takeIf { it != DateFormatHelper.EMPTY_DATE }
                    ?.let { UiDateHelper.getFullDateWithYear(it) }
            // isActive is true only when the status string is exactly "active".
            return SubscriptionItem(
                    data.id,
                    ProductItem.fromData(data.plan.product),
                    data.status == STATUS_ACTIVE,
                    data.accessGranted,
                    data.cancellable,
                    label
            )
        }
    }
}
