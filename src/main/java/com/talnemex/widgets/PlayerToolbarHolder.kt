package com.talnemex.widgets

import android.view.View

/**
 * The player toolbar's favourite buttons, as items that views can listen to and show or hide.
 */
class PlayerToolbarHolder(favoritesAddView: View, favoritesRemoveView: View) {
    val favoritesAdd = Item(favoritesAddView)
    val favoritesRemove = Item(favoritesRemoveView)

    class Item(private val view: View) {
        private val listeners = ArrayList<() -> Unit>()

        init {
            view.setOnClickListener { listeners.forEach { it() } }
        }

        fun addOnClickListener(listener: () -> Unit) {
            listeners.add(listener)
        }

        fun setVisible(visible: Boolean) {
            view.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }
}
