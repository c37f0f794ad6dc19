/*
 * Tracks a loading flag and a force-hide flag. The view sees their combination, refreshed on every
 * change and on attach, while added listeners receive only the loading flag.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.v3.contract.LoadingIndicator
import rx.functions.Action1

/**
 * The indicator shows while loading, unless it is force-hidden (e.g. while offline).
 */
class LoadingIndicatorPresenter : MvpPresenter<LoadingIndicator.View>(), LoadingIndicator.Presenter {
    private val loadingListeners = ArrayList<Action1<Boolean>>()
    private var loading = false

    var forceHideLoading = false
        set(value) {
            field = value
            showState()
        }

    /**
     * Listeners hear each change of the loading state.
     */
    fun setStateLoading(loading: Boolean) {
        if (this.loading != loading) {
            this.loading = loading
            // Iterates over a copy, so a listener may add listeners during the call without
            // breaking the loop.
            ArrayList(loadingListeners).forEach { it.call(loading) }
        }
        showState()
    }

    fun addLoadingListener(listener: Action1<Boolean>) {
        loadingListeners.add(listener)
    }

    override fun onViewAttached() {
        super.onViewAttached()
        showState()
    }

    private fun showState() {
        view?.showLoading(loading && !forceHideLoading)
    }
}
