/*
 * Pairs a ProductsByContentPresenter with a ProductsByContentView for one content item, then
 * passes that content to the presenter.
 */
package com.talnemex.viewmodel

import com.talnemex.content.IContent
import com.talnemex.v3.presenter.ProductsByContentPresenter
import com.talnemex.v3.view.ProductsByContentView

class ProductsByContentViewModel(context: ViewModelContextDeprecated, private val content: IContent?) : MvpWrapperViewModel<ProductsByContentPresenter, ProductsByContentView>(context) {
    init {
        // This runs after the base constructor has created the presenter, so the content can reach
        // it.
        presenter?.changeContent(content)
    }

    override fun createPresenter(): ProductsByContentPresenter = ProductsByContentPresenter(content)

    override fun createView(): ProductsByContentView = ProductsByContentView(this)
}
