package com.talnemex.v3.items

/**
 * A value with the time (ms) it was produced at.
 */
data class WithTimestamp<T>(val timestamp: Long, val data: T)
