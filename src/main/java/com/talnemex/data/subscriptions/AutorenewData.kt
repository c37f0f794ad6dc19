/*
 * Holds whether a subscription renews automatically and its optional next renewal date, which Gson
 * reads from the next_renew_date key.
 */
package com.talnemex.data.subscriptions

import com.google.gson.annotations.SerializedName

class AutorenewData(
        val autorenewable: Boolean,
        @SerializedName("next_renew_date")
        val nextRenewDate: String?
)
