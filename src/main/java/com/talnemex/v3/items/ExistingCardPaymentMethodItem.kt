/*
 * Payment method for a saved card that passes true for both leading boolean arguments of
 * PaymentMethodItem, with a title built from card.last4.
 */
package com.talnemex.v3.items

import com.talnemex.app.TvApplication
import com.talnemex.lib.R

class ExistingCardPaymentMethodItem(
        val id: String,
        val card: CardItem,
        formattedPrice: String?,
        type: String,
        trialDuration: PeriodItem?)
    : PaymentMethodItem(true, true, formattedPrice, trialDuration, type) {

    override val title = TvApplication.getInstance().getString(R.string.payment_existing_card, card.last4)
}
