/*
 * Receives clicks on a product: on the product itself or on its price.
 */
package com.talnemex.v3.items.handlers

import com.talnemex.adapters.IEventHandler
import com.talnemex.v3.items.ProductItem

interface ProductItemHandler : IEventHandler {
    fun onProductClick(item: ProductItem)

    fun onPriceClick(item: ProductItem)
}
