/*
 * Asks the framework LoaderManager to build a PresentersPersistenceLoader for any id and args.
 * Nothing here handles the delivered PresentersPersistence, so the finished and reset callbacks do
 * nothing.
 */
package com.talnemex.mvp.persistence

import android.app.LoaderManager
import android.content.Context
import android.content.Loader
import android.os.Bundle

class LoaderCallbacks(private val context: Context) : LoaderManager.LoaderCallbacks<PresentersPersistence> {

    override fun onCreateLoader(id: Int, args: Bundle?): PresentersPersistenceLoader {
        return PresentersPersistenceLoader(context)
    }

    override fun onLoadFinished(loader: Loader<PresentersPersistence>, data: PresentersPersistence) {

    }

    override fun onLoaderReset(loader: Loader<PresentersPersistence>) {

    }
}
