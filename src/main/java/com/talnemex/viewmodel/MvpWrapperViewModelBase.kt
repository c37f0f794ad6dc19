package com.talnemex.viewmodel

import android.app.Activity
import android.content.res.Resources
import com.talnemex.mvp.IMvpPresenter
import com.talnemex.mvp.MvpLifecycle
import com.talnemex.v3.view.ViewContext

/**
 * View model that hosts an MVP pair. Subclasses attach the view through the delegate; it is
 * detached while the host is paused and attached again on resume.
 */
abstract class MvpWrapperViewModelBase<TPresenter : IMvpPresenter<*>, TView>(
        context: ViewModelContextDeprecated
) : ContextDependentViewModel(context), ContextDependentViewModel.LifecycleDependent, ViewContext {
    abstract val delegate: MvpLifecycle<TPresenter, TView>

    val presenter: TPresenter?
        get() = delegate.presenter

    private var pausedView: TView? = null

    override fun onResume() {
        pausedView?.let {
            pausedView = null
            delegate.onViewCreated(it)
        }
    }

    override fun onPause() {
        delegate.view?.let {
            pausedView = it
            delegate.onViewDestroyed()
        }
    }

    override fun getActivity(): Activity? = context.activity

    override fun getResources(): Resources = context.viewContext.resources
}
