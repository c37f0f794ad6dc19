/*
 * External payment method: an indirect method whose title comes from the payment_external string
 * resource at construction.
 */
package com.talnemex.v3.items

import com.talnemex.app.TvApplication
import com.talnemex.lib.R

class ExternalPaymentMethod(
        formattedPrice: String?,
        type: String,
        trialDuration: PeriodItem?)
    : IndirectPaymentMethodItem(formattedPrice, type, trialDuration) {

    override val title = TvApplication.getInstance().getString(R.string.payment_external)
}
