package com.talnemex.v3.items

/**
 * An item that holds other items, e.g. a section of a page.
 */
interface ItemsGroup {
    val items: List<Any?>
}
