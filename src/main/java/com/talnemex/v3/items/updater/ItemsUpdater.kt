/*
 * Declares an activatable contract for registering tracked items and clearing them.
 */
package com.talnemex.v3.items.updater

import com.talnemex.mvp.Activatable

interface ItemsUpdater : Activatable {
    fun registerItems(items: List<Any?>?)
    fun clean()
}
