/*
 * Operator payment method that passes true for both leading PaymentMethodItem booleans, like the
 * existing-card method, with the payment_operator title.
 */
package com.talnemex.v3.items

import com.talnemex.app.TvApplication
import com.talnemex.lib.R

class OperatorPaymentMethodItem(formattedPrice: String?,
                                type: String,
                                trialDuration: PeriodItem?)
    : PaymentMethodItem(true, true, formattedPrice, trialDuration, type) {

    override val title = TvApplication.getInstance().getString(R.string.payment_operator)
}
