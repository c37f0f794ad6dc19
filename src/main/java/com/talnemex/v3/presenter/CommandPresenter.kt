/*
 * Keeps an enabled flag so that setEnabled called before any view exists still takes effect: the
 * flag is sent to the view on every attach.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.v3.contract.Command

/**
 * A command starts disabled; subclasses act on clicks.
 */
abstract class CommandPresenter : MvpPresenter<Command.View>(), Command.Presenter {
    private var enabled = false

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        view?.setEnabled(enabled)
    }

    override fun onViewAttached() {
        super.onViewAttached()
        view?.setEnabled(enabled)
    }
}
