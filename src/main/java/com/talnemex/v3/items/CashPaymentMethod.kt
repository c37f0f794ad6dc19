/*
 * Cash payment method: an indirect method that also carries an instructions URL, with its title
 * read from the payment_cash string resource.
 */
package com.talnemex.v3.items

import com.talnemex.app.TvApplication
import com.talnemex.lib.R

class CashPaymentMethod(val instructionsUrl: String,
                        formattedPrice: String?,
                        type: String,
                        trialDuration: PeriodItem?)
    : IndirectPaymentMethodItem(formattedPrice, type, trialDuration) {

    override val title = TvApplication.getInstance().getString(R.string.payment_cash)
}
