/*
 * Bundles a plan and its product with offered payment methods, conflict names and payment status.
 */
package com.talnemex.v3.items

data class PaymentMethodsContent(
        val plan: PlanItem,
        val product: ProductItem,
        val paymentMethods: List<PaymentMethodItem>,
        val conflictNames: List<String>,
        val status: PaymentStatus
)
