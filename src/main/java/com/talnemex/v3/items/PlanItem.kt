package com.talnemex.v3.items

import com.talnemex.data.subscriptions.PlanData
import java.io.Serializable

/**
 * A tariff of a product. The primary phase is the paid one; a trial is offered when the phase the
 * user is eligible for is a trial.
 */
data class PlanItem(
        val id: String,
        val name: String?,
        val primaryPhase: PhaseItem?,
        val trialDuration: PeriodItem?,
        val inAppSku: String?,
        val isActive: Boolean = false
) : Serializable {

    val formattedPrice: String?
        get() = primaryPhase?.price?.formatted

    companion object {
        private const val PHASE_TRIAL = "trial"

        fun fromData(data: PlanData): PlanItem {
            val phases = data.phases ?: emptyList()
            val primary = phases.firstOrNull { it.type != PHASE_TRIAL } ?: data.eligiblePhase ?: phases.firstOrNull()
            val trial = data.eligiblePhase?.takeIf { it.type == PHASE_TRIAL }
            return PlanItem(
                    data.id,
                    data.name,
                    primary?.let { PhaseItem.fromData(it) },
                    trial?.let { PeriodItem.fromData(it.duration) },
                    data.inAppSku
            )
        }
    }
}
