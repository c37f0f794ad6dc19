/*
 * Makes an MvpActivity's view a data-binding model. createMvpView sets the subclass layout as
 * content and asks the subclass for its view, with this activity as the ViewContext. It then binds
 * that view to the layout's model variable.
 */
package com.talnemex.v3.activity

import android.app.Activity
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import com.talnemex.mvp.MvpPresenter
import com.talnemex.smartphone.BR
import com.talnemex.v3.view.ViewContext

/**
 * MvpActivity whose content layout binds the view (variable "model").
 */
abstract class MvpBindingActivity<TPresenter : MvpPresenter<*>, TView> : MvpActivity<TPresenter, TView>(), ViewContext {

    protected abstract fun getLayoutRes(): Int

    protected abstract fun createBindableView(viewContext: ViewContext): TView

    override fun createMvpView(): TView {
        val binding = DataBindingUtil.setContentView<ViewDataBinding>(this, getLayoutRes())
        val view = createBindableView(this)
        binding.setVariable(BR.model, view)
        return view
    }

    /**
     * ViewContext hands out this activity itself.
     */
    override fun getActivity(): Activity = this
}
