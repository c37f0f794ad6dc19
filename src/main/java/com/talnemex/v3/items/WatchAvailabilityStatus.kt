/*
 * Lists the states that decide whether, or after which step, playback can start.
 */
package com.talnemex.v3.items

enum class WatchAvailabilityStatus {
    AUTH_REQUIRED,
    ADULT_CHECK_REQUIRED,
    BLOCKED_BY_AGE_RESTRICTION,
    EULA_ACCEPTANCE_REQUIRED,
    LOADING,
    UNPAID_SUBSCRIPTION,
    SUBSCRIPTION_REQUIRED_WITH_TRIAL,
    SUBSCRIPTION_REQUIRED,
    READY_BUT_PIN_REQUIRED,
    RESTRICTED_FOR_PLATFORM,
    READY_TO_WATCH
}
