package com.talnemex.mvp

/**
 * View side of a presenter. The presenter sets itself here while it is attached to this view.
 */
abstract class MvpView<TPresenter> {
    var presenter: TPresenter? = null
        private set

    @Suppress("UNCHECKED_CAST")
    internal fun setPresenterInternal(presenter: Any?) {
        if (this.presenter != null) {
            this.presenter = null
            onPresenterDetached()
        }
        if (presenter != null) {
            this.presenter = presenter as TPresenter
            onPresenterAttached()
        }
    }

    protected open fun onPresenterAttached() {}

    protected open fun onPresenterDetached() {}
}
