/*
 * Base view model that builds its view through createView and hands it to an MvpLifecycle. The
 * lifecycle creates the presenter through createPresenter during construction, before any subclass
 * init block runs.
 */
package com.talnemex.viewmodel

import com.talnemex.mvp.MvpLifecycle
import com.talnemex.mvp.MvpPresenter

/**
 * ViewModel, which creates [view][TView] and [presenter][TPresenter].
 * Takes care about MvpLifecycle of them.
 */
abstract class MvpWrapperViewModel<TPresenter, TView>(
        context: ViewModelContextDeprecated
) : MvpWrapperViewModelBase<TPresenter, TView>(context)
        where TPresenter : MvpPresenter<*> {

    /**
     * This must be initialized before delegate, because the delegate's apply block passes it to
     * onViewCreated.
     */
    val view = createView()
    /**
     * forceCreatePresenter creates the presenter immediately. The runtime class name of the
     * concrete subclass is passed to the lifecycle.
     */
    final override val delegate = MvpLifecycle<TPresenter, TView>(context.activity, javaClass.name, { createPresenter() }).apply {
        forceCreatePresenter()
        onViewCreated(this@MvpWrapperViewModel.view)
    }

    abstract fun createPresenter(): TPresenter

    abstract fun createView(): TView
}
