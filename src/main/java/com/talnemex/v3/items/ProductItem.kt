/*
 * Builds a product for display from server data in fromData, where a missing plan list becomes an
 * empty one; hasPaymentError stays false unless it is passed in.
 */
package com.talnemex.v3.items

import com.talnemex.data.subscriptions.ProductData
import java.io.Serializable

data class ProductItem(
        val id: String,
        val name: String?,
        val description: String?,
        val plans: List<PlanItem>,
        val hasPaymentError: Boolean = false
) : Serializable {

    /**
     * True when at least one plan has a trial; with no plans it is false.
     */
    val hasTrial: Boolean
        get() = plans.any { it.trialDuration != null }

    companion object {
        fun fromData(data: ProductData) = ProductItem(
                data.id,
                data.name,
                data.description,
                data.plans?.map { PlanItem.fromData(it) } ?: emptyList()
        )
    }
}
