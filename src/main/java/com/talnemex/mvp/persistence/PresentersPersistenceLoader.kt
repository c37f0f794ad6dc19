/*
 * Framework Loader that owns one PresentersPersistence for its lifetime. It delivers that same
 * instance whenever loading starts or is forced, and resets it when the loader resets.
 */
package com.talnemex.mvp.persistence

import android.content.Context
import android.content.Loader

class PresentersPersistenceLoader(context: Context) : Loader<PresentersPersistence>(context), PersistenceLoader {

    override val persistence: PresentersPersistence = PresentersPersistence()

    override fun onStartLoading() {
        deliverResult(persistence)
    }

    override fun onForceLoad() {
        deliverResult(persistence)
    }

    override fun onReset() {
        persistence.reset()
    }
}
