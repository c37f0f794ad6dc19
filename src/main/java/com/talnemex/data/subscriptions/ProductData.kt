/*
 * Describes a product and its optional plans; as a data class it gets equals, hashCode and copy
 * built from all five fields.
 */
package com.talnemex.data.subscriptions

data class ProductData(
        val id: String,
        val name: String?,
        val description: String?,
        val type: String,
        val plans: List<PlanData>?
)
