/*
 * Builds one diffed list for a product details screen from two inputs: the screen state pushed by
 * the main presenter and the content sections pushed through the nested AvailableContentView. Both
 * inputs are cached, and either one triggers updateList, which rebuilds the list from the latest
 * of both. Item layouts are chosen by item class. Unsubscribe and payment flows are handled by the
 * nested views this class exposes. The description toggle is only enabled once the ellipsize
 * callback reports truncated text.
 */
package com.talnemex.v3.view

import android.databinding.ObservableBoolean
import android.databinding.ObservableField

import com.talnemex.adapters.IEventHandler
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R
import com.talnemex.utils.ModelUtils
import com.talnemex.utils.ViewSelectors
import com.talnemex.utils.binding.DiffObservableList
import com.talnemex.v3.contract.ProductContent
import com.talnemex.v3.contract.ProductDetails
import com.talnemex.v3.items.HeaderItem
import com.talnemex.v3.items.PlanItem
import com.talnemex.v3.items.ProductContentSectionItem
import com.talnemex.v3.items.ProductDetailsContent
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.ScreenState
import com.talnemex.v3.items.ScreenStatus
import com.talnemex.v3.items.SubscriptionItem

import me.tatarka.bindingcollectionadapter.ItemViewArg

class ProductDetailsView(viewContext: ViewContext) : ObservableView<ProductDetails.Presenter>(viewContext),
        IEventHandler, ProductDetails.View, ItemClickListener {
    override val unsubscribeFlowView = UnsubscribeFlowView(viewContext)
    override val paymentFlowView = PaymentFlowView(viewContext)
    override val availableContentView = AvailableContentView()

    /**
     * Cached so that sections arriving later can rebuild the list against the last known state.
     */
    private var lastScreenState: ScreenState<ProductDetailsContent> = ScreenState(ScreenStatus.LOADING)
    /**
     * Cached so that a new screen state still includes the sections that were last received.
     */
    private var lastContentSections: List<ProductContentSectionItem> = emptyList()

    val title = ObservableField<String>()
    val items = DiffObservableList<Any>()
    val loading = ObservableBoolean(false)
    val descriptionExpanded = ObservableBoolean(false)
    val descriptionExpandable = ObservableBoolean(false)
    val layouts: ItemViewArg<Any> = ViewSelectors.Builder<Any>()
            .registerType(ProductItem::class.java, R.layout.item_product_details_header)
            .registerType(SubscriptionItem::class.java, R.layout.item_product_details_subscription)
            .registerType(PlanItem::class.java, R.layout.item_product_details_plan)
            .registerType(HeaderItem::class.java, R.layout.item_header_v4)
            .registerType(ProductContentSectionItem::class.java, R.layout.item_section_v4)
            .build()

    override fun showState(state: ScreenState<ProductDetailsContent>) {
        lastScreenState = state
        updateList()
    }

    private fun updateList() {
        val data = lastScreenState.content
        // The title is taken from any state that carries content, not only from CONTENT.
        title.set(data?.product?.name)

        loading.set(lastScreenState.status == ScreenStatus.LOADING)

        // The list is filled only in CONTENT status; any other status clears it, even if that
        // state carries content.
        val screenData = lastScreenState.takeIf { it.status == ScreenStatus.CONTENT }?.content
        if (screenData != null) {
            items.update(buildContentList(screenData))
        } else {
            items.update(emptyList())
        }
    }

    private fun buildContentList(data: ProductDetailsContent): ArrayList<Any> {
        // The list is built in this order: product, then either the current subscription or the
        // plans, then the content sections. Example: no subscription, 3 plans and 2 sections give
        // product, header, 3 plans, header, 2 sections, which is 8 items.
        val res = arrayListOf<Any>(data.product)

        val subscription = data.currentSubscription
        if (subscription != null) {
            res.add(subscription)
        } else {
            // A single plan gets no "choose" header.
            if (data.plans.size > 1) {
                // With no activity attached, the header text is null.
                res.add(HeaderItem(activity?.getString(R.string.choose_tariff)))
            }
            res.addAll(data.plans)
        }

        val content = lastContentSections.takeIf { it.isNotEmpty() }
        if (content != null) {
            res.add(HeaderItem(activity?.getString(R.string.package_contains)))
            res.addAll(content)
        }

        return res
    }

    /**
     * Item clicks go to the nested content presenter, not to the product details presenter.
     */
    override fun onItemClick(item: Any) {
        availableContentView.handleClick(item)
    }

    fun onUnsubscribeClick(item: SubscriptionItem) {
        presenter?.unsubscribe(item)
    }

    fun onPlanClick(item: PlanItem) {
        presenter?.startPaymentFlow(item)
    }

    fun toggleDetailsExpand() {
        descriptionExpanded.set(!descriptionExpanded.get())
    }

    /**
     * When the text fits, the expanded flag is reset so the description is not left expanded with
     * no toggle to collapse it.
     */
    val onEllipsizedListener: ModelUtils.OnEllipsizedListener = object : ModelUtils.OnEllipsizedListener {
        override fun onEllipsized(isEllipsized: Boolean) {
            descriptionExpandable.set(isEllipsized)
            if (!isEllipsized && descriptionExpanded.get()) {
                descriptionExpanded.set(false)
            }
        }
    }

    /**
     * This is an inner class so that it can write the outer cached sections and trigger the shared
     * rebuild.
     */
    inner class AvailableContentView : MvpView<ProductContent.Presenter>(), ProductContent.View {
        override fun showContentSections(sections: List<ProductContentSectionItem>) {
            lastContentSections = sections
            updateList()
        }

        fun handleClick(item: Any) {
            presenter?.handleContentItemClick(item)
        }
    }
}
