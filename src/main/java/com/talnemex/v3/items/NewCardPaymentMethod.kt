/*
 * Indirect payment method with no extra fields, whose title comes from the payment_new_card string
 * resource.
 */
package com.talnemex.v3.items

import com.talnemex.app.TvApplication
import com.talnemex.lib.R

class NewCardPaymentMethod(
        formattedPrice: String?,
        type: String,
        trialDuration: PeriodItem?)
    : IndirectPaymentMethodItem(formattedPrice, type, trialDuration) {

    override val title = TvApplication.getInstance().getString(R.string.payment_new_card)
}
