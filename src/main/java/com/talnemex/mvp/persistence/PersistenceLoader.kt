/*
 * Common view of both loader variants, exposing the single PresentersPersistence each one holds.
 */
package com.talnemex.mvp.persistence

interface PersistenceLoader {
    val persistence: PresentersPersistence
}
