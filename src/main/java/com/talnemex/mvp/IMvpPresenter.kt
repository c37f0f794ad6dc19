/*
 * Presenter contract: a host attaches a view, then detaches it.
 */
package com.talnemex.mvp

interface IMvpPresenter<TView> {

    fun attachView(view: TView)

    fun detachView()
}
