package com.talnemex.v3.items

/**
 * What to pay for. restart drops a payment flow already in progress.
 */
data class ProductPaymentParams(val product: ProductItem, val plan: PlanItem, val restart: Boolean = false)
