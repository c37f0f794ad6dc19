package com.talnemex.v3.items

import com.talnemex.data.subscriptions.PaymentMethodData
import java.io.Serializable

/**
 * A saved bank card.
 */
class CardItem(val id: String, val last4: String) : Serializable {
    companion object {
        /**
         * Null when the method carries no card.
         */
        fun fromData(data: PaymentMethodData): CardItem? = data.card?.let { CardItem(it.id, it.lastDigits ?: "") }
    }
}
