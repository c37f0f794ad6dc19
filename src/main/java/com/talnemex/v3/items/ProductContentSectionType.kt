/*
 * Selects which content kind a product section lists, loads and opens.
 */
package com.talnemex.v3.items

enum class ProductContentSectionType {
    TYPE_MOVIES,
    TYPE_SERIES,
    TYPE_CHANNELS
}
