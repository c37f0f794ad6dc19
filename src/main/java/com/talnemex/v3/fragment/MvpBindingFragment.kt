/*
 * Base fragment that inflates a data-binding layout and sets the bindable view as its "model"
 * variable. The presenter comes from a PersistenceLoader keyed by the fragment's class name, so it
 * outlives configuration changes. It is created in onCreate, attached to the view in onCreateView
 * and detached in onDestroyView.
 */
package com.talnemex.v3.fragment

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talnemex.fragment.BaseTvFragment
import com.talnemex.mvp.IMvpPresenter
import com.talnemex.mvp.MvpLifecycle
import com.talnemex.mvp.persistence.LoaderCallbacksCompat
import com.talnemex.mvp.persistence.PersistenceLoader
import com.talnemex.smartphone.BR
import com.talnemex.v3.view.ViewContext

/**
 * Fragment whose layout binds the view (variable "model"). The presenter is kept in this
 * fragment's loader, so it outlives configuration changes; it is attached to the view between
 * onCreateView and onDestroyView.
 */
abstract class MvpBindingFragment<TPresenter : IMvpPresenter<TView>, TView> : BaseTvFragment(), ViewContext {
    @Suppress("DEPRECATION")
    private val mvpLifecycle = MvpLifecycle<TPresenter, TView> {
        // initLoader returns the existing loader after a configuration change, so getOrCreate
        // finds the stored presenter under the class name. createMvpPresenter runs only when none
        // is stored.
        val loader = loaderManager.initLoader(MvpLifecycle.LOADER_ID, null, LoaderCallbacksCompat(requireContext().applicationContext))
        (loader as PersistenceLoader).persistence.getOrCreate(javaClass.name) { createMvpPresenter() }
    }

    val presenter: TPresenter?
        get() = mvpLifecycle.presenter

    protected abstract val layoutRes: Int

    protected abstract fun createBindableView(viewContext: ViewContext): TView

    protected abstract fun createMvpPresenter(): TPresenter

    /**
     * Called in onCreate, before the presenter is created.
     */
    protected open fun readArguments() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read before the presenter is forced into existence, so createMvpPresenter
        // can use what readArguments stored.
        readArguments()
        mvpLifecycle.forceCreatePresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, layoutRes, container, false)
        val view = createBindableView(this)
        // The view is bound before the presenter is attached, so anything the presenter pushes at
        // attach time already reaches the layout.
        binding.setVariable(BR.model, view)
        mvpLifecycle.onViewCreated(view)
        return binding.root
    }

    override fun onDestroyView() {
        // The presenter is detached before the view hierarchy is torn down.
        mvpLifecycle.onViewDestroyed()
        super.onDestroyView()
    }
}
