/*
 * Groups a product, its plans and the user's current subscription, if any.
 */
package com.talnemex.v3.items

data class ProductDetailsContent(
        val product: ProductItem,
        val plans: List<PlanItem>,
        val currentSubscription: SubscriptionItem?
)
