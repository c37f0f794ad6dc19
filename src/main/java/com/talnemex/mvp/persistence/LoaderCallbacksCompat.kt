/*
 * Support-library twin of LoaderCallbacks. The v4 LoaderManager gets a
 * PresentersPersistenceLoaderCompat for every id and args value. The result passed to
 * onLoadFinished, which may be null here, is left unused.
 */
package com.talnemex.mvp.persistence

import android.content.Context
import android.os.Bundle
import android.support.v4.app.LoaderManager
import android.support.v4.content.Loader

class LoaderCallbacksCompat(private val context: Context) : LoaderManager.LoaderCallbacks<PresentersPersistence> {

    override fun onCreateLoader(id: Int, args: Bundle?): PresentersPersistenceLoaderCompat {
        return PresentersPersistenceLoaderCompat(context)
    }

    override fun onLoadFinished(loader: Loader<PresentersPersistence>, data: PresentersPersistence?) {

    }

    override fun onLoaderReset(loader: Loader<PresentersPersistence>) {

    }
}
