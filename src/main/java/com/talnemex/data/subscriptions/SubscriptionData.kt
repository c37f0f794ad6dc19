/*
 * Holds one subscription as Gson reads it: its plan, current phase, auto-renew settings, expiry,
 * status and payment method type, and whether it can be cancelled and grants access.
 */
package com.talnemex.data.subscriptions

import com.google.gson.annotations.SerializedName

class SubscriptionData(
        val id: String,
        @SerializedName("expires_at")
        val expiresAt: String?,
        val status: String?,
        val plan: PlanData,
        val phase: PhaseData?,
        val autorenew: AutorenewData?,
        val cancellable: Boolean,
        @SerializedName("access_granted")
        val accessGranted: Boolean,
        @SerializedName("payment_method_type")
        val paymentMethodType: String?
)
