/*
 * Describes a plan with its product, an optional list of phases and the phase the user is eligible
 * for; Gson fills inAppSku from the android_product_id key.
 */
package com.talnemex.data.subscriptions

import com.google.gson.annotations.SerializedName

class PlanData(
        val id: String,
        val name: String?,
        val phases: List<PhaseData>?,
        @SerializedName("eligible_phase")
        val eligiblePhase: PhaseData?,
        val product: ProductData,
        @SerializedName("android_product_id")
        val inAppSku: String?
)
