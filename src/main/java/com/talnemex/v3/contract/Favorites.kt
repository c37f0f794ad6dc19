/*
 * Pairs add and remove favorites actions with a view showing a nullable in-favorites status.
 */
package com.talnemex.v3.contract

object Favorites {

    interface Presenter {

        fun addToFavorites()

        fun removeFromFavorites()
    }

    interface View {
        fun showFavoritesStatus(inFavorites: Boolean?)
    }
}
