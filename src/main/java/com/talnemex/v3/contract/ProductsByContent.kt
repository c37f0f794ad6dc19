/*
 * The view lists products and holds a payment flow sub-view; the presenter opens a product's
 * details or starts paying.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.ProductItem

object ProductsByContent {
    interface Presenter {
        fun showDetails(product: ProductItem)

        fun startPaymentFlow(product: ProductItem)
    }

    interface View {
        val paymentFlowView: PaymentFlow.View

        fun showProducts(products: List<ProductItem>)
    }
}
