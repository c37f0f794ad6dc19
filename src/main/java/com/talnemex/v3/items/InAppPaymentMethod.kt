/*
 * In-app payment method that carries a sku and passes true as its first PaymentMethodItem
 * argument, with the payment_in_app title.
 */
package com.talnemex.v3.items

import com.talnemex.app.TvApplication
import com.talnemex.lib.R

class InAppPaymentMethod(
        formattedPrice: String?,
        type: String,
        val sku: String,
        trialDuration: PeriodItem?)
    : PaymentMethodItem(true, formattedPrice = formattedPrice, trialDuration = trialDuration, type = type) {

    override val title = TvApplication.getInstance().getString(R.string.payment_in_app)
}
