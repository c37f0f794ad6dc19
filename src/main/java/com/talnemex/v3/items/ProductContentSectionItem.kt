/*
 * A list section that shows the movies, series or channels belonging to one product. Its type
 * chooses three things: the data list to load, the header string and the page the "more" button
 * opens. The title fills the header string with the total count. The companion factories fix the
 * type so callers only pass items, count and product.
 */
package com.talnemex.v3.items

import android.content.Context
import android.os.Bundle
import android.support.annotation.StringRes

import com.talnemex.api.lists.ChannelsDataList
import com.talnemex.api.lists.DataListBase
import com.talnemex.api.lists.MoviesDataList
import com.talnemex.api.lists.SerialDataList
import com.talnemex.app.Page
import com.talnemex.lib.R
import com.talnemex.pagemanager.PageManager
import com.talnemex.v3.core.handlers.ItemClickHandlers
import com.talnemex.v3.items.converters.ChannelLogoConverters

import java.util.Locale

/**
 * Each when over type below is exhaustive, so adding a ProductContentSectionType constant must be
 * handled in all three places.
 */
class ProductContentSectionItem(rawItems: List<*>, totalCount: Int, val type: ProductContentSectionType, private val product: ProductItem) : SectionItem(rawItems, totalCount, ChannelLogoConverters.getInstance()) {

    /**
     * Recomputed on every access from type; used only when the more button is pressed.
     */
    private val pageAction: String
        get() = when (type) {
            ProductContentSectionType.TYPE_MOVIES -> Page.MOVIES_BY_PRODUCT
            ProductContentSectionType.TYPE_SERIES -> Page.SERIALS_BY_PRODUCT
            ProductContentSectionType.TYPE_CHANNELS -> Page.CHANNELS_BY_PRODUCT
        }

    init {
        // Runs after the SectionItem constructor, so it replaces any handlers set there.
        this.itemClickHandlers = ItemClickHandlers.createStubHandlers()
    }

    /**
     * The list is keyed by the product id alone; the raw items passed in are not used to build it.
     */
    override fun createDataListInternal(): DataListBase<*>? {
        return when (type) {
            ProductContentSectionType.TYPE_MOVIES -> MoviesDataList.byProduct(product.id)
            ProductContentSectionType.TYPE_SERIES -> SerialDataList.byProduct(product.id)
            ProductContentSectionType.TYPE_CHANNELS -> ChannelsDataList.byProduct(product.id)
        }
    }

    @get:StringRes
    private val headerRes: Int
        get() = when (type) {
            ProductContentSectionType.TYPE_MOVIES -> R.string.search_header_movies
            ProductContentSectionType.TYPE_SERIES -> R.string.search_header_series
            ProductContentSectionType.TYPE_CHANNELS -> R.string.search_header_channels
        }

    override fun getTitle(context: Context): String {
        // The count is formatted with the device locale, so its digits follow that locale; for
        // example, 42 fills the header's format argument as "42" in an English locale.
        return context.getString(headerRes, String.format(Locale.getDefault(), "%d", getTotalCount()))
    }

    override fun onMoreButtonClicked() {
        // The whole product is passed under the "product" key, which putSerializable allows
        // because ProductItem is Serializable.
        PageManager.getInstance().showPage(pageAction, Bundle().apply {
            putSerializable("product", product)
        })
    }

    companion object {

        /**
         * The three factories differ only in the section type they pass.
         */
        fun series(rawItems: List<*>, totalCount: Int, product: ProductItem): ProductContentSectionItem {
            return ProductContentSectionItem(rawItems, totalCount, ProductContentSectionType.TYPE_SERIES, product)
        }

        fun channels(rawItems: List<*>, totalCount: Int, product: ProductItem): ProductContentSectionItem {
            return ProductContentSectionItem(rawItems, totalCount, ProductContentSectionType.TYPE_CHANNELS, product)
        }

        fun movies(rawItems: List<*>, totalCount: Int, product: ProductItem): ProductContentSectionItem {
            return ProductContentSectionItem(rawItems, totalCount, ProductContentSectionType.TYPE_MOVIES, product)
        }
    }
}
