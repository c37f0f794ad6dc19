/*
 * Loads the products that unlock one content from the subscriptions API, keeps them in products,
 * and shows them on the attached view. A child payment presenter handles a direct purchase. Both
 * changeContent and onViewAttached end in loadIfNeeded, which requests only when there is a
 * content, no kept list and the presenter is active. Switching to a content with another id drops
 * the kept list and shows an empty one first, so the previous content's products leave the screen
 * while the new ones load.
 */
package com.talnemex.v3.presenter

import android.os.Bundle
import com.talnemex.api.ApiSubscriptions
import com.talnemex.app.Page
import com.talnemex.content.IContent
import com.talnemex.mvp.MvpPresenter
import com.talnemex.pagemanager.PageManager
import com.talnemex.v3.contract.ProductsByContent
import com.talnemex.v3.interactors.core.SimpleSingleInteractor
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.ProductPaymentParams

/**
 * The products (packages) that give access to a content.
 */
class ProductsByContentPresenter(private var content: IContent?) : MvpPresenter<ProductsByContent.View>(),
        ProductsByContent.Presenter {
    /**
     * The child payment presenter takes its view from the paymentFlowView of this presenter's
     * view.
     */
    private val paymentFlow = bindChildTo(PaymentFlowPresenter()) { it.paymentFlowView }
    /**
     * The request is keyed by content id, and each item of the response data becomes one
     * ProductItem.
     */
    private val loadProducts = SimpleSingleInteractor<List<ProductItem>, String> { contentId ->
        ApiSubscriptions().getProducts(contentId)
                .map { response -> response.data.map { ProductItem.fromData(it) } }
                .toSingle()
    }
    private var products: List<ProductItem>? = null

    fun changeContent(content: IContent?) {
        // Ids are compared, not objects: another instance of the same content keeps the list and
        // sends no request, and null to null does nothing.
        if (content?.id != this.content?.id) {
            this.content = content
            products = null
            view?.showProducts(emptyList())
            loadIfNeeded()
        }
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // A list kept from an earlier attach shows at once; without one the view gets an empty
        // list until the load returns.
        view?.showProducts(products ?: emptyList())
        loadIfNeeded()
    }

    private fun loadIfNeeded() {
        val content = content ?: return
        // When not active nothing is requested here; onViewAttached calls this again later.
        if (products == null && isActive) {
            loadProducts(content.id) {
                products = it
                view?.showProducts(it)
            }
        }
    }

    override fun showDetails(product: ProductItem) {
        PageManager.getInstance().showPage(Page.PRODUCT_DETAILS, Bundle().apply { putSerializable("item", product) })
    }

    /**
     * A product with one plan is paid at once; otherwise its page opens to choose the plan.
     */
    override fun startPaymentFlow(product: ProductItem) {
        // singleOrNull gives null both for no plans and for two or more, so a product with 0 or 3
        // plans opens its details page and only a product with exactly 1 plan starts paying.
        val plan = product.plans.singleOrNull()
        if (plan == null) {
            showDetails(product)
        } else {
            paymentFlow.startPaymentFlow(ProductPaymentParams(product, plan, restart = true))
        }
    }
}
