/*
 * Pairs a payment method type with its price; Gson reads the type from the payment_method_type
 * key.
 */
package com.talnemex.data.subscriptions

import com.google.gson.annotations.SerializedName

class BillingPriceData(
        @SerializedName("payment_method_type")
        val paymentMethodType: String,
        val money: MoneyData
)
