package com.talnemex.data.subscriptions

import com.google.gson.annotations.SerializedName

/**
 * One way to pay for a plan. type is a PaymentMethodItem.TYPE_* value; instructionsUrl is set for
 * cash payments; card is the saved card of an "existing_card" method.
 */
class PaymentMethodData(
        val type: String,
        @SerializedName("instructions_url")
        val instructionsUrl: String?,
        val card: Card?
) {
    class Card(
            val id: String,
            @SerializedName("last_digits")
            val lastDigits: String?
    )
}
