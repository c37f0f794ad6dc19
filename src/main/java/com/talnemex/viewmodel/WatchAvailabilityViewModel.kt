/*
 * Builds a WatchAvailabilityPresenter and a WatchAvailabilityView for one content item, then
 * reports that content to the presenter.
 */
package com.talnemex.viewmodel

import android.support.v7.app.AppCompatActivity

import com.talnemex.content.IContent
import com.talnemex.v3.presenter.WatchAvailabilityPresenter
import com.talnemex.v3.view.WatchAvailabilityView

class WatchAvailabilityViewModel(context: ViewModelContextDeprecated, val content: IContent?) : MvpWrapperViewModel<WatchAvailabilityPresenter, WatchAvailabilityView>(context) {
    init {
        // This runs after the base constructor has created the presenter.
        presenter?.onContentChanged(content)
    }

    override fun createPresenter(): WatchAvailabilityPresenter = WatchAvailabilityPresenter(content = content)

    /**
     * The cast requires the hosting activity to be an AppCompatActivity, because the view's pin
     * code validator needs its support fragment manager. Any other activity type throws a
     * ClassCastException.
     */
    override fun createView(): WatchAvailabilityView = WatchAvailabilityView(this, (context.activity as AppCompatActivity).supportFragmentManager)
}
