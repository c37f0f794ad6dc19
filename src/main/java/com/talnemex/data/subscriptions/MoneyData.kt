/*
 * Holds an amount as a raw Long and as ready-made display text; it is Serializable so it can go
 * through Java serialization.
 */
package com.talnemex.data.subscriptions

import java.io.Serializable

class MoneyData(
        val value: Long,
        val formatted: String
) : Serializable
