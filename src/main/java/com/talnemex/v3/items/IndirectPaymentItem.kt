/*
 * Serializable bundle for an indirect payment: payment URL, method, plan, product, and an optional
 * amount and payment id.
 */
package com.talnemex.v3.items

import com.talnemex.data.subscriptions.MoneyData
import java.io.Serializable

class IndirectPaymentItem(
        val paymentUrl: String,
        val method: IndirectPaymentMethodItem,
        val plan: PlanItem,
        val product: ProductItem,
        val amountToPay: MoneyData?,
        val paymentId: String?) : Serializable
