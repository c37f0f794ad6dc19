package com.talnemex.v3.items

import com.talnemex.data.subscriptions.PeriodData
import java.io.Serializable
import java.util.concurrent.TimeUnit

/**
 * A period such as "1 month" or "7 day". Months count as 30 days and years as 365 days; an unknown
 * unit gives an empty interval.
 */
data class PeriodItem(val value: Int, val unit: String) : Serializable {

    fun toTimeInterval(timeUnit: TimeUnit): Long {
        val unitMillis = when (unit.lowercase().removeSuffix("s")) {
            "second" -> TimeUnit.SECONDS.toMillis(1)
            "minute" -> TimeUnit.MINUTES.toMillis(1)
            "hour" -> TimeUnit.HOURS.toMillis(1)
            "day" -> TimeUnit.DAYS.toMillis(1)
            "week" -> TimeUnit.DAYS.toMillis(7)
            "month" -> TimeUnit.DAYS.toMillis(30)
            "year" -> TimeUnit.DAYS.toMillis(365)
            else -> 0L
        }
        return timeUnit.convert(value * unitMillis, TimeUnit.MILLISECONDS)
    }

    companion object {
        @JvmStatic
        fun fromData(data: PeriodData) = PeriodItem(data.value, data.unit)
    }
}
