package com.talnemex.v3.items

/**
 * Where the payment for a plan stands while the methods are shown.
 */
enum class PaymentStatus {
    NONE,
    PENDING,
    ERROR
}
