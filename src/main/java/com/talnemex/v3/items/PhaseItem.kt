package com.talnemex.v3.items

import com.talnemex.data.subscriptions.MoneyData
import com.talnemex.data.subscriptions.PhaseData
import java.io.Serializable

/**
 * One billing phase of a plan: its duration, its price and, when the server gives them, a price per
 * payment method type.
 */
class PhaseItem(
        val duration: PeriodItem,
        val price: MoneyData,
        private val pricesByMethod: Map<String, MoneyData>
) : Serializable {

    /**
     * Without per-method prices the single price applies to every method.
     */
    fun hasPriceByMethod(type: String) = pricesByMethod.isEmpty() || pricesByMethod.containsKey(type)

    val hasDifferentPrices: Boolean
        get() = pricesByMethod.values.map { it.value }.distinct().size > 1

    fun getFormattedPriceByMethod(type: String): String? = (pricesByMethod[type] ?: price).formatted

    companion object {
        fun fromData(data: PhaseData) = PhaseItem(
                PeriodItem.fromData(data.duration),
                data.billing.price,
                data.billing.prices?.associate { it.paymentMethodType to it.money } ?: emptyMap()
        )
    }
}
