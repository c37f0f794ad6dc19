/*
 * Observes the product details screen state, which starts as LOADING, and passes every emitted
 * state to the view. The product carried by each state is also pushed to the child content
 * presenter. Payment and unsubscribe requests go to child presenters, each paired with the
 * sub-view its lambda picks from this presenter's view. Observation begins only in onViewAttached,
 * so until a state with a product arrives, startPaymentFlow does nothing.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.v3.contract.ProductDetails
import com.talnemex.v3.interactors.core.ObserveScreenStateInteractor
import com.talnemex.v3.interactors.products.ObserveProductDetailsInteractor
import com.talnemex.v3.items.PlanItem
import com.talnemex.v3.items.ProductDetailsContent
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.ProductPaymentParams
import com.talnemex.v3.items.ScreenState
import com.talnemex.v3.items.ScreenStatus
import com.talnemex.v3.items.SubscriptionItem

/**
 * Common [ProductDetails.Presenter] class which proxies common logic of getting, attaching to
 * lifecycle and showing product with all details
 */
class ProductDetailsPresenter(
        observeProductDetails: ObserveProductDetailsInteractor
) : MvpPresenter<ProductDetails.View>(), ProductDetails.Presenter {

    private val paymentFlowPresenter =
            bindChildTo(PaymentFlowPresenter(), { it.paymentFlowView })
    private val unsubscribeFlowPresenter = bindChildTo(UnsubscribeFlowPresenter(), { it.unsubscribeFlowView })
    private val contentPresenter = bindChildTo(ProductContentPresenter(), { it.availableContentView })

    /**
     * Set only through setProduct from observed states, so it stays null before attachment and
     * while a state has no content.
     */
    private var product: ProductItem? = null

    private val observeScreenState = ObserveScreenStateInteractor<ProductDetailsContent>(
            observeProductDetails,
            ScreenState(ScreenStatus.LOADING)
    )

    /**
     * Create [ProductDetailsPresenter] with loading of product by its id
     * @param productId Identifier of product to be loaded
     */
    constructor(productId: String) : this(ObserveProductDetailsInteractor(productId))

    /**
     * Create [ProductDetailsPresenter] from already loaded product
     * @param product Already loaded product
     */
    constructor(product: ProductItem) : this(ObserveProductDetailsInteractor(product))

    private fun setProduct(value: ProductItem?) {
        // Compares with equals, so a repeated state holding an equal product does not reassign the
        // child presenter, while a state without content clears it to null.
        if (value != product) {
            product = value
            contentPresenter.product = value
        }
    }

    override fun onViewAttached() {
        super.onViewAttached()
        observeScreenState { state ->
            setProduct(state.content?.product)
            view?.showState(state)
        }
    }

    override fun startPaymentFlow(plan: PlanItem) {
        // Without a loaded product the plan is ignored and no payment flow starts.
        product?.let {
            paymentFlowPresenter.startPaymentFlow(ProductPaymentParams(
                    product = it,
                    plan = plan,
                    restart = true
            ))
        }
    }

    override fun unsubscribe(subscription: SubscriptionItem) {
        unsubscribeFlowPresenter.startUnsubscribeFlow(subscription)
    }

}
