/*
 * Describes how a phase is billed: a type string, one main price, and an optional list of prices
 * per payment method.
 */
package com.talnemex.data.subscriptions

class BillingData(
        val type: String,
        val price: MoneyData,
        val prices: List<BillingPriceData>?
)
