package com.talnemex.mvp

import android.app.Activity
import com.talnemex.mvp.persistence.LoaderCallbacks
import com.talnemex.mvp.persistence.PersistenceLoader

/**
 * Creates the presenter on first need and attaches views to it. TView is contravariant, so a
 * lifecycle made for a presenter's view contract also serves a concrete view of it.
 */
open class MvpLifecycle<TPresenter : IMvpPresenter<*>, in TView>(private val factory: () -> TPresenter) {
    var presenter: TPresenter? = null
        private set
    private var currentView: TView? = null
    val view: @UnsafeVariance TView?
        get() = currentView

    /**
     * The presenter is kept under key in the activity's loader, so a recreated activity gets the
     * same presenter back.
     */
    @Suppress("DEPRECATION")
    constructor(activity: Activity, key: String, factory: () -> TPresenter) : this({
        val loader = activity.loaderManager.initLoader(LOADER_ID, null, LoaderCallbacks(activity))
        (loader as PersistenceLoader).persistence.getOrCreate(key, factory)
    })

    fun forceCreatePresenter(): TPresenter = presenter ?: factory().also { presenter = it }

    @Suppress("UNCHECKED_CAST")
    fun onViewCreated(view: TView) {
        currentView = view
        (forceCreatePresenter() as IMvpPresenter<TView>).attachView(view)
    }

    fun onViewDestroyed() {
        presenter?.detachView()
        currentView = null
    }

    companion object {
        const val LOADER_ID = 0x6d7670

        /**
         * For a presenter made already; the view type is the presenter's view contract.
         */
        operator fun <P : IMvpPresenter<V>, V> invoke(presenter: P): MvpLifecycle<P, V> = MvpLifecycle { presenter }
    }
}
