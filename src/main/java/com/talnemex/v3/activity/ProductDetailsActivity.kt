/*
 * Hosts the product details screen, pairing a ProductDetailsView with a presenter built from the
 * launching intent's extras.
 */
package com.talnemex.v3.activity

import com.talnemex.smartphone.R
import com.talnemex.v3.contract.ProductDetails
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.presenter.ProductDetailsPresenter
import com.talnemex.v3.view.ProductDetailsView
import com.talnemex.v3.view.ViewContext

class ProductDetailsActivity : MvpBindingActivity<ProductDetailsPresenter, ProductDetails.View>() {
    override fun getLayoutRes() = R.layout.activity_product_details

    override fun createBindableView(viewContext: ViewContext) = ProductDetailsView(viewContext)

    /**
     * A ProductItem under "item" is used when present and of that type; otherwise the presenter is
     * built from the "id" string extra.
     */
    override fun createMvpPresenter() = (intent.getSerializableExtra("item") as? ProductItem)?.let {
        ProductDetailsPresenter(it)
    } ?: ProductDetailsPresenter(intent.getStringExtra("id"))
}
