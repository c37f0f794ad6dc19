/*
 * Wires the toolbar's add and remove favorites buttons to the presenter and keeps at most one of
 * them visible, based on the favorites status.
 */
package com.talnemex.v3.view

import com.talnemex.mvp.MvpView
import com.talnemex.v3.contract.Favorites
import com.talnemex.widgets.PlayerToolbarHolder

class ToolbarFavoritesView(private val toolbarHolder: PlayerToolbarHolder) : MvpView<Favorites.Presenter>(), Favorites.View {
    init {
        toolbarHolder.favoritesAdd.addOnClickListener { presenter?.addToFavorites() }
        toolbarHolder.favoritesRemove.addOnClickListener { presenter?.removeFromFavorites() }
    }

    override fun showFavoritesStatus(inFavorites: Boolean?) {
        // A null status hides both buttons, false shows only add, and true shows only remove.
        toolbarHolder.favoritesAdd.setVisible(inFavorites == false)
        toolbarHolder.favoritesRemove.setVisible(inFavorites == true)
    }
}
