/*
 * Binds a list of products for a piece of content. showProducts replaces the list through a diff
 * and updates hasItems to match. A click on a product opens its details, and a click on its price
 * starts the payment flow through the presenter, which uses paymentFlowView.
 */
package com.talnemex.v3.view

import android.databinding.ObservableBoolean

import com.talnemex.adapters.IEventHandler
import com.talnemex.utils.binding.DiffObservableList
import com.talnemex.v3.contract.ProductsByContent
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.handlers.ProductItemHandler

class ProductsByContentView(viewContext: ViewContext) : ObservableView<ProductsByContent.Presenter>(viewContext),
        IEventHandler, ProductsByContent.View, ProductItemHandler {
    override val paymentFlowView = PaymentFlowView(viewContext)

    val items = DiffObservableList<ProductItem>()
    val hasItems = ObservableBoolean(false)

    override fun showProducts(products: List<ProductItem>) {
        items.update(products)
        // An empty list sets this to false.
        hasItems.set(products.isNotEmpty())
    }

    override fun onProductClick(item: ProductItem) {
        presenter?.showDetails(item)
    }

    override fun onPriceClick(item: ProductItem) {
        presenter?.startPaymentFlow(item)
    }
}
