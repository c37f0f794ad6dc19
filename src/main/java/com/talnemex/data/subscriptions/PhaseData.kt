/*
 * Describes one plan phase: how long it lasts, how it is billed, the access period it gives, and
 * its type string.
 */
package com.talnemex.data.subscriptions

import com.google.gson.annotations.SerializedName

class PhaseData(
        val duration: PeriodData,
        val billing: BillingData,
        @SerializedName("access_period")
        val accessPeriod: PeriodData,
        val type: String
)
