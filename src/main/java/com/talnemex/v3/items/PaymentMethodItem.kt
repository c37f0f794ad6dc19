/*
 * Turns payment-method data from the server, together with a plan, into typed payment-method
 * items, and drops methods the plan cannot sell. fromData first requires the plan's primary phase
 * to have a price for the method type. It then works out a price for that method only, and only
 * when prices differ between methods. Finally it dispatches on the type string to a concrete
 * subclass. An unknown type returns null, as does any case where a subclass lacks what it needs.
 */
package com.talnemex.v3.items

import com.talnemex.data.subscriptions.PaymentMethodData
import com.talnemex.v3.entities.payments.inapp.InAppBilling

import java.io.Serializable

/**
 * Serializable, so every field a subclass adds must also be serializable, or Java serialization
 * fails at runtime.
 */
abstract class PaymentMethodItem(
        val canPayImmediate: Boolean = false,
        val warningRequired: Boolean = false,
        val formattedPrice: String?,
        val trialDuration: PeriodItem?,
        val type: String
) : Serializable {

    abstract val title: String?

    companion object {
        // These strings are matched exactly against PaymentMethodData.type in fromData; any other
        // value yields no item.
        const val TYPE_NEW_CARD = "new_card"
        const val TYPE_NEW_CARD_MELLAT = "mellat_new_card"
        const val TYPE_EXISTING_CARD = "existing_card"
        const val TYPE_OPERATOR = "operator"
        const val TYPE_EXTERNAL = "external"
        const val TYPE_CASH = "cash"
        const val TYPE_IN_APP = "android_in_app"

        // Returns null when the plan has no primary phase or no price for this method. It also
        // returns null when the method's specific requirements below are not met.
        fun fromData(data: PaymentMethodData, plan: PlanItem): PaymentMethodItem? {
            // Methods without a price in the primary phase are not offered
            if (plan.primaryPhase?.hasPriceByMethod(data.type) != true) return null

            // A null primary phase also yields null here, though the guard above has already
            // returned in that case.
            val formattedPriceByMethod = plan.primaryPhase?.let {
                if (it.hasDifferentPrices) it.getFormattedPriceByMethod(data.type) else null
            }

            return when (data.type) {
                TYPE_NEW_CARD -> NewCardPaymentMethod(
                        formattedPriceByMethod,
                        data.type,
                        plan.trialDuration)
                TYPE_NEW_CARD_MELLAT -> MellatNewCardPayment(
                        formattedPriceByMethod,
                        data.type,
                        plan.trialDuration)
                // The method is dropped if CardItem.fromData returns null; otherwise the card's id
                // becomes the item's id.
                TYPE_EXISTING_CARD -> CardItem.fromData(data)?.let {
                    ExistingCardPaymentMethodItem(
                            it.id,
                            it,
                            formattedPriceByMethod,
                            data.type,
                            plan.trialDuration
                    )
                }
                // Cash is offered only when the data carries an instructions URL; without one the
                // result is null.
                TYPE_CASH -> data.instructionsUrl?.let {
                    CashPaymentMethod(it, formattedPriceByMethod, data.type, plan.trialDuration)
                }
                TYPE_OPERATOR -> OperatorPaymentMethodItem(
                        formattedPriceByMethod,
                        data.type,
                        plan.trialDuration)
                TYPE_EXTERNAL -> ExternalPaymentMethod(
                        formattedPriceByMethod,
                        data.type,
                        plan.trialDuration)
                // Requires both an in-app SKU on the plan and an available billing service; the
                // SKU is null-checked here before the !! below.
                TYPE_IN_APP -> if (plan.inAppSku != null && InAppBilling.serviceAvailable) {
                    InAppPaymentMethod(
                            formattedPriceByMethod,
                            data.type,
                            plan.inAppSku!!,
                            plan.trialDuration)
                } else null
                else -> null
            }
        }
    }
}
