/*
 * Keeps a backing item list, the attached view and the items updater in step, so each add, remove
 * or clear reaches all three. The updater is activated and deactivated through a child connection
 * presenter and is also bound to this presenter's lifecycle. A weak reference to the last attached
 * view lets the same view skip a refill when it is attached again.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.v3.contract.EditableItemsList
import com.talnemex.v3.items.updater.ItemsUpdater
import java.lang.ref.WeakReference

class EditableItemsListPresenter(val itemsUpdater: ItemsUpdater) : MvpPresenter<EditableItemsList.View>(), EditableItemsList.Presenter {
    private var lastAttachedView: WeakReference<Any>? = null
    private val connection: ConnectionPresenter
    private val items = mutableListOf<Any>()

    init {
        connection = ConnectionPresenter({ itemsUpdater.activate() }, { itemsUpdater.deactivate() })
        bindChildNoUi(connection)
        bindToLifecycle(itemsUpdater)
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // A different view, or the first one, is cleared and refilled from the backing list
        // starting at position 0.
        view?.let { newView ->
            if (lastAttachedView?.get() != newView) {
                newView.clear()
                newView.add(0, items)
            }
            lastAttachedView = WeakReference(newView)
        }
    }

    fun clear() {
        items.clear()
        view?.clear()
        itemsUpdater.clean()

        // Forgetting the last view while inactive makes the next attach clear and refill it, even
        // if it is the same view.
        if (!isActive) lastAttachedView = null
    }

    fun addItems(items: Collection<Any>) = addItems(this.items.size, items)

    fun addItem(position: Int, item: Any) = addItems(position, setOf(item))

    fun addItems(position: Int, items: Collection<Any>) {
        this.items.addAll(position, items)
        view?.add(position, items)
        itemsUpdater.registerItems(items.toList())

        if (!isActive) lastAttachedView = null
    }

    fun removeItem(item: Any) = removeByIndex(items.indexOf(item))

    fun removeByIndex(index: Int) {
        if (index !in items.indices) return
        items.removeAt(index)
        view?.remove(index, 1)
        // After a removal the updater is cleaned and given the whole remaining list again, not
        // just the changed part.
        itemsUpdater.clean()
        itemsUpdater.registerItems(items)

        if (!isActive) lastAttachedView = null
    }
}
