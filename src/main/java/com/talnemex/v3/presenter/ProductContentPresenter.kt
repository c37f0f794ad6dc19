/*
 * Loads and shows a product's content sections, caching them until the product id changes. Setting
 * a product, attaching a view and the connection callback all go through loadOrShowSections. That
 * method does nothing while inactive, shows cached sections when it can, and otherwise loads them.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.v3.contract.ProductContent
import com.talnemex.v3.core.handlers.ItemClickHandlers
import com.talnemex.v3.interactors.products.GetProductContentSectionsInteractor
import com.talnemex.v3.items.ProductContentSectionItem
import com.talnemex.v3.items.ProductItem

class ProductContentPresenter : MvpPresenter<ProductContent.View>(), ProductContent.Presenter {
    private val getSections = GetProductContentSectionsInteractor()
    private val itemClickHandler = ItemClickHandlers.createStubHandlers()

    private var sections: List<ProductContentSectionItem>? = null
    var product: ProductItem? = null
        set(value) {
            // Null and equal products are ignored; a different product with the same id keeps the
            // cached sections.
            if (value != null && field != value) {
                if (field?.id != value.id) {
                    sections = null
                }
                field = value
                loadOrShowSections()
            }
        }

    init {
        ConnectionPresenter({ loadOrShowSections() }).also { bindChildNoUi(it) }
    }

    override fun onViewAttached() {
        super.onViewAttached()
        loadOrShowSections()
    }

    private fun loadOrShowSections() {
        if (isActive) {
            // Sections are reloaded when nothing is cached or there is no view to show them in
            sections?.let { view?.showContentSections(it) } ?: loadSections()
        }
    }

    private fun loadSections() {
        product?.let {
            // The result is cached even without a view, so a later attach shows it without
            // reloading.
            getSections(it, onSuccess = { sections ->
                this.sections = sections
                view?.showContentSections(sections)
            })
        }
    }

    override fun handleContentItemClick(item: Any) {
        itemClickHandler.onItemClick(item, null)
    }
}
