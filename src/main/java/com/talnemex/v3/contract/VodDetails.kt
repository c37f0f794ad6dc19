/*
 * Generic VOD details view: shows a detail item and exposes optional products, watch-availability
 * and trailer sub-views.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.VodDetailsItem

object VodDetails {
    interface View<TItem : VodDetailsItem<*>> {
        fun showDetails(item: TItem)

        fun getProductsListView(): ProductsByContent.View?

        fun getWatchAvailabilityView(): WatchAvailability.View?

        val trailersView: ListItems.View?
    }
}
