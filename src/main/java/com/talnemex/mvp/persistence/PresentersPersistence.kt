package com.talnemex.mvp.persistence

/**
 * Presenters by key, kept by a loader across configuration changes.
 */
class PresentersPersistence {
    private val presenters = HashMap<String, Any?>()

    @Suppress("UNCHECKED_CAST")
    fun <T> getOrCreate(key: String, factory: () -> T): T = presenters.getOrPut(key, factory) as T

    fun reset() = presenters.clear()
}
