/*
 * Groups banners after running them through the shared converters, and a null conversion result
 * leaves the list empty; clicks go to the default click handlers.
 */
package com.talnemex.v3.items

import com.talnemex.v3.core.handlers.ItemClickHandlers
import com.talnemex.v3.items.converters.DataConverters

class BannersListItem(banners: List<Any>) : ItemsGroup {
    override val items: List<Any?> = DataConverters.getInstance().convertAll(banners) ?: emptyList()
    private val itemClickHandlers = ItemClickHandlers.createDefault()

    fun onItemClick(item: Any) {
        itemClickHandlers.onItemClick(item, null)
    }
}
