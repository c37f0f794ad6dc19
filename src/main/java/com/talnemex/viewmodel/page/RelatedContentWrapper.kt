/*
 * Pairs a RelatedContentPresenter built with no arguments with a RelatedContentView that receives
 * this wrapper, inside the generic MVP wrapper view model.
 */
package com.talnemex.viewmodel.page

import com.talnemex.v3.presenter.RelatedContentPresenter
import com.talnemex.v3.view.RelatedContentView
import com.talnemex.viewmodel.MvpWrapperViewModel
import com.talnemex.viewmodel.ViewModelContextDeprecated

class RelatedContentWrapper(context: ViewModelContextDeprecated) :
        MvpWrapperViewModel<RelatedContentPresenter, RelatedContentView>(context) {
    override fun createView(): RelatedContentView = RelatedContentView(this)

    override fun createPresenter(): RelatedContentPresenter = RelatedContentPresenter()
}
