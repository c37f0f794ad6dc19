/*
 * Loads the channel, movie and series sections for a product page and returns only the sections
 * that have items. Each section comes from one request for the first SECTION_ITEMS_LIMIT items,
 * mapped on the main thread into a section item. loadSections runs the three requests in sequence
 * and collects the results into one list.
 */
package com.talnemex.v3.interactors.products

import com.talnemex.api.ApiSubscriptions
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.data.ChannelData
import com.talnemex.data.MovieData
import com.talnemex.data.SerialData
import com.talnemex.mvp.interactors.SingleInteractor
import com.talnemex.v3.items.ProductContentSectionItem
import com.talnemex.v3.items.ProductContentSectionType
import com.talnemex.v3.items.ProductItem
import rx.Observable
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class GetProductContentSectionsInteractor : SingleInteractor<List<ProductContentSectionItem>, ProductItem> {

    override fun interact(params: ProductItem) = loadSections(params)

    private fun loadSections(product: ProductItem): Single<List<ProductContentSectionItem>> {
        // concat subscribes to the three requests one after another, so the list keeps the order
        // channels, movies, series; an error in any of them fails the whole result.
        return Single.concat(
            loadChannels(product),
            loadMovies(product),
            loadSeries(product)
        )
            .filter { it.items.isNotEmpty() }
            .toList()
            .toSingle()
    }

    private fun loadChannels(product: ProductItem): Single<ProductContentSectionItem> {
        val channels: Observable<ListItemsResponse<ChannelData>> =
            ApiSubscriptions().getChannelsForProduct(product.id, SECTION_ITEMS_LIMIT, 0)
        return sectionFromItems(channels, ProductContentSectionType.TYPE_CHANNELS, product)
    }

    private fun loadMovies(product: ProductItem): Single<ProductContentSectionItem> {
        val movies: Observable<ListItemsResponse<MovieData>> =
            ApiSubscriptions().getMoviesForProduct(product.id, SECTION_ITEMS_LIMIT, 0)
        return sectionFromItems(movies, ProductContentSectionType.TYPE_MOVIES, product)
    }

    private fun loadSeries(product: ProductItem): Single<ProductContentSectionItem> {
        val series: Observable<ListItemsResponse<SerialData>> =
            ApiSubscriptions().getSerialsForProduct(product.id, SECTION_ITEMS_LIMIT, 0)
        return sectionFromItems(series, ProductContentSectionType.TYPE_SERIES, product)
    }

    private fun <T> sectionFromItems(
        source: Observable<ListItemsResponse<T>>,
        sectionType: ProductContentSectionType,
        product: ProductItem
    ): Single<ProductContentSectionItem> =
        source
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                ProductContentSectionItem(
                    rawItems = it.data,
                    totalCount = it.paginationTotalCount,
                    type = sectionType,
                    product = product
                )
            }.toSingle()

    companion object {
        // Requests start at offset 0, so each section holds at most this many items from the first
        // page.
        private const val SECTION_ITEMS_LIMIT = 10
    }

}
