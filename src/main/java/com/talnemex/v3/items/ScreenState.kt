/*
 * Pairs a screen status with optional content, which is null unless given.
 */
package com.talnemex.v3.items

enum class ScreenStatus {
    LOADING,
    CONTENT,
    ERROR
}

data class ScreenState<T>(val status: ScreenStatus, val content: T? = null)
