/*
 * Base for payment methods that pass false as the first PaymentMethodItem argument.
 */
package com.talnemex.v3.items

abstract class IndirectPaymentMethodItem(
        formattedPrice: String?,
        type: String,
        trialDuration: PeriodItem?)
    : PaymentMethodItem(false, formattedPrice = formattedPrice, trialDuration = trialDuration, type = type)
